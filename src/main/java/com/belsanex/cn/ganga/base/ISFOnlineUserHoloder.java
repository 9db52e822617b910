package com.belsanex.cn.ganga.base;

import android.content.Context;

import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.util.AppUtil;

public final class ISFOnlineUserHoloder {

	/** A channel's user under this app's product code and channel id. */
	public static SFOnlineUser createUser(Context context, String userId, String userName, String token) {
		return new SFOnlineUser(userId, token, AppUtil.getAppIdValue(context),
				AppUtil.getChannelId(context));
	}
}
