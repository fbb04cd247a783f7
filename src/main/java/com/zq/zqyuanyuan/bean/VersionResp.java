/*
 * Version reply with three strings: version, url and info. The version is kept as text, so any
 * comparison with the installed one is up to callers.
 */
package com.zq.zqyuanyuan.bean;

public class VersionResp extends BaseProtocolData {
	private String version;
	private String url;
	private String info;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
