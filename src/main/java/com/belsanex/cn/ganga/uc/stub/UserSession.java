/*
 * Plain holder that SyncResponseListener fills from the server reply and LoginResultHandler reads.
 */
package com.belsanex.cn.ganga.uc.stub;

public final class UserSession {
	public long userId;
	public String sessionId;
	public String userName;
}
