package com.zq.zqyuanyuan.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表的回复，由 Gson 按 error、msg、now、data 解析。
 */
public class UserMsgResponse extends BaseProtocolData {
	private List<MsgItem> data;

	/**
	 * This may return null, unlike getMsgItems.
	 */
	public List<MsgItem> getData() {
		return data;
	}

	/**
	 * 要保存的消息；回复没有 data 时为空列表。
	 */
	public List<MsgItem> getMsgItems() {
		// The empty list is new on each call, so items added to it are lost.
		return data != null ? data : new ArrayList<MsgItem>();
	}
}
