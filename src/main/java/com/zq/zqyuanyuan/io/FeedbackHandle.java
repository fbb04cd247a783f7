/*
 * Parses a reply into a FeedbackResp with "error", "msg" and "now" and posts it on the default
 * EventBus.
 */
package com.zq.zqyuanyuan.io;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zq.zqyuanyuan.bean.FeedbackResp;

import de.greenrobot.event.EventBus;

public class FeedbackHandle extends JSONHandler {

	public FeedbackHandle(Context context) {
	}

	@Override
	protected void processData(String data) {
		FeedbackResp resp = null;
		try {
			JSONObject object = JSONObject.parseObject(data);
			resp = new FeedbackResp();
			resp.setError(object.getString("error"));
			resp.setMsg(object.getString("msg"));
			resp.setNow(object.getString("now"));
			EventBus.getDefault().post(resp);
		} catch (Exception e) {
			// On any failure, a fixed reply with status 0, an error message and empty data is
			// handed to YYDataHandler under "user_feedback" instead of being posted here.
			String data2 = "{\"status\": 0,"
					+ "\"msg\": \"数据处理错误\","
					+ "\"data\": []" + "}";
			YYDataHandler.getInstance().process("user_feedback", data2);
		}
	}

}
