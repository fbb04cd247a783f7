/*
 * Looks up drawable ids by resource name in the app's own package; "icon" finds
 * res/drawable/icon.png.
 */
package com.zq.common.res;

import android.content.Context;

/**
 * 按名字查资源
 */
public class ZQResource {

	/** 图片资源的 id，没有时为 0 */
	public static int getDrawbleByName(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
