/*
 * Holds one version notice from the server as strings; UpdateManager shows version as the new
 * version and versionname as the current one.
 */
package com.zq.common.update;

/**
 * 服务器上的新版本
 */
public class VersionInfo {
	/** "1" 为必须更新 */
	private String compulsory;
	/**
	 * HTML text that the notice converts to plain text.
	 */
	private String htmlremark;
	/**
	 * Opened by an ACTION_VIEW intent when the user chooses to update.
	 */
	private String url;
	private String version;
	private String versionname;

	public String getCompulsory() {
		return compulsory;
	}

	public void setCompulsory(String compulsory) {
		this.compulsory = compulsory;
	}

	public String getHtmlremark() {
		return htmlremark;
	}

	public void setHtmlremark(String htmlremark) {
		this.htmlremark = htmlremark;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersionname() {
		return versionname;
	}

	public void setVersionname(String versionname) {
		this.versionname = versionname;
	}
}
