/*
 * Settings screen whose rows are wired in initView to actions in onClick: password change, update
 * check, version and agreement pages, cache clearing, recommended apps and logout. The password
 * row and the logout button appear only while SharedPreferencesUtils reports a login. onResume
 * re-applies that rule, so the view reflects changes made on other screens. The update check and
 * the app recommendation send requests through HttpUtil, and their EventBus replies are handled
 * only between the onResume registration and the onPause unregistration.
 */
package com.zq.zqyuanyuan.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.zq.common.other.StringUtils;
import com.zq.common.other.ZQAppControl;
import com.zq.common.tool.DataCleanManager;
import com.zq.common.update.UpdateManager;
import com.zq.common.update.VersionInfo;
import com.zq.push.utils.AppUtil;
import com.zq.zqyuanyuan.BaseActivity;
import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.bean.GetAppResp;
import com.zq.zqyuanyuan.bean.VersionResp;
import com.zq.zqyuanyuan.util.HttpUtil;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

/**
 * 我的设置界面
 */
public class UserSettingActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "UserSettingActivity";
	private ImageView mTopBackBtn;// 返回键
	private TextView mTopCommitBtn;
	private CheckBox mSwitchNewMsg;
    /**
     * Cached login state, read in onCreate for initView and refreshed in each onResume.
     */
    private boolean isLogin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_setting);
        isLogin = SharedPreferencesUtils.isUserLogin(this);
        initView();
		Log.d(TAG, "onCreate");
	}

	/**
	 * 按登录状态刷新视图
	 */
	@Override
	protected void onResume() {
		super.onResume();
        isLogin = SharedPreferencesUtils.isUserLogin(this);
        if (isLogin) {
            // The reset row gets its click listener only in the logged-in branch, the same way
            // initView attaches it.
            findViewById(R.id.rl_reset_pwd).setOnClickListener(this);
            findViewById(R.id.rl_reset_pwd).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_exit).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.rl_reset_pwd).setVisibility(View.GONE);
            findViewById(R.id.btn_exit).setVisibility(View.GONE);
        }
		Log.d(TAG, "onResume");

		// Paired with the unregister in onPause, so replies that arrive while another screen is in
		// front are not handled here.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "onPause");
		EventBus.getDefault().unregister(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		Log.d(TAG, "onStop");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销EventBus监听
		EventBus.getDefault().unregister(this);
		Log.d(TAG, "onDestroy");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_btn_back:
			finish();
			break;
		// The checkbox state only chooses the toast text; nothing is stored.
		case R.id.switchbutton_newmsg:
			if (mSwitchNewMsg.isChecked()){
				Toast.makeText(this, "打开消息接收", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this, "关闭消息接收", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.rl_reset_pwd:
            startActivity(new Intent(this, UserSetPwdActivity.class));
			break;
		case R.id.rl_update:
			// 请求网络
			getVersion4Update();
			break;
		case R.id.rl_version:
			VersionActivity.show(this);
			break;
		case R.id.rl_agreement:
			AgreementActivity.show(this);
			break;
		case R.id.rl_clean:
			// Clears the external cache, the internal cache and the files directory. The success
			// toast is then shown unconditionally.
			DataCleanManager.cleanExternalCache(getApplicationContext());
			DataCleanManager.cleanInternalCache(getApplicationContext());
			DataCleanManager.cleanFiles(getApplicationContext());
            Toast.makeText(this, "成功清除缓存", Toast.LENGTH_SHORT).show();
			break;
		case R.id.rl_recommend:
			// 请求网络
			getApp();
			break;
		case R.id.btn_exit:
			// Logging out blanks the stored session and profile values, the same set cleared after
			// a password change, then closes this screen.
			SharedPreferencesUtils.setSessionId("", this);
			SharedPreferencesUtils.setUserKey("", this);
			SharedPreferencesUtils.setUserName("", this);
			SharedPreferencesUtils.setYYHead("", this);
			SharedPreferencesUtils.setYYCompany("", this);
			SharedPreferencesUtils.setYYJob("", this);
			SharedPreferencesUtils.setYYMobile("", this);
			finishActivity();
			break;
            default:
                break;
		}
	}

	private void initView() {
		mTopBackBtn = (ImageView) findViewById(R.id.top_btn_back);
		mTopBackBtn.setOnClickListener(this);
		mTopCommitBtn = (TextView) findViewById(R.id.top_tv_commit);
		mTopCommitBtn.setVisibility(View.GONE);
		mSwitchNewMsg = (CheckBox) findViewById(R.id.switchbutton_newmsg);
		mSwitchNewMsg.setOnClickListener(this);
		// The switch always starts checked, and its state is not read back from storage.
		mSwitchNewMsg.setChecked(true);

        // A null or empty stored value keeps the layout's default label; any other value relabels
        // the row.
        if (SharedPreferencesUtils.getIgpd(this) != null && !SharedPreferencesUtils.getIgpd(this).equalsIgnoreCase("")) {
            ((TextView) findViewById(R.id.txt_loginpwd)).setText("设置登录密码");
        }

        if (isLogin) {
            findViewById(R.id.rl_reset_pwd).setOnClickListener(this);
            findViewById(R.id.rl_reset_pwd).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_exit).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.rl_reset_pwd).setVisibility(View.GONE);
            findViewById(R.id.btn_exit).setVisibility(View.GONE);
        }
		findViewById(R.id.rl_update).setOnClickListener(this);
		findViewById(R.id.rl_version).setOnClickListener(this);
		findViewById(R.id.rl_agreement).setOnClickListener(this);
		findViewById(R.id.rl_clean).setOnClickListener(this);
		findViewById(R.id.rl_recommend).setOnClickListener(this);
		findViewById(R.id.btn_exit).setOnClickListener(this);
	}

	/**
	 * 检查app更新
	 */
	private void getVersion4Update() {
		RequestParams params = new RequestParams();
		params.add("client", "android");
		// The installed package version code is sent as a decimal string, and the reply is handled
		// in onEventMainThread(VersionResp).
		params.add("version", Integer.toString(AppUtil.getPackageCode(this)));

		HttpUtil.getInstance().post("http://yy.service.example/api/v1/system/getversion/", params, "get_version");
	}

	public void onEventMainThread(VersionResp versionResp) {
		Log.d(TAG, "versionResp=" + versionResp.getVersion());

		int serverCode = 0, versionCode = 0;
		// Every ".0" is removed before conversion, so "12.0" becomes 12 and "3.0.0" becomes 3. The
		// value 0 is passed as the fallback for SafeInt.
		serverCode = StringUtils.SafeInt(versionResp.getVersion().replace(".0", ""), 0);
		versionCode = AppUtil.getPackageCode(this);
		// The update dialog is offered only when the server number is strictly greater, for
		// example 12 against an installed code of 11.
		if (serverCode > versionCode) {
			popUpdateLayout(versionResp);
		}
	}

	/**
	 * 弹出更新确认框
	 */
	public void popUpdateLayout(VersionResp ver) {
		VersionInfo version = new VersionInfo();
		// "0" is passed as the compulsory flag and onLaterUpdate is empty, so putting the update
		// off does nothing more here.
		version.setCompulsory("0");
		version.setHtmlremark(ver.getInfo());
		version.setUrl(ver.getUrl());
		version.setVersion(ver.getVersion());
		version.setVersionname(AppUtil.getPackageVersion(this));
		ZQAppControl.ShowUpdateManagerDialog(this, version, new UpdateManager.ILaterUpdate() {
			@Override
			public void onLaterUpdate() {
			}
		});
	}

	/**
	 * 获取其他app
	 */
	private void getApp() {
		RequestParams params = new RequestParams();
		params.add("client", "android");

		HttpUtil.getInstance().post("http://yy.service.example/api/v1/system/getapp/", params, "get_other_app");
	}

	public void onEventMainThread(GetAppResp otherApp) {
		Log.d(TAG, "GetAppResp=" + otherApp.getError());
		// The response is stored on the application object before RecommendActivity.show is
		// called, and that call is passed only this activity.
		application.otherApp = otherApp;
		RecommendActivity.show(this);
	}

}
