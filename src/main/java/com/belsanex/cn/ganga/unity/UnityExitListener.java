/*
 * Forwards exit results to a named method on a Unity game object. It sends code "1" with empty
 * data when no exit screen is provided, and code "0" with "true" or "false" for the logout flag
 * when the SDK exits.
 */
package com.belsanex.cn.ganga.unity;

import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.unity3d.player.UnityPlayer;

final class UnityExitListener implements SFOnlineExitListener {

	private final String gameObjectName;
	private final String callbackMethod;
	
	UnityExitListener (String unityGameObjectName, String unityCallbackMethod) {
		gameObjectName = unityGameObjectName;
		callbackMethod = unityCallbackMethod;
	}
	
	@Override
	public void onNoExiterProvide() {
		String result = UnityPayBridge.buildResult("1", "");
		UnityPlayer.UnitySendMessage(gameObjectName, callbackMethod, result);	
	}

	@Override
	public void onSDKExit(boolean isLogout) {
		String result = UnityPayBridge.buildResult("0", isLogout ? "true" : "false");
		UnityPlayer.UnitySendMessage(gameObjectName, callbackMethod, result);
	}
}
