/*
 * Converts a picture list reply into a PicListData that holds one PicData per element of the data
 * array, each with its numeric id and URL. The response is posted on the default EventBus along
 * with the error and msg strings.
 */
package com.zq.zqyuanyuan.io;

import com.alibaba.fastjson.JSONObject;
import com.zq.zqyuanyuan.bean.PicData;
import com.zq.zqyuanyuan.bean.PicListData;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PicListHandle extends JSONHandler {

        public PicListHandle() {
        }

        @Override
        protected void processData(String json) {

            JSONObject obj = JSONObject.parseObject(json);
            PicListData response = new PicListData();
            response.setError(obj.getString("error"));
            response.setMsg(obj.getString("msg"));
            ArrayList<PicData> picDatas =new ArrayList<PicData>();
            // The null test runs before every pass, so a missing data array gives an empty list
            // instead of throwing; getIntValue turns an absent picid into 0.
            for(int i=0;(obj.getJSONArray("data"))!=null&&i<obj.getJSONArray("data").size();i++){
                PicData picData = new PicData();
                picData.setPicid(obj.getJSONArray("data").getJSONObject(i).getIntValue("picid"));
                picData.setPicurl(obj.getJSONArray("data").getJSONObject(i).getString("picurl"));
                picDatas.add(picData);
            }
            response.setPicDatas(picDatas);
            EventBus.getDefault().post(response);
        }
}
