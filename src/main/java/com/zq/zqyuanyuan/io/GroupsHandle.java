package com.zq.zqyuanyuan.io;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zq.zqyuanyuan.bean.BaseProtocolData;
import com.zq.zqyuanyuan.bean.Group;
import com.zq.zqyuanyuan.bean.GroupListResponseData;
import com.zq.zqyuanyuan.bean.GroupResponseData;
import com.zq.zqyuanyuan.db.NameCardGroupHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles group list, edit, create and delete responses, keeping the local NameCardGroupHelper
 * table in step with the server before posting each result.
 */
public class GroupsHandle  extends JSONHandler {

    private NameCardGroupHelper mNameCardGroupHelper;

    public GroupsHandle(Context context) {
        mNameCardGroupHelper = new NameCardGroupHelper(context);
    }

    @Override
    protected void processData(String json) {

        JSONObject obj = JSONObject.parseObject(json);
        GroupListResponseData groupListResponseData = new GroupListResponseData();
        groupListResponseData.setError(obj.getString("error"));
        groupListResponseData.setMsg(obj.getString("msg"));
        JSONArray array = obj.getJSONArray("data");
        // An empty or missing "data" array (a failure reply) leaves the local table untouched and
        // posts a response with no data set.
        if (array != null && !array.isEmpty()) {
            List<Group> groupList = new ArrayList<Group>();
            for (int i = 0; i < array.size(); i++) {
                Group group = new Group();
                group.setGroupId(array.getJSONObject(i).getIntValue("groupid"));
                group.setName(array.getJSONObject(i).getString("name"));
                // The two fixed groups are pinned to the front. "未分组好友" goes second, or first
                // while the list is still empty, and a later "全部好友" goes in front of it.
                if (group.getName().equals("全部好友")) {
                    groupList.add(0, group);
                } else if (group.getName().equals("未分组好友")) {
                    groupList.add(Math.min(1, groupList.size()), group);
                } else {
                    groupList.add(group);
                }
            }
            groupListResponseData.setData(groupList);
            // The server list replaces the local table wholesale, so the delete must precede the
            // bulk insert to avoid duplicate rows.
            mNameCardGroupHelper.deleteAll();
            mNameCardGroupHelper.bulkInsert(groupList);
        }
        EventBus.getDefault().post(groupListResponseData);
    }

    @Override
    protected void editGroup(String json) {
        JSONObject obj = JSONObject.parseObject(json);
        GroupResponseData groupResponseData = new GroupResponseData();
        groupResponseData.setError(obj.getString("error"));
        groupResponseData.setMsg(obj.getString("msg"));
        JSONObject groupObj = obj.getJSONObject("data");
        if (groupObj == null) {
            // A failure reply (e.g. a name already taken) has no "data": only its status is posted.
            EventBus.getDefault().post(groupResponseData);
            return;
        }
        Group group = new Group();
        group.setGroupId(groupObj.getIntValue("groupid"));
        group.setName(groupObj.getString("name"));
        groupResponseData.setGroup(group);
        // The local row is updated whatever the "error" value is.
        mNameCardGroupHelper.update(group);
        EventBus.getDefault().post(groupResponseData);
    }

    @Override
    protected void newGroup(String json) {
        JSONObject obj = JSONObject.parseObject(json);
        GroupResponseData groupResponseData = new GroupResponseData();
        groupResponseData.setError(obj.getString("error"));
        groupResponseData.setMsg(obj.getString("msg"));
        JSONObject groupObj = obj.getJSONObject("data");
        if (groupObj == null) {
            // A failure reply (e.g. a name already taken) has no "data": only its status is posted.
            EventBus.getDefault().post(groupResponseData);
            return;
        }
        Group group = new Group();
        group.setGroupId(groupObj.getIntValue("groupid"));
        group.setName(groupObj.getString("name"));
        groupResponseData.setGroup(group);
        // As with edit, the insert happens without checking "error".
        mNameCardGroupHelper.insert(group);
        EventBus.getDefault().post(groupResponseData);
    }

    @Override
    public void deleteGroup(String json, String groupId) {
        JSONObject obj = JSONObject.parseObject(json);
        BaseProtocolData baseProtocolData = new BaseProtocolData();
        baseProtocolData.setError(obj.getString("error"));
        baseProtocolData.setMsg(obj.getString("msg"));
        // The local row is removed only when the server reports error 0, so a failed delete keeps
        // the group locally.
        if (obj.getIntValue("error") == 0) {
            mNameCardGroupHelper.delete(groupId);
        }
        EventBus.getDefault().post(baseProtocolData);
    }
}
