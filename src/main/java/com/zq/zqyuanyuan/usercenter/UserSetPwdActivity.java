/*
 * Lets a logged-in user set a new login password. onClick sends the save button to setPwd, which
 * validates both fields and then starts a SetWoSharePwd task. That task calls the ModifyUser_Pwd
 * web service on a background thread with the stored token and user code. Its onPostExecute reads
 * the success flag from the JSON reply. On success the stored session and profile values are
 * cleared, and whenever a reply comes back, dismissing the result dialog closes this screen and
 * opens LoginWoShareActivity.
 */
package com.zq.zqyuanyuan.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zq.common.service.MobileNetService;
import com.zq.common.update.MyAlertDialog;
import com.zq.zqyuanyuan.BaseActivity;
import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;

import java.util.HashMap;

/**
 * 设置登录密码
 */
public class UserSetPwdActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG="UserSetPwdActivity";
    private Context mContext;
    private ImageView mTopBackBtn;//返回键
    private TextView mTopTitle;//标题
    private TextView mTopCommitBtn;//保存键
    private EditText mPwd;
    private EditText mComfirmPwd;
    /**
     * Holds the dialog that reports the web service result. This is separate from mDialog, which
     * reports validation errors before any request is sent.
     */
    private MyAlertDialog customDialog;
    private MyAlertDialog mDialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_set_pwd);
        mContext = this;
        mTopBackBtn = (ImageView) findViewById(R.id.top_btn_back);
        mTopBackBtn.setOnClickListener(this);
        mTopTitle = (TextView) findViewById(R.id.top_tv_title);
        mTopTitle.setText("设置登录密码");
        mTopCommitBtn = (TextView) findViewById(R.id.top_tv_commit);
        mTopCommitBtn.setText("保存");
        mTopCommitBtn.setOnClickListener(this);
        mPwd = (EditText) findViewById(R.id.edt_pwd);
        mComfirmPwd = (EditText) findViewById(R.id.edt_confirm_pwd);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.top_btn_back:
                finishActivity();
                break;
            case R.id.top_tv_commit:
                setPwd();
                break;
        }
    }

    /**
     * Validation stops at the first failing rule, each with its own dialog. The order is: password
     * present, at most 16 and at least 6 characters, the same three rules for the confirmation,
     * then an exact match. For example "abc12" (5 characters) stops at the too-short check, while
     * "abcdef" against "abcdeg" passes every length check but fails the match.
     */
    private void setPwd(){
        if(TextUtils.isEmpty(mPwd.getText())){
            mDialog = new MyAlertDialog(this);
            mDialog.setNegativeButton("知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            mDialog.setMessage("请输入登录密码。");
            mDialog.show();
            return;
        }
        // Length counts the characters in the Editable, so 16 is the largest accepted length and 6
        // the smallest.
        Editable pEditable = mPwd.getText();
        if(pEditable.length() > 16){
            mDialog = new MyAlertDialog(this);
            mDialog.setNegativeButton("知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            mDialog.setMessage("密码过长。");
            mDialog.show();
            return;
        }
        if(pEditable.length() < 6){
            mDialog = new MyAlertDialog(this);
            mDialog.setNegativeButton("知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            mDialog.setMessage("密码过短。");
            mDialog.show();
            return;
        }
        if(TextUtils.isEmpty(mComfirmPwd.getText())){
            mDialog = new MyAlertDialog(this);
            mDialog.setNegativeButton("知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            mDialog.setMessage("请输入确认登录密码。");
            mDialog.show();
            return;
        }
        Editable cEditable = mComfirmPwd.getText();
        if(cEditable.length() > 16){
            mDialog = new MyAlertDialog(this);
            mDialog.setNegativeButton("知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            mDialog.setMessage("确认密码过长。");
            mDialog.show();
            return;
        }
        if(cEditable.length() < 6){
            mDialog = new MyAlertDialog(this);
            mDialog.setNegativeButton("知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            mDialog.setMessage("确认密码过短。");
            mDialog.show();
            return;
        }
        // Runs only after both lengths pass, and is an exact, case-sensitive String comparison.
        if(!mComfirmPwd.getText().toString().equals(mPwd.getText().toString())){
            mDialog = new MyAlertDialog(this);
            mDialog.setNegativeButton("知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            mDialog.setMessage("两次输入的密码不一致。");
            mDialog.show();
            return;
        }
        // A new task instance is created on each save because an AsyncTask can be executed only
        // once.
        new SetWoSharePwd().execute();
    }

    public void setPwdRequest(){

    }

    /**
     * An inner (non-static) class, so it can read mPwd and call the activity's dialog and
     * navigation methods.
     */
    public class SetWoSharePwd extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            // The password is taken from the field when the background work runs, not at the
            // moment save was tapped.
            HashMap<String, Object> maps = new HashMap<String, Object>();

            maps.put("Access_token", SharedPreferencesUtils.getToken(getApplicationContext()));
            maps.put("UserCode",SharedPreferencesUtils.getUserCode(getApplicationContext()));
            maps.put("Password", mPwd.getText().toString());

            // Whatever string this call returns, null included, is what onPostExecute receives.
            String mResult = MobileNetService.getInstance().GetWebService(
                    "ModifyUser_Pwd", "http://service.example/",
                    "https://www.service.example/Interface/ZQGS_UserManager.asmx",
                    maps);
            Log.d(TAG, "setPwdRequest");
            return mResult;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // A null result shows no dialog at all, so the screen stays open with no message.
            if (result != null) {
                String success = null;
                try {
                    // Only the string "true" counts as success. A missing key, any other value or
                    // a reply that is not a JSON object all fall into the failure branch.
                    success = JSONObject.parseObject(result).getString("success");
                } catch (RuntimeException e) {
                    // Not a JSON object (e.g. an error page or an empty result): shown as a failure.
                }
                if("true".equals(success)){
                    // Clears the same stored values as the logout button in UserSettingActivity,
                    // so a password change forces a fresh login.
                    SharedPreferencesUtils.setSessionId("", mContext);
                    SharedPreferencesUtils.setUserKey("", mContext);
                    SharedPreferencesUtils.setUserName("", mContext);
                    SharedPreferencesUtils.setYYHead("", mContext);
                    SharedPreferencesUtils.setYYCompany("", mContext);
                    SharedPreferencesUtils.setYYJob("", mContext);
                    SharedPreferencesUtils.setYYMobile("", mContext);

                    customDialog = new MyAlertDialog(UserSetPwdActivity.this);
                    customDialog.setNegativeButton("知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismisses first, then finishes and starts the login screen from this
                            // finishing activity's context.
                            customDialog.dismiss();
                            finishActivity();
                            startActivity(new Intent(mContext, LoginWoShareActivity.class));
                        }
                    });
                    customDialog.setMessage("修改密码成功，请重新登录。");
                    customDialog.show();
                }else{
                    // The failure dialog also ends at the login screen, but the stored session
                    // values are left unchanged.
                    customDialog = new MyAlertDialog(UserSetPwdActivity.this);
                    customDialog.setNegativeButton("知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customDialog.dismiss();
                            finishActivity();
                            startActivity(new Intent(mContext, LoginWoShareActivity.class));
                        }
                    });
                    customDialog.setMessage("修改密码失败。");
                    customDialog.show();
                }
            }
        }
    }
}
