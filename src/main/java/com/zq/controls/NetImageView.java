/*
 * Holds a network image whose bitmap is filled in by ImageLoader; it adds nothing to ImageView
 * beyond the XML-inflation constructor.
 */
package com.zq.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示网络图片的 ImageView，图片由 ImageLoader 填入
 */
public class NetImageView extends ImageView {

	public NetImageView(Context context, AttributeSet attrs) {
		// Only the two-argument constructor exists, so this view can be built from a layout file
		// but not as new NetImageView(context).
		super(context, attrs);
	}
}
