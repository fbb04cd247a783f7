/*
 * Copies the status strings error, msg and now into a SetShareCardResp and posts it on the default
 * EventBus. If parsing fails, a SetShareCardResp with error "1", a fixed message and an empty now
 * is posted in its place.
 */
package com.zq.zqyuanyuan.io;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zq.zqyuanyuan.bean.SetShareCardResp;

import de.greenrobot.event.EventBus;

public class SetShareCardHandle extends JSONHandler {

    public SetShareCardHandle(Context mContext) {
    }

    @Override
    protected void processData(String json) {
        try {
            JSONObject obj = JSONObject.parseObject(json);
            SetShareCardResp resp = new SetShareCardResp();

            resp.setError(obj.getString("error"));
            resp.setMsg(obj.getString("msg"));
            resp.setNow(obj.getString("now"));

            EventBus.getDefault().post(resp);
        }catch (Exception e){

            SetShareCardResp resp = new SetShareCardResp();

            resp.setError("1");
            resp.setMsg("数据处理错误");
            resp.setNow("");

            EventBus.getDefault().post(resp);

        }
    }

}
