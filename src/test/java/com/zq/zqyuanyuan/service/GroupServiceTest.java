package com.zq.zqyuanyuan.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.zq.zqyuanyuan.TestSupport;
import com.zq.zqyuanyuan.bean.BaseProtocolData;
import com.zq.zqyuanyuan.bean.Group;
import com.zq.zqyuanyuan.bean.GroupListResponseData;
import com.zq.zqyuanyuan.net.NetRequestApi;
import com.zq.zqyuanyuan.provider.NameCardProvider;
import com.zq.zqyuanyuan.util.HttpUtil;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;
import com.zq.zqyuanyuan.bean.GroupResponseData;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Groups at the card service, sent as ManagerGroupActivity sends them. */
@RunWith(RobolectricTestRunner.class)
public class GroupServiceTest {
	private static final String SET_GROUP = "https://api.example/api/v1/card/setgroup/";
	private Context context;
	private TestSupport.Events events;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		events = new TestSupport.Events().register();
	}

	@After
	public void tearDown() {
		events.unregister();
	}

	private RequestParams params(String type, String groupId, String name) {
		RequestParams params = new RequestParams();
		params.add("key", SharedPreferencesUtils.getUserKey(context));
		params.add("type", type);
		params.add("groupid", groupId);
		params.add("name", name);
		return params;
	}

	@Test
	public void groupIsMadeRenamedAndDeleted() throws Exception {
		ServiceSupport.signIn(context, events);
		HttpUtil.getInstance().post(SET_GROUP, params("新增", null, "同事"), "new_group");
		Group made = events.next(GroupResponseData.class).getGroup();
		String id = made.getGroupId() + "";
		HttpUtil.getInstance().post(SET_GROUP, params("修改", id, "老同事"), "edit_group");
		assertEquals("老同事", events.next(GroupResponseData.class).getGroup().getName());
		assertEquals(Arrays.asList("老同事"), ServiceSupport.rows(context, NameCardProvider.NAME_CARD_GROUPS_CONTENT_URI, "group_name"));

		HttpUtil.getInstance().post(SET_GROUP, params("删除", id, "老同事"), "delete_group", id);
		assertEquals("0", events.next(BaseProtocolData.class).getError());
		assertEquals(0, ServiceSupport.rows(context, NameCardProvider.NAME_CARD_GROUPS_CONTENT_URI, "group_name").size());
		NetRequestApi.getInstance().getGroupList();
		assertEquals("全部好友", events.next(GroupListResponseData.class).getData().get(0).getName());
		assertEquals(Arrays.asList("全部好友", "未分组好友"),
				ServiceSupport.rows(context, NameCardProvider.NAME_CARD_GROUPS_CONTENT_URI, "group_name"));
	}
}
