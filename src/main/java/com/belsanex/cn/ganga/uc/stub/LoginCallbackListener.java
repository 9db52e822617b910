package com.belsanex.cn.ganga.uc.stub;

import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSDK;

import com.belsanex.cn.ganga.base.ComReq;
import com.belsanex.cn.ganga.util.AppUtil;
import com.belsanex.cn.ganga.util.ByteWriter;

import java.util.Iterator;

final class LoginCallbackListener implements UCCallbackListener {

	LoginTask task;

	LoginCallbackListener(LoginTask task) {
		this.task = task;
	}

	@Override
	public final void callback(int paramInt, Object paramObject) {

		String message = (String) paramObject;
		String str = "UCGameSdk登录接口返回数据:code=" + paramInt + ",msg=" + message;
		Log.e(getClass().getSimpleName(),str);
		if (paramInt == 0) {
			final String sessionId = UCGameSDK.defaultSDK().getSid();
			task.manager.onLoginReady();
			task.manager.showFloatButton();
			
			// verify the session with the server before reporting success
			ComReq comReq = new ComReq();
			ByteWriter ipw = new ByteWriter();
			
			ipw.writeString(AppUtil.getAppIdValue(task.manager.activity), 2);
			ipw.writeString(AppUtil.getChannelId(task.manager.activity), 2);
			ipw.writeInt(SdkConfig.getInstance().gameId);
			ipw.writeInt(SdkConfig.getInstance().cpId);
			ipw.writeString(SdkConfig.getInstance().apiKey, 2);
			ipw.writeShort(SdkConfig.getInstance().serverId);
			ipw.writeString(sessionId, 2);
			comReq.request(task.manager.activity, ipw, 17, 18, new SyncResponseListener(this, sessionId));
			Iterator localIterator = this.task.manager.listeners
					.iterator();
			while (localIterator.hasNext()) {
				localIterator.next();
			}
		}

		if (paramInt == -10) {
			task.manager.initSdk();
			Iterator localIterator = this.task.manager.listeners
					.iterator();
			while (localIterator.hasNext())
				((LoginResultHandler) localIterator.next()).notifyFailure();
		}

		if (paramInt == -600) {
			Iterator localIterator = this.task.manager.listeners
					.iterator();
			while (localIterator.hasNext()) {
				localIterator.next();
			}
		}
	}
}
