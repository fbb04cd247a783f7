/*
 * Mutable record that joins a key string to a user's identity and card summary: name, numeric user
 * id, account, card id, job, head image, company and mobile. Every field is private and has a
 * plain getter and setter with no checks. The two int fields read 0 when never set, the same as a
 * real 0.
 */
package com.zq.zqyuanyuan.bean;

public class YYKey {
	private String key;
	private String name;
	private int userId;
	private String account;
	private int cardid;
	private String job;
	private String headimg;
	private String company;
	private String mobile;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public int getCardid() {
		return cardid;
	}

	public void setCardid(int cardid) {
		this.cardid = cardid;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
