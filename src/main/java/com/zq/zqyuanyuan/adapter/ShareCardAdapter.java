/*
 * Lists YYUser entries with a head image, name, job, company and a selection checkbox. Selection
 * lives in a static map from row position to Boolean, so every instance shares it, and building a
 * new adapter or calling initData replaces it. Other code reads or swaps the map through
 * getIsSelected and setIsSelected. getView only copies the stored value into each checkbox.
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
import com.zq.zqyuanyuan.bean.YYUser;

import java.util.HashMap;
import java.util.List;

public class ShareCardAdapter extends BaseAdapter {
	/**
	 * This field is static, so constructing a second adapter replaces the list that an earlier
	 * instance counts and draws.
	 */
	private static List<YYUser> mList;
	private LayoutInflater mInflater;
	/**
	 * The keys are row positions, not user ids, so the map stays valid only while the list order
	 * and size stay unchanged.
	 */
	private static HashMap<Integer, Boolean> isSelected;
	private int mChecked;
	private DisplayImageOptions options;

	public ShareCardAdapter(LayoutInflater inflater, List<YYUser> list) {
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
	 * The map is cleared before refilling, so no entries survive beyond the new list's size, and
	 * every position from 0 to size-1 starts unselected. isSelected must already exist, which the
	 * constructor ensures before calling this.
	 */
	public static void initData(List<YYUser> list) {
		isSelected.clear();
		mList = list;
		for (int i = 0; i < mList.size(); i++) {
				isSelected.put(i, false);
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
		CardViewHolder holder;
		// Views are inflated and looked up only when no recycled view is offered. Otherwise the
		// holder stored in the tag is reused.
		if (convertView == null) {
			holder = new CardViewHolder();
			convertView = mInflater.inflate(R.layout.share_card_item, null);
			holder.imageHead = (ImageView) convertView.findViewById(R.id.img_list_head);
			holder.cardName = (TextView) convertView.findViewById(R.id.card_name);
			holder.cardJob = (TextView) convertView.findViewById(R.id.card_job);
			holder.cardComp = (TextView) convertView.findViewById(R.id.card_comp);
			holder.cbSelected = (CheckBox) convertView.findViewById(R.id.item_share_cb);
			convertView.setTag(holder);
		} else {
			holder = (CardViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(
				mList.get(position).getHeadimg(), holder.imageHead, options);
		holder.cardName.setText(mList.get(position).getName());
		holder.cardJob.setText(mList.get(position).getJob());
		holder.cardComp.setText(mList.get(position).getCompany());
		// The stored Boolean is unboxed, so every shown position needs an entry in the map.
		// initData guarantees this for the list it was given.
		holder.cbSelected.setChecked(getIsSelected().get(position));
		
		return convertView;
	}

	public class CardViewHolder {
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
	 * Replacing the map affects all instances. The new map must hold an entry for each shown
	 * position.
	 */
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		ShareCardAdapter.isSelected = isSelected;
	}


}
