/*
 * A channel's login: setLoginListener says where results go, login starts a sign-in.
 */
package com.belsanex.cn.ganga.base;

import android.app.Activity;

import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;

public interface IUserManager {
	void setLoginListener(Activity activity, SFOnlineLoginListener listener);

	void login(Activity activity, Object customParams);
}
