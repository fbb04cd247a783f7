/*
 * Reads error, msg and now into a SetRuleResp and posts it, with a SetRuleResp carrying error "1"
 * on any exception. EventBus delivers by event type, so subscribers to SetRuleResp also receive
 * the rule handler's replies.
 */
package com.zq.zqyuanyuan.io;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zq.zqyuanyuan.bean.SetRuleResp;

import de.greenrobot.event.EventBus;

public class SetWoSharePwdHandle extends JSONHandler {

    public SetWoSharePwdHandle(Context mContext) {
    }

    @Override
    protected void processData(String json) {
        try {
            JSONObject obj = JSONObject.parseObject(json);
            SetRuleResp resp = new SetRuleResp();

            resp.setError(obj.getString("error"));
            resp.setMsg(obj.getString("msg"));
            resp.setNow(obj.getString("now"));


            EventBus.getDefault().post(resp);
        }catch (Exception e){

            SetRuleResp resp = new SetRuleResp();

            resp.setError("1");
            resp.setMsg("数据处理错误");
            resp.setNow("");

            EventBus.getDefault().post(resp);

        }
    }

}
