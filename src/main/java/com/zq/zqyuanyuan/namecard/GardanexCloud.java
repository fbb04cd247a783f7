/*
 * Runs business-card recognition through an HWCloudManager on a background thread, shows a
 * progress dialog meanwhile and hands the text to a callback. init must supply the manager, a
 * Context and the bitmap before onGardanex, because the worker reads all three from the
 * singleton's fields.
 */
package com.zq.zqyuanyuan.namecard;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.gardanex.HWCloudManager;

/**
 * 汉王云端识别
 *
 */
public class GardanexCloud {

	private static final String TAG = "GardanexCloud";
	
	/**
	 * Holder class: the instance is created the first time getInstance touches it.
	 */
	private static class GardanexCloudHolder
	{
		public static final GardanexCloud instance = new GardanexCloud();
	}
	
	public static GardanexCloud getInstance()
	{
		return GardanexCloudHolder.instance;
	}
	
	private HWCloudManager mHWCloudManager;

	
	private ProgressDialog mPd;
	private Context mContext;
	private Bitmap bitmapSelected;
	private String mResult = null;
	
	private GardanexCloudResult mGardanexCloudResult;
	
	private GardanexCloud()
	{
	}
	
	
	/**
	 * 汉王云端识别结果回调
	 */
	
	public interface GardanexCloudResult
	{
		void onResult(String result);
	}
	
	/**
	 * 识别前给出识别用的 HWCloudManager、显示进度框的 Context 和名片图片
	 */
	public void init(HWCloudManager hwCloudManager, Context context, Bitmap bitmap)
	{
		mHWCloudManager = hwCloudManager;
		mContext = context;
		bitmapSelected = bitmap;
	}
	
	public void onGardanex(GardanexCloudResult gardanexCloudResult)
	{
		this.mGardanexCloudResult = gardanexCloudResult;
		
		mPd = ProgressDialog.show(mContext, "", "正在识别请稍后......");
		new Thread(new DiscernThread()).start();
	}
	
	
	public class DiscernThread implements Runnable
	{
		public void run()
		{
			try
			{
				mResult = mHWCloudManager.cardLanguage("chns", bitmapSelected);
			}
			catch (Exception e)
			{
				mResult = null;
				Log.d(TAG, e.toString());
			}
			
			// The callback runs on the worker thread, not the UI thread, and gets null if
			// recognition threw; the dialog is dismissed only after the callback returns.
			mGardanexCloudResult.onResult(mResult);
			mPd.dismiss();
		}
	}
}
