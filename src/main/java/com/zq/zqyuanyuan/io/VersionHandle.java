/*
 * Reads a version reply into a VersionResp, taking version, url and info only from the first
 * element of the data array, and posts it on the default EventBus. Any exception posts a
 * BaseProtocolData instead, with error "get_version" and the exception message.
 */
package com.zq.zqyuanyuan.io;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zq.zqyuanyuan.bean.BaseProtocolData;
import com.zq.zqyuanyuan.bean.VersionResp;

import de.greenrobot.event.EventBus;

public class VersionHandle extends JSONHandler {

        public VersionHandle(Context mContext) {
        }

        @Override
        protected void processData(String json) {
            try {
                JSONObject obj = JSONObject.parseObject(json);
                VersionResp resp = new VersionResp();

                resp.setError(obj.getString("error"));
                resp.setMsg(obj.getString("msg"));


                JSONArray array = obj.getJSONArray("data");
                // An empty array leaves version, url and info unset but still posts the response;
                // a missing array throws here and ends in the catch block.
                if (!array.isEmpty()) {
                    resp.setVersion(array.getJSONObject(0).getString("version"));
                    resp.setUrl(array.getJSONObject(0).getString("url"));
                    resp.setInfo(array.getJSONObject(0).getString("info"));
                }

                EventBus.getDefault().post(resp);
            }catch (Exception e){
                BaseProtocolData resp = new BaseProtocolData();
                resp.setError("get_version");
                resp.setMsg(e.getMessage());
                EventBus.getDefault().post(resp);
            }
        }
}
