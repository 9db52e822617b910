/*
 * Receives the result of UCGameSDK.exitSDK from UcSdkManager.exit and forwards it to the game's
 * exit listener.
 */
package com.belsanex.cn.ganga.uc.stub;

import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;

import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

final class ExitCallbackListener implements UCCallbackListener {
	
	private UcSdkManager manager;
	private final SFOnlineExitListener listener;

	ExitCallbackListener(UcSdkManager manager, SFOnlineExitListener listener) {
		this.manager = manager;
		this.listener = listener;
	}

	@Override
	public final void callback(int code, Object data) {
		// Code -703 reports onSDKExit(false). Code -702 removes the float button first, then
		// reports true. Any other code is ignored and the listener is never called.
		if (-703 == code) {
			listener.onSDKExit(false);
		} else if (-702 == code) {
			Log.e(getClass().getSimpleName(), "退出SDK");
			this.manager.destroyFloatButton();
			listener.onSDKExit(true);
		}
	}
}
