/*
 * Builds a StrangeCardResp from a card list reply. It holds the status strings plus one
 * StrangeCard per element of the data array, in reply order, each with id, letter, name parts,
 * company, job, head image, mobile and an own flag. The finished response is posted on the default
 * EventBus. Any exception, including a missing data array, switches to posting a BaseProtocolData
 * whose error is "strange_card" and whose msg is the exception text, so subscribers must listen
 * for both types.
 */
package com.zq.zqyuanyuan.io;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zq.zqyuanyuan.bean.BaseProtocolData;
import com.zq.zqyuanyuan.bean.StrangeCard;
import com.zq.zqyuanyuan.bean.StrangeCardResp;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class StrangeCardHandle extends JSONHandler {

    public StrangeCardHandle(Context mContext) {
    }

    @Override
    protected void processData(String json) {
        try {
            JSONObject obj = JSONObject.parseObject(json);
            StrangeCardResp resp = new StrangeCardResp();

            resp.setError(obj.getString("error"));
            resp.setMsg(obj.getString("msg"));
            resp.setNow(obj.getString("now"));

            JSONArray array = obj.getJSONArray("data");
            List<StrangeCard> list = new ArrayList<>();
            for(int i = 0; i < array.size(); i++) {
                StrangeCard item = new StrangeCard();
                item.setCardid(array.getJSONObject(i).getInteger("cardid"));
                item.setLetter(array.getJSONObject(i).getString("letter"));
                // Unlike cardid, carduid is read here as a string.
                item.setCarduid(array.getJSONObject(i).getString("carduid"));
                item.setCompany(array.getJSONObject(i).getString("company"));
                item.setHeadimg(array.getJSONObject(i).getString("headimg"));
                item.setJob(array.getJSONObject(i).getString("job"));
                item.setName(array.getJSONObject(i).getString("name"));
                item.setSurname(array.getJSONObject(i).getString("surname"));
                item.setMobile(array.getJSONObject(i).getString("mobile"));
                // getBoolean returns a boxed Boolean, which is null when own is absent.
                item.setOwn(array.getJSONObject(i).getBoolean("own"));
                list.add(item);
            }
            resp.setData(list);
            EventBus.getDefault().post(resp);
        }catch (Exception e){
            BaseProtocolData resp=new BaseProtocolData();
            resp.setError("strange_card");
            resp.setMsg(e.getMessage());

            EventBus.getDefault().post(resp);
        }
    }

}
