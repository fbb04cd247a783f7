/*
 * Runs the base processData first, then maps the reply onto a GetAppResp with Gson and posts it;
 * if parsing throws, it posts a BaseProtocolData with error "get_other_app" and the exception
 * message instead.
 */
package com.zq.zqyuanyuan.io;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zq.zqyuanyuan.bean.BaseProtocolData;
import com.zq.zqyuanyuan.bean.GetAppResp;

import de.greenrobot.event.EventBus;

public class GetAppHandle extends JSONHandler {

	public GetAppHandle(Context context) {
	}

	@Override
	protected void processData(String data) {
		super.processData(data);
		try {
			Gson gson = new Gson();
			GetAppResp resp = gson.fromJson(data, new TypeToken<GetAppResp>() {
			}.getType());
			EventBus.getDefault().post(resp);
		} catch (Exception e) {
			BaseProtocolData result = new BaseProtocolData();
			result.setError("get_other_app");
			result.setMsg(e.getMessage());
			EventBus.getDefault().post(result);
		}

	}

}
