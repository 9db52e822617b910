/*
 * Central holder of the SDK session for one activity, built once as a singleton. initSdk checks
 * the network, registers the logout listener and starts SDK init, whose callback sets initialized
 * and may start login. login, onLoginReady and the float-button actions are posted to the
 * activity's UI thread, while exit, pay and submitRoleData call the SDK directly. Handlers in
 * listeners receive each login outcome.
 */
package com.belsanex.cn.ganga.uc.stub;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

import java.util.ArrayList;

import org.json.JSONObject;

public final class UcSdkManager {
	/**
	 * Set to true by InitCallbackListener on init code 0; nothing in this class resets it.
	 */
	public boolean initialized = false;
	/**
	 * If this is true when init succeeds, InitCallbackListener starts login at once.
	 */
	public boolean loginRequested = false;

	/**
	 * Raw list that readers cast to LoginResultHandler. Only addLoginHandler adds to it, and
	 * nothing removes entries.
	 */
	ArrayList listeners = new ArrayList();

	private static UcSdkManager instance = null;

	/**
	 * Only the first call builds the instance; later calls ignore their activity argument.
	 */
	public static UcSdkManager create(Activity activity) {
		if (instance == null)
			instance = new UcSdkManager(activity);
		return instance;
	}

	public static UcSdkManager getInstance() {
		return instance;
	}

	public final void initSdk() {
		// The dialog cannot be cancelled. It is dismissed at once when offline or when init
		// throws, and otherwise by InitCallbackListener.
		final ProgressDialog progressDialog = ProgressDialog.show(activity, "", "正在初始化", true);
		progressDialog.setCancelable(false);
		ConnectivityManager connectivityManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager
				.getActiveNetworkInfo();
		boolean connected = false;
		// Counts as online only with an active network in CONNECTED state. Otherwise a dialog
		// offers settings or exit, and this method does not retry.
		if ((networkInfo != null) && (NetworkInfo.State.CONNECTED == networkInfo.getState())) {
			connected = true;
		}
		if (!connected) {
			progressDialog.dismiss();
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage("网络未连接,请设置网络");
			builder.setPositiveButton("设置", new OpenSettingsClickListener(
					this));
			builder.setNegativeButton("退出", new ExitClickListener());
			builder.show();
		} else {
			try {
				UCGameSDK.defaultSDK().setLogoutNotifyListener(
						new LogoutCallbackListener(this));
			} catch (UCCallbackListenerNullException e) {
			}
			try {
				GameParamInfo gameParamInfo = new GameParamInfo();
				gameParamInfo.setCpId(SdkConfig.getInstance().cpId);
				gameParamInfo.setGameId(SdkConfig.getInstance().gameId);
				gameParamInfo.setServerId(SdkConfig.getInstance().serverId);
				gameParamInfo.setFeatureSwitch(new FeatureSwitch(true, false));
				// Orientation 0 selects landscape; any other value selects portrait.
				if(SdkConfig.getInstance().orientation==0){
					UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
				}else{
					UCGameSDK.defaultSDK().setOrientation(UCOrientation.PORTRAIT);
				}
				UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
				UCGameSDK.defaultSDK().initSDK(activity, UCLogLevel.DEBUG, SdkConfig.debugMode, gameParamInfo,
						new InitCallbackListener(this, progressDialog));
			} catch (UCCallbackListenerNullException e) {
				progressDialog.dismiss();
				e.printStackTrace();
			} catch (Exception e) {
				progressDialog.dismiss();
				e.printStackTrace();
			}
		}
	}

	public final void login() {
		// On the UI thread, runOnUiThread starts the login immediately; from another thread it is
		// queued.
		this.activity.runOnUiThread(new LoginTask(this));
	}

	public final void exit(SFOnlineExitListener listener) {
		UCGameSDK.defaultSDK().exitSDK(this.activity,
				new ExitCallbackListener(this,listener));
	}

	public static void logout() {
		try {
			UCGameSDK.defaultSDK().logout();
		} catch (UCCallbackListenerNullException el) {
		}
	}

	public final void onLoginReady() {
		this.activity.runOnUiThread(new LoginReadyTask(this));
	}

	public final void showFloatButton() {
		this.activity.runOnUiThread(new ShowFloatButtonTask(this));
	}

	public final void destroyFloatButton() {
		this.activity.runOnUiThread(new DestroyFloatButtonTask(this));
	}
	private UCCallbackListener payListener=new PayCallbackListener();
	public final void pay(PaymentInfo paymentInfo){
		try {
			UCGameSDK.defaultSDK().pay(this.activity, paymentInfo, payListener);
		} catch (UCCallbackListenerNullException e) {
		}
	}

	public final void submitRoleData(String roleId, String roleName, String roleLevel, String zoneId, String zoneName){
		try {
			JSONObject roleData = new JSONObject();
			roleData.put("roleId", roleId);
			roleData.put("roleName", roleName);
			roleData.put("roleLevel", roleLevel);
			roleData.put("zoneId", zoneId);
			roleData.put("zoneName", zoneName);
			// Sends the role fields as one JSON object under "loginGameRole". Any exception is
			// logged, not thrown.
			UCGameSDK.defaultSDK().submitExtendData("loginGameRole", roleData);
			Log.e(getClass().getSimpleName(),"提交游戏扩展数据功能调用成功");
		}catch(Exception e){
			Log.e(getClass().getSimpleName(),"提交游戏扩展数据功能调用失败", e);
		}


	}

	public final void addLoginHandler(
			LoginResultHandler loginResultHandler) {
		listeners.add(loginResultHandler);
	}

	private UcSdkManager(Activity activity) {
		this.activity = activity;
	}

	Activity activity;
}
