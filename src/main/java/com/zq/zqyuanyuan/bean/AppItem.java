/*
 * Read-only holder for one recommended app: it has getters but no setters, so only reflection
 * fills its fields.
 */
package com.zq.zqyuanyuan.bean;

/**
 * 推荐的应用：名称、图标地址、包名与下载地址（Gson 按 name、ico、info、download 解析）。
 */
public class AppItem {
	private String name;
	private String ico;
	private String info;
	private String download;

	public String getName() {
		return name;
	}

	public String getIco() {
		return ico;
	}

	public String getInfo() {
		return info;
	}

	public String getDownload() {
		return download;
	}
}
