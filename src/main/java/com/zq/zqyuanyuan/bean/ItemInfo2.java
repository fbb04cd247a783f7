/*
 * Serializable holder pairing a content string with a list of PicData entries, exposed through
 * plain getters and setters.
 */
package com.zq.zqyuanyuan.bean;

import java.io.Serializable;
import java.util.List;

public class ItemInfo2 implements Serializable{
	private String content;
	private List<PicData> piclist;
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public List<PicData> getPiclist() {
		return piclist;
	}
	public void setPiclist(List<PicData> piclist) {
		this.piclist = piclist;
	}
	
}
