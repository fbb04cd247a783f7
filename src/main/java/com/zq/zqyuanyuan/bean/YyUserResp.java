/*
 * Reply carrying a single card id, kept as a string rather than a number.
 */
package com.zq.zqyuanyuan.bean;

public class YyUserResp extends BaseProtocolData {
	private String cardid;

	public String getCardid() {
		return cardid;
	}

	public void setCardid(String cardid) {
		this.cardid = cardid;
	}
}
