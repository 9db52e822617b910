package com.belsanex.cn.ganga.uc.stub;

import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;

final class FloatButtonCallback implements UCCallbackListener {
	
	
	
	@Override
	public final void callback(int paramInt, Object paramObject) {
		Log.d("SelectServerActivity`floatButton Callback",
				("statusCode == " + paramInt) + "  data == "
						+ (String) paramObject);
	}
}
