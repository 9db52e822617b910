/*
 * A channel user's id and token, the two fields LoginMessage writes.
 */
package com.belsanex.cn.ganga.base;

public final class LoginInfo {
	public String userId;
	public String token;
}
