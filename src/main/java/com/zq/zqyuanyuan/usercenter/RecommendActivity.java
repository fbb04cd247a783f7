/*
 * Shows a grid of other apps and either launches the one tapped or opens its link. initData fills
 * menuItems from the server list held on the application, and falls back to a menu read from the
 * XmlApp.xml asset when that list is absent or empty. AppListAdapter draws each row from menuItems
 * and repeats the same test to decide whether an icon is loaded by URL or by drawable name. Any
 * touch that reaches the activity itself closes it.
 */
package com.zq.zqyuanyuan.usercenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zq.common.other.CommonUtil;
import com.zq.common.other.StringUtils;
import com.zq.common.res.ZQAssets;
import com.zq.common.res.ZQPackage;
import com.zq.common.res.ZQResource;
import com.zq.common.res.ZQXml;
import com.zq.controls.MyGridView;
import com.zq.controls.NetImageView;
import com.zq.zqyuanyuan.BaseActivity;
import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.bean.AppItem;
import com.zq.zqyuanyuan.bean.GetAppResp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecommendActivity extends BaseActivity {
	public static final String OTHER_APP = "other_app";

	private LinearLayout layout;
	private MyGridView gridAppList;
	private AppListAdapter adapter;

	private List<AppInfo> menuItems;

	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);
		layout = (LinearLayout) findViewById(R.id.pop_layout);
		gridAppList = (MyGridView) findViewById(R.id.gridAppList);

		// setVerticalSpacing takes pixels, so this gap does not scale with screen density.
		gridAppList.setVerticalSpacing(80);

		// Must run before the adapter is attached, since getCount reads menuItems.
		initData(application.otherApp);

		adapter = new AppListAdapter();
		gridAppList.setAdapter(adapter);

		gridAppList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// For server entries, Package holds the item's info field and URL holds its
				// download field.
				AppInfo item = (AppInfo) parent.getItemAtPosition(position);
				// When checkAPP reports the package, the app is launched by package name;
				// otherwise the URL is opened with ACTION_VIEW and the system picks a handler.
				if (ZQPackage.checkAPP(RecommendActivity.this, item.Package)) {
					CommonUtil.startAppByPackageName(RecommendActivity.this, item.Package);
				} else {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);

					intent.setData(Uri.parse(item.URL));
					startActivity(intent);
				}
			}
		});

		// Icons show the default avatar while loading, for an empty URI and on failure, are cached
		// in memory and on disk, and are drawn with corners rounded by 10.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_morentouxiang_2x) //
				.showImageForEmptyUri(R.drawable.icon_morentouxiang_2x).showImageOnFail(R.drawable.icon_morentouxiang_2x).cacheInMemory(true)//
				.cacheOnDisc(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(10))//
				.build();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	/**
	 * Three cases use the asset menu: no response, a null item list, or an empty one. That
	 * fallback may itself be null, which getCount treats as zero rows.
	 */
	private void initData(GetAppResp otherApp) {
		if (otherApp != null) {
			if (otherApp.getAppItems() != null) {
				List<AppItem> appItems = otherApp.getAppItems();
				if (appItems.isEmpty()) {
					menuItems = getXmlBottomAppMenu(RecommendActivity.this, "XmlApp.xml", "DevInfor", "Menu");
				} else {
					menuItems = new ArrayList<AppInfo>();
					for (int i = 0; i < appItems.size(); i++) {
						AppInfo appInfo = new AppInfo();
						appInfo.ImageRes = appItems.get(i).getIco();
						appInfo.Title = appItems.get(i).getName();
						appInfo.Package = appItems.get(i).getInfo();
						appInfo.URL = appItems.get(i).getDownload();
						menuItems.add(appInfo);
					}
				}
			} else {
				menuItems = getXmlBottomAppMenu(RecommendActivity.this, "XmlApp.xml", "DevInfor", "Menu");
			}
		} else {
			menuItems = getXmlBottomAppMenu(RecommendActivity.this, "XmlApp.xml", "DevInfor", "Menu");
		}
	}

	public static void show(Context from) {
		from.startActivity(new Intent(from, RecommendActivity.class));
	}

	private class AppListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Yields zero rows when menuItems is null, for example when the asset could not be
			// read or had no entries.
			return menuItems != null ? menuItems.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return menuItems != null ? menuItems.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.v("Item", getItem(position).getClass().getName());
			AppInfo obj = (AppInfo) getItem(position);
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(RecommendActivity.this).inflate(R.layout.recommend_menu, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.imgAppFace = (NetImageView) convertView.findViewById(R.id.img_app_face);
				viewHolder.txtAppName = (TextView) convertView.findViewById(R.id.txt_app_name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Picks the image source as initData picked menuItems: server items by URL, asset items
			// by drawable name.
			if (application.otherApp != null && application.otherApp.getAppItems() != null
					&& !application.otherApp.getAppItems().isEmpty()) {
				ImageLoader.getInstance().displayImage(obj.ImageRes, viewHolder.imgAppFace, options);
			} else {
				viewHolder.imgAppFace.setImageResource(ZQResource.getDrawbleByName(RecommendActivity.this, obj.ImageRes));
			}
			viewHolder.txtAppName.setText(obj.Title);

			return convertView;
		}

	}

	private static class ViewHolder {
		NetImageView imgAppFace;
		TextView txtAppName;
	}

	/**
	 * ImageRes holds an icon URL for server items and a drawable name for asset items.
	 */
	private class AppInfo {
		public String ImageRes;
		public String Title;
		public int Type;
		public String Package;
		public String URL;

		public String SelectImageRes;
		public String TextColor;
		public String SelectTextColor;
	}

	/**
	 * Reads the asset as text and parses it into one map per menuName entry under rootName; each
	 * map's keys become AppInfo fields. Returns null if reading or parsing throws, or if no
	 * entries are found, so callers must accept null.
	 */
	private List<AppInfo> getXmlBottomAppMenu(Context context, String xmlName, String rootName, String menuName) {
		List<AppInfo> infos = new ArrayList<AppInfo>();
		List<Map<String, String>> map;
		try {
			map = ZQXml.getXmlListValue(ZQAssets.getFromAssetsFoString(context, xmlName), rootName, menuName);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if (map == null || map.size() == 0) {
			infos = null;
		} else {
			for (int i = 0; i < map.size(); i++) {
				Map<String, String> tmpMap = map.get(i);
				AppInfo info = new AppInfo();
				info.TextColor = tmpMap.get("TextColor");
				info.SelectTextColor = tmpMap.get("SelectTextColor");
				info.ImageRes = tmpMap.get("ImageRes");
				info.SelectImageRes = tmpMap.get("SelectImageRes");
				info.Title = tmpMap.get("Title");
				// Type goes through StringUtils.SafeInt with 1 as its fallback value.
				info.Type = StringUtils.SafeInt(tmpMap.get("Type"), 1);
				info.Package = tmpMap.get("Package");
				info.URL = tmpMap.get("URL");
				infos.add(info);
			}
		}
		return infos;
	}

}
