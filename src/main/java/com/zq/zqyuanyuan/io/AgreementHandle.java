/*
 * Maps a JSON reply onto an AgreementResp with Gson and posts it on the default EventBus; if
 * parsing throws, it posts a BaseProtocolData instead, with error set to "get_agreement" and msg
 * set to the exception message.
 */
package com.zq.zqyuanyuan.io;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zq.zqyuanyuan.bean.AgreementResp;
import com.zq.zqyuanyuan.bean.BaseProtocolData;

import de.greenrobot.event.EventBus;

public class AgreementHandle extends JSONHandler {
	public AgreementHandle(Context context) {
	}

	@Override
	protected void processData(String data) {
		try {
			Gson gson = new Gson();  
			AgreementResp result = gson.fromJson(data, new TypeToken<AgreementResp>() {
			}.getType());
			EventBus.getDefault().post(result);
		} catch (Exception e) {
			BaseProtocolData result = new BaseProtocolData();
			result.setError("get_agreement");
			result.setMsg(e.getMessage());
			EventBus.getDefault().post(result);
		}
		
	}
	

}
