/*
 * Parses an industry reply and posts one of two event types: on success the plain list of industry
 * name strings, otherwise the BaseProtocolData status, so subscribers must handle both.
 */
package com.zq.zqyuanyuan.io;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zq.zqyuanyuan.bean.BaseProtocolData;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class IndustrysHandle extends JSONHandler {
	
    public IndustrysHandle() {
    }

	@Override
	protected void processData(String json) {
		JSONObject obj = JSONObject.parseObject(json);
		BaseProtocolData response = new BaseProtocolData();
    	response.setError(obj.getString("error"));
    	response.setMsg(obj.getString("msg"));

        // Success means an error string equal to "0". Then data is read as an array of strings,
        // and the status object itself is not posted.
        if (response.getError().equals("0")) {
            JSONArray jsonArray = obj.getJSONArray("data");
            List<String> industrysList = new ArrayList<String>();
            for (int i = 0; i < jsonArray.size(); i++) {
                industrysList.add(jsonArray.getString(i));
            }

            EventBus.getDefault().post(industrysList);
        } else {
            EventBus.getDefault().post(response);
        }
	}

}
