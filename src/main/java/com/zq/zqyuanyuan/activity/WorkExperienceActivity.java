/*
 * Shows the work-experience section of a card by extending ExperienceActivity with this section's
 * type and title. On create it reads the template, card and user ids and asks the network layer
 * for the section's entries and pictures. Replies arrive as EventBus events, received only between
 * onStart and onStop, and fill the entry list and the picture area. A delete result and successful
 * returns from child screens trigger reloads.
 */
package com.zq.zqyuanyuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zq.zqyuanyuan.bean.ExperienceInfo;
import com.zq.zqyuanyuan.bean.Info;
import com.zq.zqyuanyuan.bean.PicListData;
import com.zq.zqyuanyuan.bean.SubmitSuccessData;
import com.zq.zqyuanyuan.net.NetRequestApi;

import de.greenrobot.event.EventBus;

/**
 * 添加工作经历总Activity
 */
public class WorkExperienceActivity extends ExperienceActivity {
        @Override
        public void onStart() {
            super.onStart();
            // Because registration happens here and not in onCreate, events posted while the
            // screen is stopped are not delivered to it.
            EventBus.getDefault().register(this);
        }

        @Override
        public void onStop(){
            EventBus.getDefault().unregister(this);
            super.onStop();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            tempid = getIntent().getStringExtra("tempid");
            cardid = getIntent().getStringExtra("cardid");
            uid = getIntent().getStringExtra("uid");

            titleTextView.setText("工作履历");
            // The card id is preferred as the lookup id; the template id is used only when cardid
            // is null or empty.
            NetRequestApi.getInstance().getInfo("工作履历",TextUtils.isEmpty(cardid) ? tempid : cardid);
            // Pictures are requested with the section type and all three ids.
            NetRequestApi.getInstance().getPicList(getType(),tempid,cardid,uid);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            System.out.println("requestCode"+requestCode);
            // Only successful results reload. Request code 116 refetches the entries, 124 shows
            // the progress dialog and refetches the pictures, and any other code is ignored.
            if(resultCode == RESULT_OK){
                switch (requestCode) {
                    case 116:
                        NetRequestApi.getInstance().getInfo("工作履历",TextUtils.isEmpty(cardid) ? tempid : cardid);
                        break;
                    case 124:
                        showDialog();
                        NetRequestApi.getInstance().getPicList(getType(),tempid,cardid,uid);
                        break;
                }
            }
        }

        /**
         * 获取工作履历
         */
        public void onEventMainThread(ExperienceInfo experienceInfo) {
            // Replaces the stored entries; the empty tip shows for a null or empty list.
            infoList = experienceInfo.getInfos();
            if(infoList != null && infoList.size() > 0){
                emptyTipsTextView.setVisibility(View.GONE);
            }else{
                emptyTipsTextView.setVisibility(View.VISIBLE);
            }
            // Rows are rebuilt from the new list; the listener reads each row's tag as its index
            // into infoList.
            addItemExperience(infoList, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Info info = infoList.get((Integer)v.getTag());
                }
            });
        }

        /**
         * 提交删除工作履历返回结果
         */
        public void onEventMainThread(SubmitSuccessData submitSuccessData){
            // The progress dialog is closed before reporting. When the error code is "0", the
            // entries are reloaded so the deleted row disappears.
            dismissDialog();
            if(submitSuccessData.getError().equals("0")){
                Toast.makeText(WorkExperienceActivity.this,"删除成功",Toast.LENGTH_SHORT).show();
                NetRequestApi.getInstance().getInfo("工作履历",TextUtils.isEmpty(cardid) ? tempid : cardid);
            }else{
                Toast.makeText(WorkExperienceActivity.this,"删除失败",Toast.LENGTH_SHORT).show();
            }
        }

        public void onEventMainThread(PicListData picDataList){
            dismissDialog();
            // Replaces the picture data and redraws the image area.
            picDatas = picDataList.getPicDatas();
            addImageView();
        }

        @Override
        public String getType() {
            return "工作履历";
        }

        @Override
        public String getTitleText() {
            return "添加工作履历";
        }

}
