package com.zq.zqyuanyuan.bean;

/**
 * 服务器回复的状态：error 为 "0" 表示成功，msg 为提示信息，now 为服务器时间。
 * 直接继承它的回复不是 BaseProtocolData：同时订阅 BaseProtocolData 的界面把那一类当作出错提示，
 * 若这些成功回复也是它的子类，EventBus 会把它们一并交给出错处理。
 */
public class BaseResp {
	/**
	 * The error is a string. Callers use "0".equals(error), so a missing error reads as failure.
	 */
	private String error;
	private String msg;
	private String now;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setNow(String now) {
		this.now = now;
	}
}
