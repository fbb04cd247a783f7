/*
 * Turns lists of posts from JSON replies into NameCardPost objects. processData handles the paged
 * feed: it caches the parsed posts through NameCardPostHelper, reading the shared static
 * NameCardPostHelper.NameCardPostInfo.page to decide whether to replace the cache, and posts only
 * the status result, so subscribers read the posts back from the cache. dynamicSearch posts its
 * matches directly on the EventBus without touching the cache.
 */
package com.zq.zqyuanyuan.io;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zq.zqyuanyuan.bean.BaseProtocolData;
import com.zq.zqyuanyuan.bean.NameCardPost;
import com.zq.zqyuanyuan.db.NameCardPostHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DinamicDataHandle extends JSONHandler {
	private NameCardPostHelper mNameCardPostHelper;

	public DinamicDataHandle(Context context) {
		mNameCardPostHelper = new NameCardPostHelper(context);
	}

	@Override
	protected void processData(String data) {
		JSONObject object = JSONObject.parseObject(data);
		BaseProtocolData result = new BaseProtocolData();
		result.setError(object.getString("error"));
		result.setMsg(object.getString("msg"));
		JSONArray array = object.getJSONArray("data");
		// An empty page, or a failure reply without data, leaves the cache as it is, even on page 1,
		// and only the status result is posted.
		if (array != null && !array.isEmpty()) {
			List<NameCardPost> temp = new ArrayList<NameCardPost>();
			for (int i = 0; i < array.size(); i++) {
				NameCardPost dynamic = new NameCardPost();
				dynamic.setJob(array.getJSONObject(i).getString("job"));
				dynamic.setDescription(array.getJSONObject(i).getString(
						"content"));
				dynamic.setName(array.getJSONObject(i).getString("name"));
				dynamic.setHead_url(array.getJSONObject(i).getString("headimg"));
				dynamic.setUid(array.getJSONObject(i).getIntValue("uid"));
				dynamic.setDynamicid(array.getJSONObject(i).getIntValue(
						"dynamicid"));
				dynamic.setPublish_date(array.getJSONObject(i).getLongValue(
						"posttime"));
				temp.add(dynamic);
			}
			// Page 1 clears the whole post cache before inserting, and the delete must come first
			// or the fresh page would be wiped along with the old rows; later pages append.
			if (NameCardPostHelper.NameCardPostInfo.page == 1) {
				mNameCardPostHelper.delete();
			}
			mNameCardPostHelper.bulkInsert(temp);
		}
		// Posted whatever the reply's error code is, because this method does not check that code.
		EventBus.getDefault().post(result);
	}

	@Override
	protected void dynamicSearch(String data) {
		System.out.println(data);
		JSONObject object = JSONObject.parseObject(data);
		BaseProtocolData result = new BaseProtocolData();
		result.setError(object.getString("error"));
		result.setMsg(object.getString("msg"));
		// Search results bypass the cache: on "0" the parsed list, possibly empty, is posted;
		// otherwise the status result is posted.
		if (result.getError().equals("0")) {
			JSONArray array = object.getJSONArray("data");
			List<NameCardPost> temp = new ArrayList<NameCardPost>();
			if (!array.isEmpty()) {
				for (int i = 0; i < array.size(); i++) {
					NameCardPost dynamic = new NameCardPost();
					dynamic.setJob(array.getJSONObject(i).getString("job"));
					dynamic.setDescription(array.getJSONObject(i).getString(
							"content"));
					dynamic.setName(array.getJSONObject(i).getString("name"));
					dynamic.setHead_url(array.getJSONObject(i).getString(
							"headimg"));
					dynamic.setDynamicid(array.getJSONObject(i).getIntValue(
							"dynamicid"));
					dynamic.setPublish_date(array.getJSONObject(i)
							.getLongValue("posttime"));
					dynamic.setUid(array.getJSONObject(i).getIntValue("uid"));
					
					temp.add(dynamic);
				}
			}
			// Subscribers receive an ArrayList, since EventBus dispatches on the runtime class.
			EventBus.getDefault().post(temp);
		} else {
			EventBus.getDefault().post(result);
		}
	}

}
