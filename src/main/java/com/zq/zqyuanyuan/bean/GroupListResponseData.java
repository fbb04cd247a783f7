/*
 * Reply holding a list of groups; it extends BaseResp directly, not BaseProtocolData.
 */
package com.zq.zqyuanyuan.bean;

import java.util.List;

public class GroupListResponseData extends BaseResp {
	private List<Group> data;

	public List<Group> getData() {
		return data;
	}

	public void setData(List<Group> data) {
		this.data = data;
	}
}
