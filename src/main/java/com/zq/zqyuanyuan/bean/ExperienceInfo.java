/*
 * Protocol response carrying a list of Info entries behind a getter and setter.
 */
package com.zq.zqyuanyuan.bean;

import java.util.List;

public class ExperienceInfo extends BaseProtocolData {
	private List<Info> mInfos;

	public List<Info> getInfos() {
		return mInfos;
	}

	public void setInfos(List<Info> infos) {
		this.mInfos = infos;
	}
	
}
