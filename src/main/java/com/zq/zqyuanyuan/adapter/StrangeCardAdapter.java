/*
 * Lists StrangeUser entries with a head image, name, job, company and a checkbox. Users who are
 * already friends start checked, and checked rows get a highlight background. Selection is kept in
 * a static position-to-Boolean map that every instance shares, and the constructor and initData
 * rebuild it. Other code reads or replaces the map through getIsSelected and setIsSelected.
 * getView only reflects the stored state.
 */
package com.zq.zqyuanyuan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.bean.StrangeUser;

import java.util.HashMap;
import java.util.List;

public class StrangeCardAdapter extends BaseAdapter {
	/**
	 * This field is static, so constructing another adapter replaces the list every instance
	 * counts and draws.
	 */
	private static List<StrangeUser> mList;
	private LayoutInflater mInflater;
	/**
	 * The map is keyed by row position and shared by all instances through the static field.
	 */
	private static HashMap<Integer, Boolean> isSelected;
	private int mChecked;
	private DisplayImageOptions options;

	public StrangeCardAdapter(LayoutInflater inflater, List<StrangeUser> list) {
		mList = list;
		mInflater = inflater;
		mChecked=-1;
		
		isSelected = new HashMap<Integer, Boolean>();
		initData(list);
		
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_morentouxiang_2x)
				.showImageForEmptyUri(R.drawable.icon_morentouxiang_2x)
				.showImageOnFail(R.drawable.icon_morentouxiang_2x)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(10)).build();
	}
	public void setChecked(int checked) {
	    mChecked = checked;
	}

	/**
	 * The map is cleared and refilled from each user's isIsfriend flag. For a list of friend,
	 * stranger, friend, the map becomes {0:true, 1:false, 2:true}. isSelected must exist before
	 * this runs, which the constructor ensures.
	 */
	public static void initData(List<StrangeUser> list) {
		isSelected.clear();
		mList = list;
		for (int i = 0; i < mList.size(); i++) {
			if(mList.get(i).isIsfriend()){
				isSelected.put(i, true);
			}else{
				isSelected.put(i, false);
			}
		}
		
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MyViewHolder holder;
		// Inflation and view lookups happen only for a new row. Recycled rows reuse the holder
		// from their tag.
		if (convertView == null) {
			holder = new MyViewHolder();
			convertView = mInflater.inflate(R.layout.strange_card_item, null);
			holder.imageHead = (ImageView) convertView
					.findViewById(R.id.img_list_head);
			holder.cardName = (TextView) convertView
					.findViewById(R.id.card_name);
			holder.cardJob = (TextView) convertView.findViewById(R.id.card_job);
			holder.cardComp = (TextView) convertView
					.findViewById(R.id.card_comp);
			holder.cbSelected = (CheckBox) convertView.findViewById(R.id.item_cb);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		holder.cardName.setText(mList.get(position).getName());
		holder.cardJob.setText(mList.get(position).getJob());
		holder.cardComp.setText(mList.get(position).getCompany());
		ImageLoader.getInstance().displayImage(
				mList.get(position).getHeadimg(), holder.imageHead, options);
		// The stored Boolean is unboxed, so every shown position needs a map entry.
		boolean b=getIsSelected().get(position);
		holder.cbSelected.setChecked(b);
		// The background is set in both branches, with 0 clearing it, because a recycled row may
		// still carry the selected drawable.
		if(b){//实现选中背景颜色的变化
			holder.cbSelected.setBackgroundResource(R.drawable.icon_xuanzhong_2x);
		}else{
			holder.cbSelected.setBackgroundResource(0);
			}
		return convertView;
	}

	public class MyViewHolder {
		public ImageView imageHead;
		public TextView cardName;
		public TextView cardJob;
		public TextView cardComp;
		public CheckBox cbSelected;
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * Replacing the map changes selection for all instances. The new map must cover every position
	 * that getView will show.
	 */
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		StrangeCardAdapter.isSelected = isSelected;
	}


}
