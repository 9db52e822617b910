/*
 * Receives the server's reply to the login session check and notifies each LoginResultHandler
 * registered on the manager.
 */
package com.belsanex.cn.ganga.uc.stub;

import com.belsanex.cn.ganga.base.IHttpListener;
import com.belsanex.cn.ganga.util.ByteReader;

import java.util.Iterator;

final class SyncResponseListener implements IHttpListener {

	SyncResponseListener(LoginCallbackListener loginCallback, String sid) {
		this.loginCallback = loginCallback;
		this.sid = sid;
	}

	private LoginCallbackListener loginCallback;

	private final String sid;

	@Override
	public final void response(boolean success, ByteReader reader, String responseData) {
		if(success){
			// The body is read in order as a long user id, a string name, then one byte. Only a
			// byte of 1 yields a UserSession, carrying the sid captured when the request was made.
			long userId = reader.readLong();
			String userName = reader.readString(-1, 2);
			final int verified = reader.readByte();
			if(verified == 1){
				UserSession session = new UserSession();
				session.userId = userId;
				session.userName = userName;
				session.sessionId = sid;
				Iterator it = this.loginCallback.task.manager.listeners.iterator();
				while(it.hasNext()) {
			    	LoginResultHandler handler = (LoginResultHandler)it.next();
			        handler.notifySuccess(session);
			     }
				return;
			}
		}
		// Reached on transport failure or on any flag other than 1, e.g. 0, so each handler gets
		// notifyFailure.
		Iterator it = this.loginCallback.task.manager.listeners.iterator();
		while(it.hasNext()) {
			((LoginResultHandler)it.next()).notifyFailure();
		}
	}
};
