/*
 * Reply listing YYUser entries under data, with BaseProtocolData status and key.
 */
package com.zq.zqyuanyuan.bean;

import java.util.List;

public class YYUserListResp extends BaseProtocolData {
	private List<YYUser> data;

	public List<YYUser> getData() {
		return data;
	}

	public void setData(List<YYUser> data) {
		this.data = data;
	}
}
