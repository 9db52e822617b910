/*
 * Reacts to the SDK's logout notification; UcSdkManager.initSdk registers it.
 */
package com.belsanex.cn.ganga.uc.stub;

import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;

final class LogoutCallbackListener implements UCCallbackListener {

	private UcSdkManager manager;

	LogoutCallbackListener(UcSdkManager manager) {
		this.manager = manager;
	}

	@Override
	public final void callback(int code, Object data) {
		String str = "游戏接收到用户退出通知。" + data + code;
		Log.e(getClass().getSimpleName(), str);
		// Code -10 re-runs init, -11 starts login, 0 removes the float button and logs in again,
		// and -2 calls logout. Since the codes differ, at most one branch runs.
		if (code == -10) {
			this.manager.initSdk();
		}
		if (code == -11) {
			this.manager.login();
		}
		if (code == 0) {
      		manager.destroyFloatButton();
			this.manager.login();
		}
		if (code == -2) {
			this.manager.logout();
		}
	}
};
