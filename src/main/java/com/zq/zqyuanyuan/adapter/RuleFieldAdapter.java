/*
 * Lists field names with one checkbox each, reading the checked state from a static
 * position-to-Boolean map that callers toggle through getIsSelected. Constructing an adapter swaps
 * in a fresh map with every position set to false, so later getIsSelected calls see only the
 * newest adapter's state.
 */
package com.zq.zqyuanyuan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zq.zqyuanyuan.R;

import java.util.HashMap;
import java.util.List;

/**
 * 陌生人可浏览的资料项目，勾选状态按位置存在共用的 isSelected 中，开始时都未勾选
 */
public class RuleFieldAdapter extends BaseAdapter {
	/**
	 * Keys run from 0 to the list size minus 1. getView unboxes the entry, so a position with no
	 * key would throw.
	 */
	private static HashMap<Integer, Boolean> isSelected;
	private final LayoutInflater mInflater;
	private final List<String> mList;

	public RuleFieldAdapter(LayoutInflater inflater, List<String> list) {
		mInflater = inflater;
		mList = list;
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < list.size(); i++) {
			isSelected.put(i, false);
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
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
		RuleViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.rule_field_item, parent, false);
			holder = new RuleViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.rule_item_name);
			holder.cbSelected = (CheckBox) convertView.findViewById(R.id.rule_item_cb);
			convertView.setTag(holder);
		} else {
			holder = (RuleViewHolder) convertView.getTag();
		}
		holder.tvName.setText(mList.get(position));
		// Read again on every bind, so after changing the map a caller must refresh the list, for
		// example with notifyDataSetChanged, to show the change.
		boolean selected = isSelected.get(position);
		holder.cbSelected.setChecked(selected);
		// Resource 0 removes the background, so only checked rows show the selected icon.
		holder.cbSelected.setBackgroundResource(selected ? R.drawable.icon_xuanzhong_2x : 0);
		return convertView;
	}

	public static class RuleViewHolder {
		public TextView tvName;
		public CheckBox cbSelected;
	}
}
