/*
 * Asks UC's SDK to add its floating button on the manager's activity.
 * UCCallbackListenerNullException is only printed, so run never throws it.
 */
package com.belsanex.cn.ganga.uc.stub;

import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;

final class LoginReadyTask implements Runnable {

	private UcSdkManager manager;

	LoginReadyTask(UcSdkManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		try {
			UCGameSDK.defaultSDK().createFloatButton(manager.activity, new FloatButtonCallback());
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}
	}
}
