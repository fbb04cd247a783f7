/*
 * Wraps one shared AsyncHttpClient and routes responses to the YYDataHandler singleton.
 * getInstance returns a single lazily built instance held by a nested holder class, and init must
 * supply the Context that the keyed post overloads pass to the client. Each request method first
 * sets headers on the shared client and then sends the request asynchronously. The callbacks turn
 * the body into a string and give it to YYDataHandler under the caller's key, or under "error" for
 * failures and missing bodies. The multipart overload leaves response handling to the caller's own
 * handler.
 */
package com.zq.zqyuanyuan.util;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zq.zqyuanyuan.io.YYDataHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * HTTP请求封装工具类
 *
 */
public class HttpUtil {

	private final static String TAG = "HttpUtil";

	private  Context mContext;

	/**
	 * One client serves all requests, so headers set on it apply to every later request made
	 * through this instance, not just the current one.
	 */
	private final AsyncHttpClient mClient;

	private HttpUtil() {
		Log.d(TAG, "HttpUtil");
		mClient = new AsyncHttpClient();
		// Timeout in milliseconds (5 seconds), set once for the shared client.
		mClient.setTimeout(5000); //超时时间
	}

	/**
	 * The holder class is initialised only on the first getInstance call, so the client is built
	 * lazily, and class initialisation ensures it is built once.
	 */
	private static class HttpUtilHolder{  
        public static final HttpUtil instance = new HttpUtil();  
    }
	
	public static HttpUtil getInstance() {
		return HttpUtilHolder.instance;
	}
	
	/**
	 * 初始化方法
	 * 
	 * @param context
	 */
	public void init(Context context) {
		
		// Call this before either keyed post overload, since both pass this context to the client.
		mContext = context;
	}

	public AsyncHttpClient getAsyncHttpClient() {
		return mClient;
	}

	/**
	 * A non-null success body goes to process under the caller's key. Failures and missing bodies
	 * go under "error" instead, and the key then appears only in the log.
	 */
	public void get(String urlString, final String key) {
		mClient.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/45.0.2454.101 Safari/537.36");
		mClient.addHeader("Content-Type", "text/plain;charset=utf-8");
		mClient.addHeader("Accept", "*/*");
		mClient.get(urlString,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						String resp = "";
						try {
							if (responseBody != null) {
								resp = new String(responseBody, "UTF-8");
								YYDataHandler.getInstance()
										.process("error", resp);
							} else {
								// Fallback JSON with error -1, so the error path still receives a
								// parseable payload when the server sent no body.
								resp = "{\"error\":-1,\"msg\":\"未知错误信息\",\"data\":[]}";
								YYDataHandler.getInstance()
										.process("error", resp);
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						Log.i(TAG, "key=" + key + ";resp=" + resp);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String resp;
						if (responseBody != null) {
							resp = new String(responseBody);
							YYDataHandler.getInstance().process(key, resp);
						} else {
							resp = "{\"error\":-1,\"msg\":\"未知错误信息\",\"data\":[]}";
							YYDataHandler.getInstance()
									.process("error", resp);
						}
						Log.i(TAG, "key=" + key + ";resp=" + resp);
					}
				});
	}

	// 发送post类型请求
	/*
	 * @param urlString String类型 url请求链接
	 * @param params RequestParams类型 请求参数
	 * @param key String类型 类型标识
	 * @return void
	 */
	public void post(final String urlString, RequestParams params,
			 final String key) {
		// Exceptions raised while setting headers or queueing the request are only logged and
		// never reach the caller.
		try {
			addHeader();
			Log.d(TAG, "post: " + urlString + "?" + params);
			mClient.post(mContext,urlString, params,new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
						Throwable error) {
					handleErrorResponse(key, responseBody);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String resp;
					if (responseBody != null) {
						resp = new String(responseBody);
						YYDataHandler.getInstance().process(key, resp);
					} else {
						resp = "{\"error\":-1,\"msg\":\"未知错误信息\",\"data\":[]}";
						YYDataHandler.getInstance()
								.process("error", resp);
					}
					Log.i(TAG, "key=" + key + ";resp=" + resp);
				}
			});
		} catch (Exception e) {
			Log.d(TAG, e.getMessage());
		}
	}
	
	/**
	 * Sends the same request as the three-argument post, but a success body is dispatched by key.
	 * "card_list" calls getCards with param, "card_list_search" calls cardSearch without it, and
	 * any other key calls deleteGroup with param.
	 */
	public void post(final String urlString, RequestParams params,
			 final String key,final String param) {
		try {
			addHeader();
			mClient.post(mContext,urlString, params,new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
						Throwable error) {
					handleErrorResponse(key, responseBody);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String resp;
					if (responseBody != null) {
						resp = new String(responseBody);
						// key must not be null here, because equals is called on it inside the
						// callback.
						if(key.equals("card_list")){
							YYDataHandler.getInstance().getCards(key, resp,param);
						}else if(key.equals("card_list_search")){
							YYDataHandler.getInstance().cardSearch(resp);
						}else {
							YYDataHandler.getInstance().deleteGroup(key, resp,param);
						}
					} else {
						resp = "{\"error\":-1,\"msg\":\"未知错误信息\",\"data\":[]}";
						YYDataHandler.getInstance()
								.process("error", resp);
					}
					Log.i(TAG, "key=" + key + ";resp=" + resp);
				}
			});
		} catch (Exception e) {
			Log.d(TAG, e.getMessage());
		}
	}

	// multipart/form-data 类型的post请求
	public void post(String urlString, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		
		// Multipart upload that hands the response straight to the caller's handler, with no
		// YYDataHandler routing and no context passed to the client.
		mClient.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/45.0.2454.101 Safari/537.36");
		// The multipart body names its own boundary, so no client-wide Content-Type may cover it.
		mClient.removeHeader("Content-Type");
		mClient.addHeader("Accept", "*/*");
		
		mClient.post(urlString,params,responseHandler);
	}

	/*
	 * 为HttpClient添加头信息
	 */
	private void addHeader() {
		mClient.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/45.0.2454.101 Safari/537.36");
		// Puts back the Content-Type that the multipart overload removes from the shared client,
		// so the header is present again for keyed posts made after an upload.
		mClient.addHeader("Content-Type", "application/x-www-form-urlencoded");
		mClient.addHeader("Accept", "*/*");
	}
	
	/*
	 * 处理消息为空及服务器错误的情况
	 * 
	 * @param key
	 * 
	 * @param responseBody
	 */
	private void handleErrorResponse(String key, byte[] responseBody) {
		// Decodes the failure body as UTF-8 and always reports it under "error", never under key,
		// which appears only in the log line.
		String resp = "";
		try {
			if (responseBody != null) {
				resp = new String(responseBody, "UTF-8");
				YYDataHandler.getInstance().process("error", resp);
			} else {
				resp = "{\"error\":-1,\"msg\":\"未知错误信息\",\"data\":[]}";
				YYDataHandler.getInstance().process("error", resp);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "key=" + key + ";resp=" + resp);
	}
}
