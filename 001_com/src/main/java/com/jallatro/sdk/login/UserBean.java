/*
 * Read-only after construction; XoSdk fills userId, userName and token from the uid, account and
 * token fields of the login reply.
 */
package com.jallatro.sdk.login;

/**
 * 登录成功后返回给游戏的用户信息
 */
public class UserBean {

	private String userId;
	private String userName;
	private String token;

	public UserBean(String userId, String userName, String token) {
		this.userId = userId;
		this.userName = userName;
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getToken() {
		return token;
	}
}
