/*
 * Adds one key string to the base reply status, which callers set and read back through plain
 * accessors.
 */
package com.zq.zqyuanyuan.bean;

/**
 * 服务器返回的基本数据（error、msg、now 见 BaseResp）；
 * key 由处理类设置，用来区分同一类型的不同回复。
 */
public class BaseProtocolData extends BaseResp {
	private String key;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
