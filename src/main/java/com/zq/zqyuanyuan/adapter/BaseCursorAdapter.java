/*
 * Gives cursor-backed list adapters a shared inflater, the global image loader and one set of
 * avatar display options. It starts with no cursor and no automatic requery, so subclasses bind
 * rows only after a cursor has been supplied.
 */
package com.zq.zqyuanyuan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.CursorAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zq.zqyuanyuan.R;

public abstract class BaseCursorAdapter extends CursorAdapter {
	protected LayoutInflater mLayoutInflater;
	protected ImageLoader mImageLoader;
	protected DisplayImageOptions options;
	public BaseCursorAdapter( Context context) {
		super(context, null, false);
		mLayoutInflater=LayoutInflater.from(context);
		mImageLoader=ImageLoader.getInstance();
	    // Loading, empty-URI and failure states all show the same default drawable. Images are
	    // cached in memory and on disk, and drawn with a 10-pixel corner radius. RGB_565 drops
	    // alpha to use half the memory per pixel of ARGB_8888.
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
}
