/*
 * Maps the whole reply onto a UserMsgResponse with Gson, stores its message items in the local
 * table and then posts the response on the default EventBus.
 */
package com.zq.zqyuanyuan.io;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zq.zqyuanyuan.bean.UserMsgResponse;
import com.zq.zqyuanyuan.db.MsgItemDaoHelper;

import de.greenrobot.event.EventBus;

public class UserMsgHandle extends JSONHandler {

    private MsgItemDaoHelper mMsgItemDaoHelper;

    public UserMsgHandle(Context context) {
        mMsgItemDaoHelper = new MsgItemDaoHelper(context);
    }

    @Override
    protected void processData(String json) {
        Gson gson = new Gson();

        UserMsgResponse userMsgResp = gson.fromJson(json, new TypeToken<UserMsgResponse>() {
        }.getType());
        // The static page value picks the mode: on page 1 the table is cleared first so its
        // contents are replaced, and later pages are appended.
        if (MsgItemDaoHelper.MsgItemInfo.page == 1) {
            mMsgItemDaoHelper.deleteAll();
        }
        mMsgItemDaoHelper.bulkInsert(userMsgResp.getMsgItems());
        EventBus.getDefault().post(userMsgResp);
    }

}
