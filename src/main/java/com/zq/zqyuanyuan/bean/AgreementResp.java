/*
 * Holds the agreement reply, whose nested data object carries only a single content string.
 */
package com.zq.zqyuanyuan.bean;

/**
 * 服务协议的回复，由 Gson 按 error、msg、data.content 解析；content 是协议页面的地址。
 */
public class AgreementResp extends BaseProtocolData {
	private Agreement data;

	public Agreement getData() {
		return data;
	}

	public static class Agreement {
		private String content;

		public String getContent() {
			return content;
		}
	}
}
