package com.belsanex.cn.ganga.uc.stub;

import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;

final class LogoutCallbackListener implements UCCallbackListener {

	private UcSdkManager manager;

	LogoutCallbackListener(UcSdkManager manager) {
		this.manager = manager;
	}

	@Override
	public final void callback(int paramInt, Object paramObject) {
		String str = "游戏接收到用户退出通知。" + (String)paramObject + paramInt;
		Log.e(getClass().getSimpleName(), str);
		if (paramInt == -10) {
			this.manager.initSdk();
		}
		if (paramInt == -11) {
			this.manager.login();
		}
		if (paramInt == 0) {
      		manager.destroyFloatButton();
			this.manager.login();
		}
		if (paramInt == -2) {
			this.manager.logout2();
		}
	}
};
