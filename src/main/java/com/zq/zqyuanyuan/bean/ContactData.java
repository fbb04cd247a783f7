/*
 * Plain holder pairing a field label with an input limit count; nothing here enforces the limit,
 * it only stores it.
 */
package com.zq.zqyuanyuan.bean;

/**
 * 用于在数据上储存名片上的内容
 * 
 */
public class ContactData {

	/**标签*/
	private String label;
	/**输入的上限数目*/
	private int limitNum;
	
	public ContactData(String label, int limitNum) {
		this.label = label;
		this.limitNum = limitNum;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public int getLimitNum() {
		return limitNum;
	}
	public void setLimitNum(int limitNum) {
		this.limitNum = limitNum;
	}
	
}
