/*
 * Builds a full-width bottom popup from a layout with two action buttons and a cancel button. The
 * constructor inflates the layout and wires cancel to dismiss the popup. One of the two init
 * methods must then set the buttons' texts and listeners before the popup is shown. The popup
 * holds the buttons as fields, so a later init call overwrites what an earlier one set.
 */
package com.zq.zqyuanyuan.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zq.zqyuanyuan.R;

/**
 * 名片详情底部弹出的菜单：两个操作按钮与取消，由 initSelectPopupWindow（删除名片、举报）或
 * initdeletePopupWindow（删除名片的两种方式）填好后 showAtLocation
 */
public class SelectPicPopupWindow extends PopupWindow {

	private Button mFirstButton, mSecondButton;

	public SelectPicPopupWindow(Context context) {
		super(context);
		// The layout is inflated with no parent because the PopupWindow becomes its container
		// through setContentView.
		View view = LayoutInflater.from(context).inflate(R.layout.select_popup_window, null);
		mFirstButton = (Button) view.findViewById(R.id.first);
		mSecondButton = (Button) view.findViewById(R.id.second);
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A focusable popup with a set background closes on the back key and on touches outside
		// it. The transparent drawable gives it a background without drawing anything.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/** 删除名片（isDeleteShow 为 false 时不显示）与举报 */
	public void initSelectPopupWindow(View.OnClickListener deleteListener, View.OnClickListener reportListener,
			boolean isDeleteShow) {
		mFirstButton.setText("删除名片");
		mFirstButton.setOnClickListener(deleteListener);
		// GONE, unlike INVISIBLE, also frees the button's space, so the report button moves up.
		mFirstButton.setVisibility(isDeleteShow ? View.VISIBLE : View.GONE);
		mSecondButton.setText("举报");
		mSecondButton.setOnClickListener(reportListener);
	}

	/** 删除名片并从对方名片夹收回我的名片，或只从我的名片夹删除 */
	public void initdeletePopupWindow(View.OnClickListener bothListener, View.OnClickListener mineListener) {
		// Visibility is not touched here, so a first button hidden by an earlier
		// initSelectPopupWindow call stays hidden.
		mFirstButton.setText("删除并收回我的名片");
		mFirstButton.setOnClickListener(bothListener);
		mSecondButton.setText("仅从名片夹删除");
		mSecondButton.setOnClickListener(mineListener);
	}
}
