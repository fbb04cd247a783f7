/*
 * Record for one stranger's card in which every field has a setter and none has a getter, so the
 * values can be read back only by reflection. cardid and own are boxed, so they stay null when a
 * reply leaves them out.
 */
package com.zq.zqyuanyuan.bean;

public class StrangeCard {
	private Integer cardid;
	private String letter;
	private String carduid;
	private String company;
	private String headimg;
	private String job;
	private String name;
	private String surname;
	private String mobile;
	private Boolean own;

	public void setCardid(Integer cardid) {
		this.cardid = cardid;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public void setCarduid(String carduid) {
		this.carduid = carduid;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setOwn(Boolean own) {
		this.own = own;
	}
}
