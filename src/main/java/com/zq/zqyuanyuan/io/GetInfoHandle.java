/*
 * Parses a reply into an ExperienceInfo that carries the status fields and a list of Info entries
 * (id, content, time), and posts it on the default EventBus.
 */
package com.zq.zqyuanyuan.io;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zq.zqyuanyuan.bean.ExperienceInfo;
import com.zq.zqyuanyuan.bean.Info;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析 获取个人资讯的 协议
 *
 */
public class GetInfoHandle extends JSONHandler {

	@Override
	protected void processData(String data) {
		JSONObject object = JSONObject.parseObject(data);
		ExperienceInfo exInfo = new ExperienceInfo();
		exInfo.setError(object.getString("error"));
		exInfo.setMsg(object.getString("msg"));
		JSONArray array = object.getJSONArray("data");
		List<Info> infos = new ArrayList<Info>();
		// A missing or empty "data" array still posts the ExperienceInfo, with an empty list
		// rather than null.
		if (array != null && !array.isEmpty()) {
			for (int i = 0; i < array.size(); i++) {
				JSONObject item = array.getJSONObject(i);
				Info info = new Info();
				info.setInfoId(item.getIntValue("infoid"));
				info.setContent(item.getString("content"));
				info.setTime(item.getString("time"));
				infos.add(info);
			}
		}
		exInfo.setInfos(infos);
		EventBus.getDefault().post(exInfo);
	}
}
