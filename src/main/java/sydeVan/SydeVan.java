/*
 * Bridges calls from Lua scripts to the SDK helper and to the Android activity stored by
 * setAppContext. setAppContext must run before any other method, because each of them uses that
 * activity. Static fields hold SDK and package values shared by all methods, and the instance
 * fields hold the logged-in session. Login and SP_ID results go back to Lua on the GL thread, and
 * each Lua function reference is released after one call.
 */
package sydeVan;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class SydeVan {
	public static SydeVan instance = new SydeVan();

	public static String loginUrl;

	public static String payUrl;

	// 下面的参数会改变
	public static String cpId = "";

	public static String appId = "";
	public static int versionCode = 1;
	public static String channelId = "";
	public final static int areaID = 1;

	private static Cocos2dxActivity activity;

	public static final void getA(final String url, final int fun) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(url));
		activity.startActivity(intent); // 启动浏览器
	}
	public static final void initSdk() {
		SFOnlineHelper.onCreate(activity);
	}

	/**
	 * Reads the integer SP_ID meta-data into spId, then the package versionCode. If a package
	 * lookup fails, any value not yet read keeps its prior value, and the SDK is initialised
	 * either way.
	 */
	public static final void initlized() {
		try {
			ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			spId = Integer.toString(info.metaData.getInt("SP_ID"));
		    versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		}catch (PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}
		initSdk();
	}

    public static final void loginCallbackLua(final String strParam,
            final int fun) {
    	// The listener is registered before login starts, so the result callback is in place. fun
    	// is released after either success or failure, so each login call needs a fresh Lua
    	// function.
    	SFOnlineHelper.setLoginListener(activity, new SFOnlineLoginListener() {
			@Override
			public void onLoginSuccess(SFOnlineUser user, Object customParams) {
				instance.sessionId = user.getToken();
				instance.userId = user.getChannelUserId();
				appId = user.getProductCode();
				channelId = user.getChannelId();
				activity.runOnGLThread(new Runnable() {
					public void run() {
						// Builds a query-style string. For example, sessionId abc, userId 42 and
						// spId 7 give sessionId=abc&userId=42&SP_ID=7.
						String msg = "sessionId=" + instance.sessionId +
								"&userId=" + instance.userId + 
								"&SP_ID=" + SydeVan.spId ;
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(fun, msg);
						Cocos2dxLuaJavaBridge.releaseLuaFunction(fun);
					}
				});
			}

			@Override
			public void onLoginFailed(final String reason, Object customParams) {
				activity.runOnGLThread(new Runnable() {
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(fun, reason);
						Cocos2dxLuaJavaBridge.releaseLuaFunction(fun);
					}
				});
			}

			@Override
			public void onLogout(Object customParams) {
			}

		});
    	SFOnlineHelper.login(activity, "Login"); 
    }
    
    /**
     * Hands Lua the spId read by initlized, or the empty string if initlized has not run.
     */
    public static final void loginCallbackSPID(final String strParam,	final int fun){
		activity.runOnGLThread(new Runnable() {
			public void run() {
				String msg = SydeVan.spId;
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(fun, msg);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(fun);
			}
		});
    }
   
    public String sessionId;
	public String userId;

	public static String spId ="";

	public static final void pay(final String playerId, final String itemId,
			final String price, final int inner) {
		// The amount passed is inner times 100, so inner 6 gives 600. The count is 1, and playerId
		// follows it.
		SFOnlineHelper.pay(activity, inner * 100, "钻石", 1, playerId, "http://203.0.113.8:8302/dld_pay/yjpay", new SFOnlinePayResultListener() {
			@Override
			public void onSuccess(String msg) {

			}

			@Override
			public void onFailed(String msg) {

			}

			@Override
			public void onOderNo(String orderNo) {

			}
		});
	}

	public static final void rolecreate(String roleId,String roleName,String level,String serviceId,String serviceName,int client){
		SFOnlineHelper.setRoleData(activity, roleId, roleName,level,serviceId, serviceName);
	}


    public static final void setAppContext(Cocos2dxActivity app) {
    	activity = app;
    }
}
