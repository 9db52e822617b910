/*
 * Callback that only logs the float button's status code and data at debug level and changes no
 * state.
 */
package com.belsanex.cn.ganga.uc.stub;

import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;

final class FloatButtonCallback implements UCCallbackListener {
	
	
	
	@Override
	public final void callback(int code, Object data) {
		Log.d("SelectServerActivity`floatButton Callback",
				("statusCode == " + code) + "  data == "
						+ data);
	}
}
