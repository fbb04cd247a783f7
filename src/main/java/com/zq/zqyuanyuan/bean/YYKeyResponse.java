/*
 * Protocol response carrying a single YYKey behind a getter and setter.
 */
package com.zq.zqyuanyuan.bean;

public class YYKeyResponse extends BaseProtocolData {
	private YYKey yyKey;

	public YYKey getYyKey() {
		return yyKey;
	}

	public void setYyKey(YYKey yyKey) {
		this.yyKey = yyKey;
	}
}
