/*
 * Runnable, posted by UcSdkManager.showFloatButton, that shows the SDK float button on the
 * manager's activity.
 */
package com.belsanex.cn.ganga.uc.stub;

import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;

final class ShowFloatButtonTask implements Runnable {

	private UcSdkManager manager;

	ShowFloatButtonTask(UcSdkManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		try {
			 UCGameSDK.defaultSDK().showFloatButton(manager.activity, 100.0D, 50.0D, true);
		} catch (UCCallbackListenerNullException e) {
			// The exception is only printed; the button is then not shown.
			e.printStackTrace();
		}
	}
}
