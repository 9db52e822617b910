/*
 * Starts UC logins through UcSdkManager and passes each outcome to the single listener last set by
 * setLoginListener.
 */
package com.belsanex.cn.ganga.uc.stub;

import android.app.Activity;

import com.belsanex.cn.ganga.base.IUserManager;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

public final class UcUserManager implements IUserManager {

	private SFOnlineLoginListener listener;

	@Override
	public final void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
		this.listener = listener;
	}

	/** Logs in through UC now, or once UC's init has answered. */
	@Override
	public final void login(Activity activity, Object customParams) {
		UcSdkManager manager = UcSdkManager.getInstance();
		// Clearing first leaves only this call's handler, so a repeated login does not also report
		// to handlers from earlier calls.
		manager.listeners.clear();
		manager.addLoginHandler(new LoginResultHandler(this, customParams, activity));
		// If UC's init has not answered yet, login only sets loginRequested and leaves the manager
		// to act on the flag.
		if (manager.initialized) {
			manager.login();
		} else {
			manager.loginRequested = true;
		}
	}

	/**
	 * Both result methods drop the result when no listener has been set.
	 */
	final void onLoginSuccess(SFOnlineUser user, Object customParams) {
		if (listener != null) {
			listener.onLoginSuccess(user, customParams);
		}
	}

	final void onLoginFailed(String reason, Object customParams) {
		if (listener != null) {
			listener.onLoginFailed(reason, customParams);
		}
	}
}
