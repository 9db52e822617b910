package com.belsanex.cn.ganga.uc.stub;

import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSDK;

import com.belsanex.cn.ganga.base.ComReq;
import com.belsanex.cn.ganga.base.IPW;
import com.belsanex.cn.ganga.base.IUtils;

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
			IPW ipw = new IPW();
			
			ipw.writeUTF8WithLength(IUtils.getAppId(task.manager.activity), 2);
			ipw.writeUTF8WithLength(IUtils.getChannelId(task.manager.activity), 2);
			ipw.writeU32(SdkConfig.getInstance().gameId);
			ipw.writeU32(SdkConfig.getInstance().cpId);
			ipw.writeUTF8WithLength(SdkConfig.getInstance().apiKey, 2);
			ipw.writeU16(SdkConfig.getInstance().serverId);
			ipw.writeUTF8WithLength(sessionId, 2);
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
