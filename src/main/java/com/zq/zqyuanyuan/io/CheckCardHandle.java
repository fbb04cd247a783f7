/*
 * Reads only the first entry of a reply's "data" array into a summary NameCard and posts it on the
 * default EventBus; later entries are ignored, and an empty array posts nothing.
 */
package com.zq.zqyuanyuan.io;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zq.zqyuanyuan.bean.NameCard;

import de.greenrobot.event.EventBus;

public class CheckCardHandle extends JSONHandler {

	@Override
	protected void processData(String data) {
		JSONObject object = JSONObject.parseObject(data);
		JSONArray array = object.getJSONArray("data");
		if (!array.isEmpty()) {
			JSONObject item = array.getJSONObject(0);
			NameCard card = new NameCard();
			card.setName(item.getString("name"));
			card.setCardId(item.getIntValue("cardid"));
			card.setJob(item.getString("job"));
			card.setCompany(item.getString("company"));
			card.setPhone(item.getString("mobile"));
			card.setHead_url(item.getString("headimg"));
			EventBus.getDefault().post(card);
		}
	}
}
