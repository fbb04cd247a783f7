package com.zenleren.woshare;

public final class R {
	public static final class color{
		public static final int GSbackground =0x7f07001c;
		public static final int GStran = 0x7f07001d;// 透明
		public static final int GSgreen_title = 0x7f07001e;
		public static final int GSgreen_button = 0x7f07001f;
		public static final int GSdarkgray = 0x7f070020;
		public static final int GSwhite = 0x7f070021;// 白色
		public static final int GSccc = 0x7f070022;// ccc
		public static final int GScor1 = 0x7f070023;
		public static final int GScor2 = 0x7f070024;
		public static final int GSgray = 0x7f070025;
	}
	public static final class drawable{
		public static final int corner_layout = 0x7f02002d;// 圆角
		public static final int gs_btn_gray_style = 0x7f02003d;
		public static final int gs_btn_green_style = 0x7f02003e;// gs_btn_green_style
		public static final int gs_button_gray_press = 0x7f02003f;
		public static final int gs_button_gray_unpress = 0x7f020040;
		public static final int gs_button_green_press = 0x7f020041;
		public static final int gs_button_green_unpress = 0x7f020042;
		public static final int gs_icon48x48_goback = 0x7f020043;
		public static final int gs_icon48x48_goback2 = 0x7f020044;
		public static final int gs_icon48x48_ref = 0x7f020045;
		public static final int gs_icon48x48_ref2 = 0x7f020046;
		public static final int gs_icon_close = 0x7f020047;
		public static final int gs_loading_black_01 = 0x7f020048;
		public static final int gs_loading_woshare = 0x7f020049;
		public static final int gs_select_btn_goback = 0x7f02004a;
		public static final int gs_select_btn_refresh = 0x7f02004b;
	}
	public static final class id{
		public static final int GSWebView =0x7f0b01d3;  //webview
		public static final int GSBottomBar =0x7f0b01d4;
		public static final int GSBtnGoback = 0x7f0b01d6;// 返回
		public static final int GSProgressBar =0x7f0b01d5;   //进度
		public static final int GSBtnRefresh = 0x7f0b01d7;// 刷新
		public static final int layout_line = 0x7f0b01d8;// layout_line
		public static final int linearLayout1 = 0x7f0b01d9;// linearLayout1
		public static final int tv_title = 0x7f0b01da;// tv_title
		public static final int tv_content1 = 0x7f0b01db;// tv_content1
		public static final int btn_register = 0x7f0b01dc;// btn_register
		public static final int ibtn_close = 0x7f0b01dd;// ibtn_close
		public static final int btn_login = 0x7f0b0199;// 登陆
	}
	public static final class layout{
		public static final int gs_layout_webview = 0x7f030049;
		public static final int gs_tip_dialog = 0x7f03004a;
	}
	public static final class style{
        public static final int AppBaseTheme = 0x7f090001;
        public static final int AppTheme = 0x7f090000;
    }
}
