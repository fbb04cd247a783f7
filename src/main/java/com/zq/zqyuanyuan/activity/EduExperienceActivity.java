/*
 * Education history screen built on ExperienceActivity: it takes tempid, cardid and uid from the
 * intent, then requests the "教育历史" entries and the matching picture list. Replies arrive as
 * events: entries rebuild the list and toggle the empty tip, and pictures replace picDatas and
 * redraw the images. OK results for 116 and 124 and successful submit replies re-request the data.
 */
package com.zq.zqyuanyuan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zq.zqyuanyuan.bean.ExperienceInfo;
import com.zq.zqyuanyuan.bean.Info;
import com.zq.zqyuanyuan.bean.PicListData;
import com.zq.zqyuanyuan.bean.SubmitSuccessData;
import com.zq.zqyuanyuan.net.NetRequestApi;

import de.greenrobot.event.EventBus;

public class EduExperienceActivity extends ExperienceActivity {

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tempid = getIntent().getStringExtra("tempid");
        cardid = getIntent().getStringExtra("cardid");
        uid = getIntent().getStringExtra("uid");
        titleTextView.setText("教育历史");
        // Entries are keyed by cardid, or by tempid when cardid is empty; opened from the card
        // editor, cardid holds the stored id and tempid is "own", so cardid is used.
        NetRequestApi.getInstance().getInfo("教育历史",TextUtils.isEmpty(cardid) ? tempid : cardid);
        NetRequestApi.getInstance().getPicList(getType(), tempid, cardid, uid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case 116:
                    //刷新教育经历
                    NetRequestApi.getInstance().getInfo("教育历史",TextUtils.isEmpty(cardid) ? tempid : cardid);
                    break;
                // 124 is the photo viewer's result code, so the picture list is requested again
                // after a possible deletion.
                case 124:
                    showDialog();
                    NetRequestApi.getInstance().getPicList(getType(), tempid, cardid, uid);
                    break;
            }
        }
    }

    @Override
    public String getType() {
        return "教育历史";
    }

    @Override
    public String getTitleText() {
        return "添加教育历史";
    }

    /**
     * The empty tip shows when the list is null or has no entries; each item view's tag holds its
     * index in infoList, used by the click listener to look the entry up.
     */
    public void onEventMainThread(ExperienceInfo experienceInfo){
        infoList = experienceInfo.getInfos();
        if(infoList != null && infoList.size() > 0){
            emptyTipsTextView.setVisibility(View.GONE);
        }else {
            emptyTipsTextView.setVisibility(View.VISIBLE);
        }
        addItemExperience(infoList, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Info info = infoList.get((Integer) view.getTag());
            }
        });
    }

    /**
     * A deleted entry's reply: the list is read again, as the work history does.
     */
    public void onEventMainThread(SubmitSuccessData submitSuccessData){
        if("0".equals(submitSuccessData.getError())){
            NetRequestApi.getInstance().getInfo("教育历史",TextUtils.isEmpty(cardid) ? tempid : cardid);
        }
    }

    /**
     * The received list replaces picDatas before addImageView redraws the pictures.
     */
    public void onEventMainThread(PicListData picDataList){
        picDatas = picDataList.getPicDatas();
        addImageView();
    }
}
