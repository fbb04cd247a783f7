/*
 * Reply carrying a list of PicData under picDatas, together with the BaseProtocolData status and
 * key.
 */
package com.zq.zqyuanyuan.bean;

import java.util.List;

public class PicListData extends BaseProtocolData {
	private List<PicData> picDatas;

	public List<PicData> getPicDatas() {
		return picDatas;
	}

	public void setPicDatas(List<PicData> picDatas) {
		this.picDatas = picDatas;
	}
}
