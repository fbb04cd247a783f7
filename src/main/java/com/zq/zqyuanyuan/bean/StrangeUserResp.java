/*
 * Reply listing StrangeUser entries under data; it extends BaseResp, not BaseProtocolData.
 */
package com.zq.zqyuanyuan.bean;

import java.util.List;

public class StrangeUserResp extends BaseResp {
	private List<StrangeUser> data;

	public List<StrangeUser> getData() {
		return data;
	}

	public void setData(List<StrangeUser> data) {
		this.data = data;
	}
}
