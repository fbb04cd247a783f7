/*
 * Turns a reply into a YYKey that holds the session key plus user and card fields, and posts it on
 * the default EventBus. For any error other than "0", only the BaseProtocolData status is posted,
 * so subscribers receive one of two event types.
 */
package com.zq.zqyuanyuan.io;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zq.zqyuanyuan.bean.BaseProtocolData;
import com.zq.zqyuanyuan.bean.YYKey;

import de.greenrobot.event.EventBus;

public class SessionHandle extends JSONHandler {

    public SessionHandle(Context context) {
    }

    @Override
    protected void processData(String json) {
        JSONObject obj = JSONObject.parseObject(json);
        BaseProtocolData response = new BaseProtocolData();
        response.setError(obj.getString("error"));
        response.setMsg(obj.getString("msg"));

        // The early return keeps failure replies out of the block below, which needs a data object
        // to be present.
        if (!response.getError().equals("0")) {
            EventBus.getDefault().post(response);
            return;
        }

        YYKey data = new YYKey();
        JSONObject sessionObj = obj.getJSONObject("data");
        data.setKey(sessionObj.getString("key"));
        data.setName(sessionObj.getString("name"));
        // getIntValue turns a missing userid or cardid into 0 instead of null.
        data.setUserId(sessionObj.getIntValue("userid"));
        data.setAccount(sessionObj.getString("account"));

        data.setCardid(sessionObj.getIntValue("cardid"));
        data.setJob(sessionObj.getString("job"));
        data.setHeadimg(sessionObj.getString("headimg"));
        data.setCompany(sessionObj.getString("company"));
        data.setMobile(sessionObj.getString("mobile"));

        EventBus.getDefault().post(data);
    }

}
