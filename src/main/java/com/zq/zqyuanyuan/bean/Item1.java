/*
 * Serializable pair of content and time strings, so it can be put into Intent extras or a Bundle.
 */
package com.zq.zqyuanyuan.bean;

import java.io.Serializable;

public class Item1 implements Serializable {
	private String content;
	private String time;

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
