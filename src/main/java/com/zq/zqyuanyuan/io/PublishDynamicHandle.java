/*
 * Reads only the error and msg strings of a reply into a BaseProtocolData and posts it on the
 * default EventBus, ignoring other fields; a reply that is not valid JSON throws to the caller.
 */
package com.zq.zqyuanyuan.io;

import com.alibaba.fastjson.JSONObject;
import com.zq.zqyuanyuan.bean.BaseProtocolData;

import de.greenrobot.event.EventBus;

public class PublishDynamicHandle extends JSONHandler {

    public PublishDynamicHandle() {
    }

    @Override
    protected void processData(String json) {

        JSONObject obj = JSONObject.parseObject(json);
        BaseProtocolData response = new BaseProtocolData();
        response.setError(obj.getString("error"));
        response.setMsg(obj.getString("msg"));
        EventBus.getDefault().post(response);
    }

}
