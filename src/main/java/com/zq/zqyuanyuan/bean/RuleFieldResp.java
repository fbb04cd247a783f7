/*
 * Reply with two string payloads, data and content, alongside the status fields inherited from
 * BaseResp.
 */
package com.zq.zqyuanyuan.bean;

public class RuleFieldResp extends BaseResp {
	private String data;
	private String content;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
