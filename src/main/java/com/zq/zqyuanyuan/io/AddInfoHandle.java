/*
 * Parses a JSON reply into a BaseProtocolData holding only its "error" and "msg" fields and posts
 * it on the default EventBus.
 */
package com.zq.zqyuanyuan.io;

import com.alibaba.fastjson.JSONObject;
import com.zq.zqyuanyuan.bean.BaseProtocolData;

import de.greenrobot.event.EventBus;

public class AddInfoHandle extends JSONHandler {

	@Override
	protected void processData(String data) {
		JSONObject object = JSONObject.parseObject(data);
		BaseProtocolData result = new BaseProtocolData();
		result.setError(object.getString("error"));
		result.setMsg(object.getString("msg"));
		EventBus.getDefault().post(result);
	}
}
