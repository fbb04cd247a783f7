/*
 * Lists messages from a cursor, each row showing sender name, formatted time, content and a
 * rounded avatar. bindView converts the current row to a MsgItem and fills a Holder cached in the
 * row's tag. getItem moves the cursor to a position and converts that row. The adapter starts with
 * no cursor, so one must be swapped in before any rows appear.
 */
package com.zq.zqyuanyuan.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.bean.MsgItem;

public class MsgAdapter extends CursorAdapter {
	private LayoutInflater mLayoutInflater;
	private DisplayImageOptions options;
	public MsgAdapter(Context context) {
		super(context, null, false);
		mLayoutInflater=LayoutInflater.from(context);
		// Placeholder, empty-URI and failed loads show the logo drawable rather than the default
		// avatar. Avatars are cached in memory and on disk and drawn with a 10-pixel corner
		// radius.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_logo_3x)
		.showImageForEmptyUri(R.drawable.icon_logo_3x)
		.showImageOnFail(R.drawable.icon_logo_3x)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(10))	
		.build();
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		Holder holder = (Holder) view.getTag();
		// The holder is built on the first bind of an inflated row, and recycled rows reuse it
		// without further lookups.
		if(holder == null) {
			holder = new Holder(view);
			view.setTag(holder);
		}
		MsgItem msgItem= MsgItem.fromCursor(cursor);
		holder.mNameTextView.setText(msgItem.getName());
		holder.mTimeTextView.setText(msgItem.getFormattime());
		holder.mDescriptionTextView.setText(msgItem.getContent());
		// The loader comes from the singleton on each bind rather than from a field. Because image
		// views are recycled, each request targets the view that now belongs to this row.
		ImageLoader.getInstance().displayImage(msgItem.getHeadimg(), holder.mHeaderImageView, options);
	}

	@Override
	public MsgItem getItem(int position) {
		Cursor cursor = getCursor();
		// This moves the adapter's cursor and returns a new MsgItem built from the row at that
		// position.
		cursor.moveToPosition(position);
		return MsgItem.fromCursor(cursor);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return mLayoutInflater.inflate(R.layout.layout_item_msg, null);
	}
	static class Holder {
		ImageView mHeaderImageView;
		TextView mNameTextView;
		TextView mDescriptionTextView;
		TextView mTimeTextView;
		public Holder(View view) {
			mHeaderImageView  = (ImageView) view.findViewById(R.id.img_list_head);
			mNameTextView = (TextView) view.findViewById(R.id.msg_from);
			mTimeTextView = (TextView) view.findViewById(R.id.msg_time);
			mDescriptionTextView = (TextView) view.findViewById(R.id.msg_tips);
		}
	}
}
