/*
 * Runnable, posted to the UI thread by UcSdkManager.login, that opens the SDK login with a new
 * LoginCallbackListener bound to this task.
 */
package com.belsanex.cn.ganga.uc.stub;

import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;

final class LoginTask implements Runnable {

	UcSdkManager manager;

	LoginTask(UcSdkManager sdkManager) {
		this.manager = sdkManager;
	}

	@Override
	public final void run() {
		try {
			LoginCallbackListener loginCallbackListener = new LoginCallbackListener(
					this);
			UCGameSDK.defaultSDK().login(this.manager.activity,
					loginCallbackListener);
		} catch (UCCallbackListenerNullException e) {
			// The exception is only printed, so no handler hears of a failure.
			e.printStackTrace();
		}
	}
}
