/*
 * Holds the head image, name, job, company and surname shared by card types, and NameCard extends
 * it. Surname is kept apart from name: TakeCardPhoto stores the first character of a recognised
 * name here and the rest in name.
 */
package com.zq.zqyuanyuan.bean;

import java.io.Serializable;

/**
 * 名片与名片动态共有的字段
 */
public class BaseNameCard implements Serializable {
	/**
	 * A fixed id keeps serialized forms compatible while these fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	private String head_url;
	private String name;
	private String job;
	private String company;
	private String sur;

	public BaseNameCard() {
	}

	public BaseNameCard(String head_url, String name, String job, String company, String sur) {
		this.head_url = head_url;
		this.name = name;
		this.job = job;
		this.company = company;
		this.sur = sur;
	}

	public String getHead_url() {
		return head_url;
	}

	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getSur() {
		return sur;
	}

	public void setSur(String sur) {
		this.sur = sur;
	}
}
