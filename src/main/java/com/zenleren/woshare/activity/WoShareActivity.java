package com.zenleren.woshare.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenleren.woshare.R;
import com.zq.woshare.auth.AuthResponeInfo;

/**
 * WoShare 登录界面：在网页中打开登录页，登录成功后页面转到
 * woshare://auth?sessionid=…&token=…&usercode=…&igpd=…，由此得到会话交给 success；
 * 子类实现 success、fail 等回调。
 */
public class WoShareActivity extends Activity {
	private static final String LOGIN_URL = "http://www.service.example/woshare/login?app=";
	private static final String AUTH_URL = "woshare://auth";

	protected WebView webView;
	protected Button goBackButton;
	protected Button refreshButton;
	protected ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gs_layout_webview);
		webView = (WebView) findViewById(R.id.GSWebView);
		goBackButton = (Button) findViewById(R.id.GSBtnGoback);
		refreshButton = (Button) findViewById(R.id.GSBtnRefresh);
		progressBar = (ProgressBar) findViewById(R.id.GSProgressBar);
	}

	/** 清除网页留下的登录状态，每次都重新登录 */
	public void clearCookies() {
		// Passing null means no callback is told when the removal finishes.
		CookieManager.getInstance().removeAllCookies(null);
	}

	/**
	 * 打开登录页
	 * @param openType 打开方式
	 * @param app 登录的应用
	 */
	public void InitWoShareView(int openType, String app) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from trying to load the custom woshare scheme
				// itself; every other address loads normally.
				if (url.startsWith(AUTH_URL)) {
					auth(Uri.parse(url));
					return true;
				}
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Shows the WebView's error description; closing the dialog ends the login through
				// fail.
				showTip("无法打开登录页", description);
			}
		});
		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.reload();
			}
		});
		// The app name is URL-encoded, so "my app" is sent as my%20app.
		webView.loadUrl(LOGIN_URL + Uri.encode(app));
	}

	/**
	 * An empty or absent sessionid counts as a failed login; token, usercode and igpd are copied
	 * as found and may be null.
	 */
	private void auth(Uri uri) {
		String sessionId = uri.getQueryParameter("sessionid");
		if (TextUtils.isEmpty(sessionId)) {
			fail();
			return;
		}
		AuthResponeInfo info = new AuthResponeInfo();
		info.setSessionId(sessionId);
		info.setToken(uri.getQueryParameter("token"));
		info.setUserCode(uri.getQueryParameter("usercode"));
		info.setIgpd(uri.getQueryParameter("igpd"));
		success(info);
	}

	/** 提示框，关闭后登录失败 */
	private void showTip(String title, String content) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.gs_tip_dialog);
		// Not cancelable, so back or an outside touch cannot close it; only the close button does,
		// and that always calls fail.
		dialog.setCancelable(false);
		((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
		((TextView) dialog.findViewById(R.id.tv_content1)).setText(content);
		dialog.findViewById(R.id.ibtn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				fail();
			}
		});
		dialog.show();
	}

	/** 登录成功 */
	public void success(AuthResponeInfo info) {
	}

	/** 登录失败或取消 */
	public void fail() {
		// Finishes the screen; an override that skips finish leaves the login page open.
		finish();
	}

	/** 绑定第三方账号成功 */
	public void bindSuccess(String openId, String nickName, String headImg) {
		finish();
	}

	/** 绑定第三方账号失败 */
	public void bindFail() {
	}
}
