/*
 * Acts as a single bridge between Unity and the payment helper. pay, charge and exit record which
 * Unity object and method should receive results, then call SFOnlineHelper. pay and charge pass
 * this object as the listener; exit passes a separate exit listener. Each pay or charge result is
 * formatted by buildResult and sent to the most recently recorded target, so a newer call
 * redirects results that an earlier pending call would have produced.
 */
package com.belsanex.cn.ganga.unity;

import android.app.Activity;
import android.content.Context;

import com.belsanex.cn.ganga.base.SFUnityAdapter;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;
import com.unity3d.player.UnityPlayer;

/**
 * 专门用于处理游戏和Unity交互的控制类
 */
public final class UnityPayBridge implements SFOnlinePayResultListener {

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static UnityPayBridge instance;
	
	private String gameObjectName;
	private String callbackMethod;

	public static UnityPayBridge getInstance () {
		if (instance == null) {
			instance = new UnityPayBridge();
		}
		return instance;
	}

	/**
	 * 构造回调方法参数
	 * @param returnCode		0 - 表示操作成功
	 * 							1 - 表示失败或没有提供退出界面
	 * 							2 - 表示订单号已生成
	 * @param type				附带的信息
	 * @return 以"|"分隔的结果字符串
	 */
	public static String buildResult (String returnCode, String type) {
		// appendResult receives an empty separator for the code and "|" for the extra text. If it
		// throws, the exception is printed and whatever was built so far is returned.
		StringBuilder sb = new StringBuilder();
		try {
			SFUnityAdapter.appendResult(sb, "", returnCode);
			SFUnityAdapter.appendResult(sb, "|", type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	public void exit(Activity activity, String unityGameObject, String unityCallbackMethod) {
		gameObjectName = unityGameObject;
		callbackMethod = unityCallbackMethod;
		// The listener keeps its own copy of the target names, so later pay or charge calls do not
		// redirect the exit result.
		SFOnlineHelper.exit(activity, new UnityExitListener(gameObjectName, callbackMethod));
	}

	/**
	 * 支付调用封装方法
	 */	
	public void pay (Context context, String unityGameObject, int payPoint, String extra, int count, String desc, String payChannelName, String unityCallbackMethod) {
		gameObjectName = unityGameObject;
		callbackMethod = unityCallbackMethod;
		
		SFOnlineHelper.pay(context, payPoint, extra, count, desc, payChannelName, this);
	}
		
	/**
	 * 计费点调用封装方法
	 */
	public void charge (Context context, String unityGameObject, String productID, int count, int price, String productName, String paramers, String unityCallbackMethod) {
		gameObjectName = unityGameObject;
		callbackMethod = unityCallbackMethod;
		SFOnlineHelper.charge(context, productID, count, price, productName, paramers, this);
	}

	@Override
	public void onFailed(String msg) {
		// Each result goes to the object and method recorded by the latest pay or charge call. The
		// code is 1 for failure, 2 for a new order number and 0 for success.
		String result = buildResult("1", msg);
		UnityPlayer.UnitySendMessage(gameObjectName, callbackMethod, result);
	}

	@Override
	public void onOderNo(String orderNo) {
		String result = buildResult("2", orderNo);
		UnityPlayer.UnitySendMessage(gameObjectName, callbackMethod, result);
	}

	@Override
	public void onSuccess(String msg) {
		String result = buildResult("0", msg);
		UnityPlayer.UnitySendMessage(gameObjectName, callbackMethod, result);
	}
}
