/*
 * Bean for the session values returned after a successful login; it has no logic of its own.
 */
package com.zq.woshare.auth;

/**
 * 登录成功后的会话
 */
public class AuthResponeInfo {
	private String sessionId;
	private String token;
	private String userCode;
	/** 免密登录的标记 */
	private String igpd;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getIgpd() {
		return igpd;
	}

	public void setIgpd(String igpd) {
		this.igpd = igpd;
	}
}
