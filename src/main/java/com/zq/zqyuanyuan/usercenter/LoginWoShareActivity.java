/*
 * Runs the inherited share-login screen and, once it authenticates, stores the session and profile
 * and closes itself. success saves the session id, token, user code and ignore-password flag, then
 * asks NetRequestApi for the user key. The YYKey event handler saves the key and profile fields
 * and finishes the activity through the application. A BaseProtocolData event also closes it,
 * while fail, the go-back button and the back key all go through DoBack, which first sets the
 * LOGIN_FAIL result. Most exits close through application.finishActivity, matching the addActivity
 * call in onCreate.
 */
package com.zq.zqyuanyuan.usercenter;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.zq.woshare.auth.AuthResponeInfo;
import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.YuanApplication;
import com.zq.zqyuanyuan.bean.BaseProtocolData;
import com.zq.zqyuanyuan.bean.YYKey;
import com.zq.zqyuanyuan.net.NetRequestApi;
import com.zq.zqyuanyuan.util.Constants;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;
import com.zenleren.woshare.activity.WoShareActivity;

import de.greenrobot.event.EventBus;

public class LoginWoShareActivity extends WoShareActivity {
	
	private final String TAG = LoginWoShareActivity.class.getSimpleName();
	/**
	 * Stays -1 and is passed to InitWoShareView as the open type.
	 */
	private int openType = -1;
	private YuanApplication application;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cookies are cleared before the share view is built.
		clearCookies();
		application = (YuanApplication) this.getApplication();
		application.addActivity(this);
		InitWoShareView(openType, "yy");
		// goBackButton is inherited from the parent class; this listener sends its clicks to
		// DoBack.
		goBackButton.setOnClickListener(clickListener);
		EventBus.getDefault().register(this);
	}
	
	@Override
	public void success(AuthResponeInfo info) {
		System.out.println("usercode="+info.getUserCode()+";ignorePwd="+info.getIgpd());
		// These four values are saved before the key request is sent, so they are already stored
		// when it goes out.
		SharedPreferencesUtils.setSessionId(info.getSessionId(),
				getApplicationContext());
		SharedPreferencesUtils.setToken(info.getToken(),
				getApplicationContext());
		SharedPreferencesUtils.setUserCode(info.getUserCode(),
				getApplicationContext());
		SharedPreferencesUtils.setIgpd(info.getIgpd(),
				getApplicationContext());

		NetRequestApi.getInstance().getKey();
	}
	
	/**
	 * 从网络获取数据成功后，保存Key及用户信息并关闭当前界面
	 * @param yyKey
	 */
	public void onEventMainThread(YYKey yyKey) {
		// Nine profile fields are saved and some are read back for the console print before the
		// screen closes.
		Log.i(TAG, "userId:"+yyKey.getUserId()+","+yyKey.getHeadimg()+","+yyKey.getName());
		SharedPreferencesUtils.setUserKey(yyKey.getKey(),
				getApplicationContext());
		SharedPreferencesUtils.setUserId(yyKey.getUserId(),
				getApplicationContext());
		SharedPreferencesUtils.setUserAccount(yyKey.getAccount(),
				getApplicationContext());
		SharedPreferencesUtils.setUserName(yyKey.getName(), getApplicationContext());
		SharedPreferencesUtils.setYYJob(yyKey.getJob(), getApplicationContext());
		SharedPreferencesUtils.setYYHead(yyKey.getHeadimg(), getApplicationContext());
		SharedPreferencesUtils.setCardId(yyKey.getCardid(), getApplicationContext());
		SharedPreferencesUtils.setYYMobile(yyKey.getMobile(), getApplicationContext());
		SharedPreferencesUtils.setYYCompany(yyKey.getCompany(), getApplicationContext());
		System.out.println(SharedPreferencesUtils.getYYHead(getApplicationContext())+","+
		SharedPreferencesUtils.getUserName(getApplicationContext())+","+
		SharedPreferencesUtils.getYYMobile(getApplicationContext())+","+
		SharedPreferencesUtils.getYYJob(getApplicationContext())+","+
		SharedPreferencesUtils.getYYCompany(getApplicationContext()));
		application.finishActivity(this);
	}
	
	/**
	 * Any BaseProtocolData event on the default bus closes the screen without setting a result or
	 * changing saved values.
	 */
	public void onEventMainThread(BaseProtocolData error) {
		application.finishActivity(this);
	}
	
	@Override
	public void fail() {
		DoBack();
	}
	
	/**
	 * Assigned when the object is created, so it already exists when onCreate attaches it to
	 * goBackButton.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {

			if (v.getId() == R.id.GSBtnGoback) {
				DoBack();
			}
		}
	};
	
	@Override
	public void bindSuccess(String openId, String nickName, String headImg) {
		System.out.println("openId = " + openId);
		System.out.println("nickName = " + nickName);
		System.out.println("headImg = " + headImg);
		super.bindSuccess(openId, nickName, headImg);
	}
	
	@Override
	public void bindFail() {
		// finish is called before the parent's bindFail runs.
		finish();
		super.bindFail();
	}

	/**
	 * Sets the LOGIN_FAIL result code before closing, so the screen that started this one can tell
	 * the login did not complete.
	 */
	private void DoBack() {
		setResult(Constants.LOGIN_FAIL);
		application.finishActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Back is handled here and returns false instead of reaching the parent's handler; every
		// other key goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DoBack();
			ret = false;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops events from reaching the handlers once
		// teardown begins.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
