package com.zq.zqyuanyuan.bean;

import java.util.List;

/**
 * 推荐应用列表的回复，由 Gson 按 error、msg、now、appItems 解析。
 */
public class GetAppResp extends BaseProtocolData {
	/**
	 * This is null when the reply has no appItems, so callers must check before iterating.
	 */
	private List<AppItem> appItems;

	public List<AppItem> getAppItems() {
		return appItems;
	}
}
