/*
 * Adds nothing to MyGridView: its single constructor passes the context and attributes through so
 * that the grid can be inflated from XML.
 */
package com.zq.zqyuanyuan.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zq.controls.MyGridView;

/**
 * 名片界面里放在 ScrollView 中的图片网格：即 MyGridView，展开全部行
 */
public class CompatibleGridView extends MyGridView {

	public CompatibleGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
