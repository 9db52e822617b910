/*
 * A static facade that the game calls. onCreate loads the channel adapter factory by reflection,
 * from a class name in the manifest meta-data, and keeps it in a static field. Every later call
 * reads that field, so onCreate must run first; before it, every call except onDestroy throws
 * NullPointerException. Payment calls pack their arguments into a PayInfo and pass it to the
 * adapter's charger. exit and setRoleData fall back when the adapter lacks that part. Lifecycle
 * calls go first to the built-in stub, then to the adapter's stub if it has one.
 */
package com.belsanex.cn.ganga.helper;

import android.app.Activity;
import android.content.Context;

import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.base.IAdapterFactory;
import com.belsanex.cn.ganga.base.IExiter;
import com.belsanex.cn.ganga.base.IExtend;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.sfonline.stub.ActivityStubImpl;
import com.belsanex.cn.ganga.util.AppUtil;

/**
 * The game's entry to the aggregator: each call goes to the channel adapter named by the
 * meta-data "com.belsanex.adapter", and the activity's life also to the aggregator's own stub.
 */
public final class SFOnlineHelper {
	/**
	 * The built-in stub, told before the channel's own stub in both onCreate and onDestroy.
	 */
	private static final IActivityStub activityStub = new ActivityStubImpl();
	private static IAdapterFactory factory;

	public static void onCreate(Activity activity) {
		// The context is set before the adapter class loads, so anything that reads AppUtil's
		// context during loading finds it.
		AppUtil.setContext(activity);
		try {
			// The meta-data value must name a class with a public no-argument constructor that
			// implements IAdapterFactory. A missing value, an unknown class or the wrong type all
			// end in the IllegalStateException below.
			factory = (IAdapterFactory) Class.forName(AppUtil.getMetaDataString(activity, "com.belsanex.adapter"))
					.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("no channel adapter", e);
		}
		activityStub.onCreate(activity);
		IActivityStub channelStub = factory.activityStub();
		if (channelStub != null) {
			channelStub.onCreate(activity);
		}
	}

	public static void onDestroy(Activity activity) {
		activityStub.onDestroy(activity);
		// factory stays null if onCreate never ran or failed; then only the built-in stub is told.
		IActivityStub channelStub = factory == null ? null : factory.activityStub();
		if (channelStub != null) {
			channelStub.onDestroy(activity);
		}
	}

	public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
		// userManager() is used without a null check, so an adapter must provide one before login
		// calls are made.
		factory.userManager().setLoginListener(activity, listener);
	}

	public static void login(Activity activity, Object customParams) {
		factory.userManager().login(activity, customParams);
	}

	/**
	 * Shared by pay and charge. The two differ only in which charger method receives the PayInfo
	 * and in the order of their parameters.
	 */
	private static PayInfo payInfo(int unitPrice, String itemName, int count, String callbackInfo,
			String callbackUrl, SFOnlinePayResultListener listener) {
		PayInfo payInfo = new PayInfo();
		payInfo.unitPrice = unitPrice;
		payInfo.itemName = itemName;
		payInfo.defaultCount = count;
		payInfo.callbackInfo = callbackInfo;
		payInfo.callbackUrl = callbackUrl;
		payInfo.payCallback = listener;
		return payInfo;
	}

	/** Pays unitPrice fen. */
	public static void pay(Context context, int unitPrice, String itemName, int count, String callbackInfo,
			String callbackUrl, SFOnlinePayResultListener listener) {
		factory.charger().pay(context, payInfo(unitPrice, itemName, count, callbackInfo, callbackUrl, listener));
	}

	/** Charges count items of unitPrice fen each. */
	public static void charge(Context context, String itemName, int count, int unitPrice, String callbackInfo,
			String callbackUrl, SFOnlinePayResultListener listener) {
		// The parameter order differs from pay: count comes before unitPrice here.
		factory.charger().charge(context, payInfo(unitPrice, itemName, count, callbackInfo, callbackUrl, listener));
	}

	public static void exit(Activity activity, SFOnlineExitListener listener) {
		IExiter exiter = factory.exiter();
		if (exiter == null) {
			// Without an exiter, the listener gets onNoExiterProvide instead of any onSDKExit
			// call.
			listener.onNoExiterProvide();
		} else {
			exiter.exit(activity, listener);
		}
	}

	public static void setRoleData(Context context, String roleId, String roleName, String roleLevel, String zoneId,
			String zoneName) {
		IExtend extend = factory.extend();
		// When the adapter has no extend part, role data is dropped without any notice.
		if (extend != null) {
			extend.setRoleData(context, roleId, roleName, roleLevel, zoneId, zoneName);
		}
	}
}
