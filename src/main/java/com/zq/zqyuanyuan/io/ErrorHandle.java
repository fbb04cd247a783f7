/*
 * Parses a reply into a SubmitSuccessData with only its "error" and "msg" fields and posts it on
 * the default EventBus; no key is set.
 */
package com.zq.zqyuanyuan.io;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zq.zqyuanyuan.bean.SubmitSuccessData;

import de.greenrobot.event.EventBus;

public class ErrorHandle extends JSONHandler {

	public ErrorHandle(Context context) {
	}

	@Override
	protected void processData(String data) {
		JSONObject object = JSONObject.parseObject(data);
		SubmitSuccessData resp = new SubmitSuccessData();
		resp.setError(object.getString("error"));
		resp.setMsg(object.getString("msg"));
		EventBus.getDefault().post(resp);
	}

}
