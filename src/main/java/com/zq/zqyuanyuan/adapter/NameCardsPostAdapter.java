/*
 * Lists posted name cards from a cursor. Each row shows the poster's name, job, description,
 * publish date and a rounded avatar, plus a divider line hidden on the last row. bindView turns
 * the current row into a NameCardPost and fills a Holder kept in the row's tag. getItem
 * repositions the cursor and converts the row at a given position. Until a cursor is supplied, the
 * list stays empty.
 */
package com.zq.zqyuanyuan.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.TextUtils;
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
import com.zq.zqyuanyuan.bean.NameCardPost;

public class NameCardsPostAdapter extends CursorAdapter {
	private LayoutInflater mLayoutInflater;
	private DisplayImageOptions options;
	private ImageLoader mImageLoader;
	public NameCardsPostAdapter(Context context) {
		super(context, null, false);
		mLayoutInflater=LayoutInflater.from(context);
		mImageLoader=ImageLoader.getInstance();
	    // The same default drawable covers loading, empty-URI and failure. Avatars are cached in
	    // memory and on disk, rounded with a 10-pixel radius, and decoded as RGB_565, which uses
	    // two bytes per pixel and no alpha.
	    options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_morentouxiang_2x)
		.showImageForEmptyUri(R.drawable.icon_morentouxiang_2x)
		.showImageOnFail(R.drawable.icon_morentouxiang_2x)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(10))	
		.bitmapConfig(Bitmap.Config.RGB_565)//图片解码的颜色格式
		.build();
	}
	
	@Override
	public NameCardPost getItem(int position) {
		Cursor cursor = getCursor();
		// This moves the adapter's cursor, and each call builds a new NameCardPost.
		cursor.moveToPosition(position);
		return NameCardPost.fromCursor(cursor);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return mLayoutInflater.inflate(R.layout.item_name_card_post, null);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		Holder holder = (Holder) view.getTag();
		// The holder is created on the first bind of an inflated row and reused after recycling.
		if(holder == null) {
			holder = new Holder(view);
			view.setTag(holder);
		}
		NameCardPost nameCardPost= NameCardPost.fromCursor(cursor);
		// A null or empty surname shows the name alone. Otherwise the two are joined with no
		// separator, so surname "Li" and name "Ming" show as "LiMing".
		if(!TextUtils.isEmpty(nameCardPost.getSur())){
			holder.mNameTextView.setText(nameCardPost.getSur()+nameCardPost.getName());
		}else{
			holder.mNameTextView.setText(nameCardPost.getName());
		}
		holder.mJobTextView.setText(nameCardPost.getJob());
		holder.mDescriptionTextView.setText(nameCardPost.getDescription());
		holder.mPublishTextView.setText(nameCardPost.formatPublishDate());
		mImageLoader.displayImage(nameCardPost.getHead_url(), holder.mHeaderImageView, options);
		// During bindView the cursor sits on the row being bound, so isLast is true only for the
		// final row. Both branches set visibility because a recycled view may come from the last
		// row.
		if(cursor.isLast()){
			holder.bottomLineView.setVisibility(View.GONE);
		}else{
			holder.bottomLineView.setVisibility(View.VISIBLE);
		}
	}
	
	static class Holder {
		ImageView mHeaderImageView;
		TextView mNameTextView;
		TextView mJobTextView;
		TextView mDescriptionTextView;
		TextView mPublishTextView;
		View bottomLineView;
		public Holder(View view) {
			mHeaderImageView = (ImageView) view.findViewById(R.id.head_img);
			mNameTextView =  (TextView) view.findViewById(R.id.name);
			mJobTextView = (TextView) view.findViewById(R.id.job);
			mDescriptionTextView = (TextView) view.findViewById(R.id.description);
			mPublishTextView = (TextView) view.findViewById(R.id.date);
			bottomLineView=view.findViewById(R.id.bottom_line);
		}
	}
}
