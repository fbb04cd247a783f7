package com.zq.zqyuanyuan.bean;

/**
 * 服务器返回的基本数据：error 为 "0" 表示成功，msg 为提示信息，now 为服务器时间；
 * key 由处理类设置，用来区分同一类型的不同回复。
 */
public class BaseProtocolData {
	private String error;
	private String msg;
	private String now;
	private String key;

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

	public String getNow() {
		return now;
	}

	public void setNow(String now) {
		this.now = now;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
