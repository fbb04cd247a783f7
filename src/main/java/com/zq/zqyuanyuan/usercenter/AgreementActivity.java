/*
 * Shows the app's usage agreement in a web view, then swaps in the address the server returns.
 * onCreate sets up the title bar and the web view, registers with the default EventBus and then
 * posts the agreement request. The AgreementResp handler loads the returned content only when it
 * is an http or https address. The activity stays registered from onCreate until onDestroy, so the
 * handler can only run while the screen exists.
 */
package com.zq.zqyuanyuan.usercenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zq.controls.SuperWebParam;
import com.zq.controls.SuperWebView;
import com.zq.zqyuanyuan.BaseActivity;
import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.bean.AgreementResp;
import com.zq.zqyuanyuan.util.HttpUtil;

import de.greenrobot.event.EventBus;

public class AgreementActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "AgreementActivity";
	
	private ImageView mTopBackBtn;
	private TextView mTopCommitBtn, mTopTitle;
	private SuperWebView mWebView;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		
		// Registering before getAgreement, which runs at the end of onCreate, subscribes the
		// handler before any reply to that request can be delivered.
		EventBus.getDefault().register(this);
		
		mTopBackBtn = (ImageView)findViewById(R.id.top_btn_back);
		mTopBackBtn.setOnClickListener(this);
		
		mTopCommitBtn = (TextView)findViewById(R.id.top_tv_commit);
		mTopCommitBtn.setVisibility(View.GONE);
		
		mTopTitle = (TextView)findViewById(R.id.top_tv_title);
		mTopTitle.setText("使用协议");
		
		mWebView = (SuperWebView)findViewById(R.id.web_view);
		SuperWebParam webParam = new SuperWebParam();
		webParam.setRootUrl("http://cardapp.example/m/agreement.html");
		webParam.setUserAgent(" yuanyuan");
		mWebView.InitSetting(webParam);
		mWebView.setSupportZoom(true);
		// Setting any WebViewClient keeps link navigation inside this web view instead of passing
		// it to an external browser; both callbacks here do nothing.
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {
			}
		});
		
		getAgreement();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		EventBus.getDefault().unregister(this);
	}
	
	public static void show(Context from) {
		from.startActivity(new Intent(from, AgreementActivity.class));
	}
	
	//获取服务协议
	private void getAgreement() {
		RequestParams params = new RequestParams();
		params.add("client", "android");
		
		// The last argument is a tag string handed to HttpUtil along with the fixed address and
		// the client=android parameter.
		HttpUtil.getInstance().post("http://cardapp.example/api/v1/system/agreement/", params, "get_agreement");
	}
	
	/**
	 * A null event, one without data, or content that is not a web address is ignored, and the
	 * page already loaded stays in place.
	 */
	public void onEventMainThread(AgreementResp agreement) {
		if (agreement != null && agreement.getData() != null) {
			Log.d(TAG, "AgreementResp=" + agreement.getData().getContent());
			String content = agreement.getData().getContent();
			if (isWebUrl(content)) {
				mWebView.loadUrl(content);
			}
		}
	}

	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url.trim()).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_btn_back:
			finishActivity();
			break;
		default:
			break;
		}
	}
}
