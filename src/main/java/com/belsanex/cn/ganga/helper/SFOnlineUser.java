/*
 * A record of a logged-in channel user: the channel's user id and token, plus the app's product
 * code and channel id. ISFOnlineUserHoloder.createUser fills the last two from the manifest and
 * passes no user name.
 */
package com.belsanex.cn.ganga.helper;

public final class SFOnlineUser {
	private final String channelUserId;
	private final String token;
	private final String productCode;
	private final String channelId;

	public SFOnlineUser(String channelUserId, String token, String productCode, String channelId) {
		this.channelUserId = channelUserId;
		this.token = token;
		this.productCode = productCode;
		this.channelId = channelId;
	}

	public String getToken() {
		return token;
	}

	public String getChannelUserId() {
		return channelUserId;
	}

	public String getProductCode() {
		return productCode;
	}

	public String getChannelId() {
		return channelId;
	}
}
