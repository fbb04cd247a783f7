/*
 * Copies the error, msg and now strings of a reply into a SetFriendResp and posts it on the
 * default EventBus. If parsing throws, a SetFriendResp with error "1", a fixed message and an
 * empty now is posted instead, so each call posts exactly one event.
 */
package com.zq.zqyuanyuan.io;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zq.zqyuanyuan.bean.SetFriendResp;

import de.greenrobot.event.EventBus;

public class SetFriendHandle extends JSONHandler {

        public SetFriendHandle(Context mContext) {
        }

        @Override
        protected void processData(String json) {
            try {
                JSONObject obj = JSONObject.parseObject(json);
                SetFriendResp resp = new SetFriendResp();

                resp.setError(obj.getString("error"));
                resp.setMsg(obj.getString("msg"));
                resp.setNow(obj.getString("now"));


                EventBus.getDefault().post(resp);
            }catch (Exception e){

                SetFriendResp resp = new SetFriendResp();

                resp.setError("1");
                resp.setMsg("数据处理错误");
                resp.setNow("");

                EventBus.getDefault().post(resp);

            }
        }

}
