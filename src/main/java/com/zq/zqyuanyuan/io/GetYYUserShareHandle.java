/*
 * Turns a server reply into a YYUserListResp and posts it on the default EventBus. The error, msg
 * and now fields are copied as strings, and each element of the data array becomes one YYUser,
 * kept in reply order. If any step throws, the partly built response is dropped and a new response
 * with error "1" and a fixed message is posted instead, so each call posts exactly one event.
 */
package com.zq.zqyuanyuan.io;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zq.zqyuanyuan.bean.YYUser;
import com.zq.zqyuanyuan.bean.YYUserListResp;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GetYYUserShareHandle extends JSONHandler {

    public GetYYUserShareHandle(Context context) {
    }

    @Override
    protected void processData(String json) {
        try {
            JSONObject obj = JSONObject.parseObject(json);
            YYUserListResp resp = new YYUserListResp();

            resp.setError(obj.getString("error"));
            resp.setMsg(obj.getString("msg"));
            resp.setNow(obj.getString("now"));

            JSONArray array = obj.getJSONArray("data");
            List<YYUser> list = new ArrayList<>();
            // A reply without a data array leaves array null, so this loop test throws and control
            // goes to the catch block.
            for(int i = 0; i < array.size(); i++) {
                YYUser item = new YYUser();
                // getInteger yields a boxed value, which is null when the key is absent rather
                // than 0.
                item.setCardid(array.getJSONObject(i).getInteger("cardid"));
                item.setCarduid(array.getJSONObject(i).getInteger("carduid"));
                item.setCompany(array.getJSONObject(i).getString("company"));
                item.setHeadimg(array.getJSONObject(i).getString("headimg"));
                item.setJob(array.getJSONObject(i).getString("job"));
                item.setName(array.getJSONObject(i).getString("name"));
                list.add(item);
            }
            resp.setData(list);
            EventBus.getDefault().post(resp);
        }catch (Exception e){
            YYUserListResp resp = new YYUserListResp();

            resp.setError("1");
            resp.setMsg("数据处理错误");
            resp.setNow("");

            EventBus.getDefault().post(resp);
        }
    }

}
