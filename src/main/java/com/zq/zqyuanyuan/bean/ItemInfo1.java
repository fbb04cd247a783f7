/*
 * Serializable holder for a list of Item1 entries and a list of PicData entries, exposed through
 * plain getters and setters.
 */
package com.zq.zqyuanyuan.bean;

import java.io.Serializable;
import java.util.List;

public class ItemInfo1 implements Serializable{
	private  List<Item1> data;
	private List<PicData> piclist;
	public List<Item1> getData() {
		return data;
	}
	public void setData(List<Item1> data) {
		this.data = data;
	}
	public List<PicData> getPiclist() {
		return piclist;
	}
	public void setPiclist(List<PicData> piclist) {
		this.piclist = piclist;
	}
}
