/*
 * Application object that, once per process, sets up the data handler, HTTP helper, network API,
 * image loader and statistics before any activity runs, then records a start event for a signed-in
 * user. It also keeps a list of activities that callers register with addActivity and close
 * through finishActivity.
 */
package com.zq.zqyuanyuan;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zq.common.count.ZQCount;
import com.zq.zqyuanyuan.bean.GetAppResp;
import com.zq.zqyuanyuan.io.YYDataHandler;
import com.zq.zqyuanyuan.net.NetRequestApi;
import com.zq.zqyuanyuan.util.HttpUtil;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用入口：初始化数据处理、网络请求、图片加载与统计，并保存打开的Activity
 */
public class YuanApplication extends Application {

	/** 推荐应用列表，设置页取得后供推荐页使用 */
	public GetAppResp otherApp;

	/**
	 * Only holds what addActivity added. finishActivity removes an entry, and nothing else here
	 * reads the list.
	 */
	private List<Activity> activities = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// The singletons are initialized first, so activities and fragments can use them from
		// their own onCreate.
		YYDataHandler.getInstance().init(this);
		HttpUtil.getInstance().init(this);
		NetRequestApi.getInstance().initContext(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// Statistics must be initialized before the pushEvent below.
		ZQCount.getInstance().init(this, ZQCount.ProjectType.ZQ, false);
		// 启动次数记在登录用户名下
		if (SharedPreferencesUtils.isUserLogin(this)) {
			ZQCount.getInstance().pushEvent(String.valueOf(SharedPreferencesUtils.getUserId(this)),
					ZQCount.EventType.START_COUNT);
		}
	}

	public void addActivity(Activity activity) {
		// Adding the same activity twice leaves two entries, and finishActivity removes only one.
		activities.add(activity);
	}

	public void finishActivity(Activity activity) {
		// remove() does nothing for an activity that was never added, and finish() still runs.
		activities.remove(activity);
		activity.finish();
	}
}
