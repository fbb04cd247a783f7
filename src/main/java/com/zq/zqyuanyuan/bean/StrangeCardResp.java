/*
 * Reply that wraps a list of StrangeCard under data, with BaseProtocolData status.
 */
package com.zq.zqyuanyuan.bean;

import java.util.List;

public class StrangeCardResp extends BaseProtocolData {
	private List<StrangeCard> data;

	public List<StrangeCard> getData() {
		return data;
	}

	public void setData(List<StrangeCard> data) {
		this.data = data;
	}
}
