/*
 * Shows friend groups from a cursor as rows with a name and, in edit mode, delete and edit icons.
 * bindView builds a Group from the current row and fills a Holder cached in the view's tag.
 * getItem moves the cursor to rebuild a Group for a position. Clicks on both icons go to the one
 * listener passed in, which must tell them apart from the clicked view.
 */
package com.zq.zqyuanyuan.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.bean.Group;

public class GroupAdapter extends CursorAdapter {
	private LayoutInflater mLayoutInflater;
	private boolean mIsEdit;
	private android.view.View.OnClickListener mOnClickListener;

	public GroupAdapter( Context context, boolean isEdit,View.OnClickListener onClickListener) {
		super(context, null, false);
		mLayoutInflater=LayoutInflater.from(context);
		mIsEdit = isEdit;
		mOnClickListener=onClickListener;
	}
	@Override
	public Group getItem(int position) {
		Cursor cursor = getCursor();
		// This moves the adapter's cursor, and each call returns a new Group object.
		cursor.moveToPosition(position);
		return Group.fromCursor(cursor);
	}
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		Holder holder = (Holder) view.getTag();
		// The holder is created once per inflated row and reused when the list recycles that view,
		// so findViewById runs only on the first bind.
		if(holder == null) {
			holder = new Holder(view);
			view.setTag(holder);
		}
		Group group= Group.fromCursor(cursor);
		// The two fixed group names never show edit or delete icons, and outside edit mode no
		// group does. Both branches set visibility because a recycled row keeps its previous
		// state.
		if(group.getName().equals("全部好友") || group.getName().equals("未分组好友") || !mIsEdit) {
			holder.mDeleteGroupView.setVisibility(View.GONE);
			holder.mEditGroupView.setVisibility(View.GONE);
		}else {
			holder.mDeleteGroupView.setVisibility(View.VISIBLE);
			holder.mEditGroupView.setVisibility(View.VISIBLE);
		}
		// The listener is set again on every bind, so recycled rows always use the current one.
		holder.mDeleteGroupView.setOnClickListener(mOnClickListener);
		holder.mEditGroupView.setOnClickListener(mOnClickListener);
		holder.mGroupNameTextView.setText(group.getName());
	}
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return mLayoutInflater.inflate(R.layout.group_row, null);
	}
	static class Holder {
		TextView mGroupNameTextView;
		ImageView mDeleteGroupView;
		ImageView mEditGroupView;
		public Holder(View view) {
			mGroupNameTextView=(TextView) view.findViewById(R.id.group_name);
			// The text colour is forced to black once, when the holder is built.
			mGroupNameTextView.setTextColor(Color.BLACK);
			mDeleteGroupView = (ImageView) view.findViewById(R.id.delete_group);
			mEditGroupView = (ImageView) view.findViewById(R.id.edit_group);
		}
	}
}
