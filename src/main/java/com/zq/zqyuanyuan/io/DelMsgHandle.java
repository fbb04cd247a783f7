/*
 * Parses a reply into a DelMsgResp with its "error", "msg" and "now" fields and posts it; on any
 * exception it posts a DelMsgResp with error "1", a fixed message and an empty now.
 */
package com.zq.zqyuanyuan.io;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zq.zqyuanyuan.bean.DelMsgResp;

import de.greenrobot.event.EventBus;

public class DelMsgHandle extends JSONHandler {

	public DelMsgHandle(Context context) {
	}

	@Override
	protected void processData(String data) {
		DelMsgResp resp = null;
		try {
			JSONObject object = JSONObject.parseObject(data);
			resp = new DelMsgResp();
			resp.setError(object.getString("error"));
			resp.setMsg(object.getString("msg"));
			resp.setNow(object.getString("now"));
			EventBus.getDefault().post(resp);
		} catch (Exception e) {
			resp = new DelMsgResp();
			resp.setError("1");
			resp.setMsg("数据处理错误");
			resp.setNow("");
			EventBus.getDefault().post(resp);
		}
	}

}
