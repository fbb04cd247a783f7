/*
 * Reads a reply whose data field is itself JSON, keeps that raw text and its content value in a
 * RuleFieldResp, and posts it on the default EventBus. If anything throws, a BaseProtocolData is
 * posted instead, with error "rule_field" and the exception message.
 */
package com.zq.zqyuanyuan.io;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zq.zqyuanyuan.bean.BaseProtocolData;
import com.zq.zqyuanyuan.bean.RuleFieldResp;

import de.greenrobot.event.EventBus;

public class RuleFieldHandle extends JSONHandler {

        public RuleFieldHandle(Context mContext) {
        }

        @Override
        protected void processData(String json) {
            try {
                JSONObject obj = JSONObject.parseObject(json);
                RuleFieldResp resp = new RuleFieldResp();

                resp.setError(obj.getString("error"));
                resp.setMsg(obj.getString("msg"));
                resp.setNow(obj.getString("now"));

                // getString gives data as JSON text whether the server sent an object or a string,
                // and the next line parses that text again to read content.
                resp.setData(obj.getString("data"));
                resp.setContent(JSONObject.parseObject(resp.getData()).getString("content"));

                EventBus.getDefault().post(resp);
            }catch (Exception e){

                BaseProtocolData resp=new BaseProtocolData();
                resp.setError("rule_field");
                resp.setMsg(e.getMessage());

                EventBus.getDefault().post(resp);
            }
        }

}
