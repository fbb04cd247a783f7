/*
 * Parses a user-lookup reply into a YyUserResp (error, msg, data.cardid) and posts it to the
 * EventBus; the constructor keeps nothing from its Context.
 */
package com.zq.zqyuanyuan.io;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zq.zqyuanyuan.bean.YyUserResp;

public class YyUserHandle extends JSONHandler {
    public YyUserHandle(Context ct) {

    }

    @Override
    protected void processData(String data) {
        YyUserResp resp = new YyUserResp();
        try {
            JSONObject object = JSONObject.parseObject(data);
            resp.setError(object.getString("error"));
            resp.setMsg(object.getString("msg"));
            JSONObject jsonObject = object.getJSONObject("data");
            resp.setCardid(jsonObject.getString("cardid"));
        } catch (Exception e) {
            resp.setError(YYDataHandler.YY_USER_INFO);
            resp.setMsg(e.getMessage());
        }
        de.greenrobot.event.EventBus.getDefault().post(resp);
    }
}
