/*
 * Serializable picture entry that pairs a numeric picture id with its URL; NameCard keeps a list
 * of these.
 */
package com.zq.zqyuanyuan.bean;

import java.io.Serializable;

public class PicData implements Serializable {
	private int picid;
	private String picurl;

	public int getPicid() {
		return picid;
	}

	public void setPicid(int picid) {
		this.picid = picid;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
}
