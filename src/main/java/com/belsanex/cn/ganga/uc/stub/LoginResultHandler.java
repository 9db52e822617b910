/*
 * Carries one login request's user data and activity, and reports the outcome to UcUserManager.
 */
package com.belsanex.cn.ganga.uc.stub;

import android.app.Activity;

import com.belsanex.cn.ganga.base.ISFOnlineUserHoloder;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

public class LoginResultHandler{

	LoginResultHandler(UcUserManager ucUserManager, Object userData,
			Activity activity) {
		this.userManager = ucUserManager;
		this.userData = userData;
		this.activity = activity;
	}

	final Object userData;

	final Activity activity;
	
	UcUserManager userManager;

	/**
	 * Failure is always reported with the fixed message "Failed" together with the caller's
	 * userData.
	 */
	public void notifyFailure() {
		userManager.onLoginFailed("Failed", userData);
	}

	/**
	 * Turns the numeric userId into a string by concatenation, e.g. 12345L becomes "12345".
	 */
	public void notifySuccess(UserSession session) {
		SFOnlineUser user = ISFOnlineUserHoloder.createUser(
				activity, "" + session.userId,
				session.userName, session.sessionId);

		userManager.onLoginSuccess(user, userData);
	}
}
