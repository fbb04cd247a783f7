/*
 * Basic user card summary whose boxed ids stay null when unset. cardid has a setter but no getter,
 * while carduid, company, head image, job and name can be both read and written. StrangeUser
 * extends it.
 */
package com.zq.zqyuanyuan.bean;

public class YYUser {
	private Integer cardid;
	private Integer carduid;
	private String company;
	private String headimg;
	private String job;
	private String name;

	public void setCardid(Integer cardid) {
		this.cardid = cardid;
	}

	public Integer getCarduid() {
		return carduid;
	}

	public void setCarduid(Integer carduid) {
		this.carduid = carduid;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
