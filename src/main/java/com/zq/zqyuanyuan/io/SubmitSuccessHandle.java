/*
 * Reads the error and msg strings of a reply into a SubmitSuccessData and posts it on the default
 * EventBus. SetInfoHandle posts the same event type, and parse failures propagate to the caller.
 */
package com.zq.zqyuanyuan.io;

import com.alibaba.fastjson.JSONObject;
import com.zq.zqyuanyuan.bean.SubmitSuccessData;

import de.greenrobot.event.EventBus;

public class SubmitSuccessHandle extends JSONHandler {

    public SubmitSuccessHandle() {
    }

    @Override
    protected void processData(String json) {
        JSONObject obj = JSONObject.parseObject(json);
        SubmitSuccessData response = new SubmitSuccessData();
        response.setError(obj.getString("error"));
        response.setMsg(obj.getString("msg"));
        EventBus.getDefault().post(response);
    }
}
