/*
 * Stores the "tempid" from a reply's data object in shared preferences, then posts the status
 * result keyed "get_tempid" on the default EventBus.
 */
package com.zq.zqyuanyuan.io;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zq.zqyuanyuan.bean.BaseProtocolData;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

/**
 * 解析申请临时ID接口的返回，保存返回的"tempid"
 *
 */
public class GetTempIdHandle extends JSONHandler {

	private Context mContext;

	public GetTempIdHandle(Context context) {
		mContext = context;
	}

	@Override
	protected void processData(String data) {
		JSONObject object = JSONObject.parseObject(data);
		BaseProtocolData result = new BaseProtocolData();
		result.setError(object.getString("error"));
		result.setMsg(object.getString("msg"));
		JSONObject dataObject = object.getJSONObject("data");
		// Without a data object nothing is stored, but the result is still posted with whatever
		// code the reply carried.
		if (dataObject != null) {
			SharedPreferencesUtils.setTempId(dataObject.getString("tempid"), mContext);
		}
		result.setKey("get_tempid");
		EventBus.getDefault().post(result);
	}

}
