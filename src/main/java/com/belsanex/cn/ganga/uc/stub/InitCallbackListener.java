/*
 * Handles the UCGameSDK init result: it dismisses the progress dialog that UcSdkManager.initSdk
 * showed, logs the outcome and updates the manager.
 */
package com.belsanex.cn.ganga.uc.stub;

import android.app.ProgressDialog;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;

final class InitCallbackListener implements UCCallbackListener {

	private UcSdkManager manager;

	InitCallbackListener(
			UcSdkManager manager, ProgressDialog dialog) {
		this.manager = manager;
		this.dialog = dialog;
	}

	private final ProgressDialog dialog;

	@Override
	public final void callback(int code, Object data) {

		String message = (String) data;
		this.dialog.dismiss();
		String strDebug = "UCGameSDK初始化接口返回数据 msg:" + message + ",code:" + code
				+ ",debug:" + SdkConfig.debugMode + "\n";
		Log.e(getClass().getSimpleName(), strDebug);
		switch (code) {
		// Code -100 restarts the whole init, which shows a new progress dialog. Code 0 marks the
		// manager initialized and runs any login deferred through loginRequested. Other codes
		// leave initialized unchanged.
		case -100:
			this.manager.initSdk();
			break;
		case 0:
			this.manager.initialized = true;
			if (this.manager.loginRequested) {
				this.manager.login();
			}
			break;
		default:
			break;
		}

	}
}
