/*
 * Collects an optional name and contact plus required feedback text, checks them in onClick, and
 * posts them through HttpUtil together with the stored user key. This class learns the outcome
 * only through its EventBus handlers. Registration in onCreate must therefore happen before any
 * submit, and it is undone in onDestroy. A FeedbackResp event shows a thank-you dialog and queues
 * message 1 on mHandler, which later dismisses that dialog and closes the screen. A
 * BaseProtocolData event shows a failure dialog instead.
 */
package com.zq.zqyuanyuan.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.zq.common.update.MyAlertDialog;
import com.zq.zqyuanyuan.BaseActivity;
import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.bean.BaseProtocolData;
import com.zq.zqyuanyuan.bean.FeedbackResp;
import com.zq.zqyuanyuan.util.HttpUtil;
import com.zq.zqyuanyuan.util.RejectEmojiEditText;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

/**
 * 意见反馈
 */
public class UserFeedbackActivity extends BaseActivity implements View.OnClickListener{

    private Context mContext;
    private ImageView mTopBackBtn;//返回键
    private TextView mTopTitle;//标题
    private TextView mTopCommitBtn;//提交键
    /**
     * Reused for every validation and result dialog. Each new message replaces this reference, and
     * mHandler dismisses whatever dialog it holds when message 1 fires.
     */
    private MyAlertDialog mDialog = null;
    private EditText mEditName,mEditContact;
    private RejectEmojiEditText mEditContent;
    // 拒绝输入emoji表情

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feedback);
        mContext = this;
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销EventBus监听
        EventBus.getDefault().unregister(this);
        // Drops a pending close message so the handler cannot dismiss a dialog or finish an
        // activity that is already destroyed.
        mHandler.removeMessages(1);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.top_btn_back:
                finishActivity();
                break;
            // Checks run in a fixed order and stop at the first failure: name, then contact, then
            // empty content, upper length and lower length. An empty name or contact skips its
            // format check, so both fields are optional.
            case R.id.top_tv_commit:
                if(!TextUtils.isEmpty(mEditName.getText()) && !regularName(mEditName.getText().toString())){
                    mDialog = new MyAlertDialog(this);
                    mDialog.setMessage("名称只能输入中、英文字符");
                    mDialog.show();
                    return;
                }
                if(!TextUtils.isEmpty(mEditContact.getText()) && !regularContact(mEditContact.getText().toString())){
                    mDialog = new MyAlertDialog(this);
                    mDialog.setMessage("联系方式只支持数字");
                    mDialog.show();
                    return;
                }
                if(TextUtils.isEmpty(mEditContent.getText())){
                    Toast.makeText(this,"反馈内容不能为空",Toast.LENGTH_SHORT).show();

                    return;
                }else if(checkMaxLen()){
                    mDialog = new MyAlertDialog(this);
                    mDialog.setMessage("输入内容已经超过1000个字符。");
                    mDialog.show();
                    return;
                }else if(checkMinLen()){
                    mDialog = new MyAlertDialog(this);
                    mDialog.setMessage("输入内容不能少于10个字符。");
                    mDialog.show();
                    return;
                }
                String name = mEditName.getText().toString();
                String contact = mEditContact.getText().toString();
                String content = mEditContent.getText().toString();

                postUserFeed(name, contact, content);
                break;
        }
    }

    private void initView(){
        mTopBackBtn = (ImageView) findViewById(R.id.top_btn_back);
        mTopBackBtn.setOnClickListener(this);
        mTopTitle = (TextView) findViewById(R.id.top_tv_title);
        mTopTitle.setText("意见反馈");
        mTopCommitBtn = (TextView) findViewById(R.id.top_tv_commit);
        mTopCommitBtn.setOnClickListener(this);
        mEditName = (EditText) findViewById(R.id.edit_name);
        mEditContact = (EditText) findViewById(R.id.edit_contact);
        mEditContent = (RejectEmojiEditText) findViewById(R.id.edit_content);
    }

    /**
     * Called on the main thread by EventBus when a FeedbackResp is posted.
     */
    public void onEventMainThread(FeedbackResp feedbackResp){
        mDialog = new MyAlertDialog(mContext);
        mDialog.setMessage("提交成功，谢谢您的反馈。\n3秒后自动跳转");
        mDialog.show();
        // Message 1 fires after 2000 ms. handleMessage ignores the message's what value, dismisses
        // mDialog and finishes.
        mHandler.sendEmptyMessageDelayed(1, 2000);
    }

    /**
     * Handles BaseProtocolData events and shows them as a failed submit with a dismiss button. The
     * screen stays open so the user can send again.
     */
    public void onEventMainThread(BaseProtocolData protocolData) {
        mDialog = new MyAlertDialog(this);
        mDialog.setNegativeButton("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setMessage("提交失败！\n请检查您的网络是否正常。");
        mDialog.show();
    }


    private void postUserFeed(String name, String contact,String content) {
        RequestParams params = new RequestParams();
        // The user key is read from shared preferences at submit time. Name and contact are sent
        // even when empty.
        params.add("key", SharedPreferencesUtils.getUserKey(getApplicationContext()));
        params.add("name", name);
        params.add("contact", contact);
        params.add("content", content);

        // Nothing is returned here. Success or failure is acted on only in the onEventMainThread
        // methods above.
        HttpUtil.getInstance().post("https://yy.service.example/api/v1/feedback/add/", params, "user_feedback");
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mDialog.dismiss();
            finishActivity();
        }
    };

    private boolean checkMaxLen()
    {
        return mEditContent.getText().length() > 1000;
    }

    private boolean checkMinLen()
    {
        return mEditContent.getText().length() < 10;
    }

    private boolean regularName(String s){
        // Accepts one or more ASCII letters or characters from the two CJK ideograph ranges given.
        // Digits, spaces and punctuation fail, so "Li Ming" is rejected because of its space.
        String reg = "^[a-zA-Z\\u4E00-\\u9FA5\\uF900-\\uFA2D]+$";
        if(s.matches(reg)){
            return true;
        }
        return false;
    }

    private boolean regularContact(String s){
        // Allows one or more ASCII digits only, so "+86 138" fails on the plus sign and the space.
        String reg = "^[0-9]+$";
        if(s.matches(reg)){
            return true;
        }
        return false;
    }
}
