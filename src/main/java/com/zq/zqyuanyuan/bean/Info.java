/*
 * Mutable holder for one info entry: a numeric id, its content text, and a time kept as an
 * unparsed string.
 */
package com.zq.zqyuanyuan.bean;

public class Info {
	private int infoId;
	private String content;
	private String time;

	public int getInfoId() {
		return infoId;
	}

	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
