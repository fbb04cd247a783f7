/*
 * Parses a reply that lists users into a StrangeUserResp with the status fields, "now" and one
 * StrangeUser per "data" entry, and posts it on the default EventBus. Any exception during parsing
 * posts a YYUserListResp with error "1" instead, so an error arrives as a different event type
 * than a success.
 */
package com.zq.zqyuanyuan.io;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zq.zqyuanyuan.bean.StrangeUser;
import com.zq.zqyuanyuan.bean.StrangeUserResp;
import com.zq.zqyuanyuan.bean.YYUserListResp;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GetStrangeUserHandle extends JSONHandler {

	public GetStrangeUserHandle(Context context) {
	}

	@Override
	protected void processData(String data) {
		try {
			JSONObject object = JSONObject.parseObject(data);
			StrangeUserResp resp = new StrangeUserResp();
			resp.setError(object.getString("error"));
			resp.setMsg(object.getString("msg"));
			resp.setNow(object.getString("now"));
			JSONArray array = object.getJSONArray("data");
			List<StrangeUser> users = new ArrayList<StrangeUser>();
			// A missing "data" array throws here and falls through to the error reply, so no
			// partial StrangeUserResp is posted.
			for (int i = 0; i < array.size(); i++) {
				StrangeUser user = new StrangeUser();
				user.setCardid(array.getJSONObject(i).getInteger("cardid"));
				user.setCarduid(array.getJSONObject(i).getInteger("carduid"));
				user.setCompany(array.getJSONObject(i).getString("company"));
				user.setHeadimg(array.getJSONObject(i).getString("headimg"));
				user.setJob(array.getJSONObject(i).getString("job"));
				user.setName(array.getJSONObject(i).getString("name"));
				// getBooleanValue gives false when "isfriend" is absent.
				user.setIsfriend(array.getJSONObject(i).getBooleanValue("isfriend")); 
				users.add(user);
			}
			resp.setData(users);
			EventBus.getDefault().post(resp);
		} catch (Exception e) {
			YYUserListResp errorResp = new YYUserListResp();
			errorResp.setError("1");
			errorResp.setMsg("数据处理错误");
			errorResp.setNow("");
			EventBus.getDefault().post(errorResp);
		}
	}

}
