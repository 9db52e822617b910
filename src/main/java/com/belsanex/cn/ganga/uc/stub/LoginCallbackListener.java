/*
 * Handles the UCGameSDK login result for one LoginTask. On code 0 it reads the SDK session id,
 * posts the login-ready and float-button tasks, and sends the session with app, channel and game
 * settings to the server. SyncResponseListener turns the server's reply into success or failure
 * for the registered LoginResultHandlers. On code -10 it re-runs SDK init and at once reports
 * failure to every handler.
 */
package com.belsanex.cn.ganga.uc.stub;

import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSDK;

import com.belsanex.cn.ganga.base.ComReq;
import com.belsanex.cn.ganga.util.AppUtil;
import com.belsanex.cn.ganga.util.ByteWriter;

import java.util.Iterator;

final class LoginCallbackListener implements UCCallbackListener {

	/**
	 * Package-visible so that SyncResponseListener can reach the manager's handler list through
	 * task.manager.
	 */
	LoginTask task;

	LoginCallbackListener(LoginTask task) {
		this.task = task;
	}

	@Override
	public final void callback(int code, Object data) {

		String message = (String) data;
		String str = "UCGameSdk登录接口返回数据:code=" + code + ",msg=" + message;
		Log.e(getClass().getSimpleName(),str);
		if (code == 0) {
			final String sessionId = UCGameSDK.defaultSDK().getSid();
			task.manager.onLoginReady();
			task.manager.showFloatButton();
			
			// verify the session with the server before reporting success
			ComReq comReq = new ComReq();
			// Fields go into the request body in this fixed order: app id, channel id, gameId,
			// cpId, apiKey, serverId as a short, then the session id, each string with argument 2.
			ByteWriter writer = new ByteWriter();
			
			writer.writeString(AppUtil.getAppIdValue(task.manager.activity), 2);
			writer.writeString(AppUtil.getChannelId(task.manager.activity), 2);
			writer.writeInt(SdkConfig.getInstance().gameId);
			writer.writeInt(SdkConfig.getInstance().cpId);
			writer.writeString(SdkConfig.getInstance().apiKey, 2);
			writer.writeShort(SdkConfig.getInstance().serverId);
			writer.writeString(sessionId, 2);
			comReq.request(task.manager.activity, writer, 17, 18, new SyncResponseListener(this, sessionId));
			Iterator iterator = this.task.manager.listeners
					.iterator();
			while (iterator.hasNext()) {
				iterator.next();
			}
		}

		if (code == -10) {
			task.manager.initSdk();
			Iterator iterator = this.task.manager.listeners
					.iterator();
			while (iterator.hasNext())
				((LoginResultHandler) iterator.next()).notifyFailure();
		}

		if (code == -600) {
			Iterator iterator = this.task.manager.listeners
					.iterator();
			while (iterator.hasNext()) {
				iterator.next();
			}
		}
	}
}
