/*
 * Serializable holder for a scanned card: the NameCard read from the scan, plus a text tag for how
 * it was captured, which defaults to the photo option.
 */
package com.zq.zqyuanyuan.bean;

import java.io.Serializable;

/**
 * 存储扫描的名片数据
 *
 */
public class ScanData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 存储扫描方式，如拍照或者相册
	 */
	private String type = "拍照";
	
	/**
	 * NameCard
	 */
	private NameCard nameCard;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public NameCard getNameCard() {
		return nameCard;
	}

	public void setNameCard(NameCard nameCard) {
		this.nameCard = nameCard;
	}

}
