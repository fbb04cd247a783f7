/*
 * Builds a YYTipsDialog on the given context and hands it the net tips layout through
 * initInternetTipsDialog; no reference to the dialog is kept.
 */
package com.zq.zqyuanyuan.util;

import android.content.Context;

import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.view.YYTipsDialog;

/**
 * 显示UI的帮助类
 */
public class UIHelper {

	/**
     * 显示网络不可用时的提示对话框
     */
    public static void showNetTipsDialog(Context context) {
    	YYTipsDialog mInternetTipsDialog = new YYTipsDialog(context);
    	mInternetTipsDialog.initInternetTipsDialog(R.layout.yy_net_tips_layout);
    }
		
}
