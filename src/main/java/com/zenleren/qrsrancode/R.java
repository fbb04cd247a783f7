package com.zenleren.qrsrancode;

public final class R {
    public static final class array {
        public static final int country_codes = 0x7f0a0000;// country_codes
        public static final int preferences_front_light_options = 0x7f0a0002;// preferences_front_light_options
        public static final int preferences_front_light_values = 0x7f0a0001;// preferences_front_light_values
    }
    public static final class color {
        public static final int contents_text = 0x7f070004;// contents_text
        public static final int encode_view = 0x7f070005;// encode_view
        public static final int help_button_view = 0x7f070006;// help_button_view
        public static final int help_view = 0x7f070007;// help_view
        public static final int possible_result_points = 0x7f070008;// possible_result_points
        public static final int result_image_border = 0x7f070009;// result_image_border
        public static final int result_minor_text = 0x7f07000a;// result_minor_text
        public static final int result_points = 0x7f07000b;// result_points
        public static final int result_text = 0x7f07000c;// result_text
        public static final int sbc_header_text = 0x7f07000d;// sbc_header_text
        public static final int sbc_header_view = 0x7f07000e;// sbc_header_view
        public static final int sbc_layout_view = 0x7f070010;// sbc_layout_view
        public static final int sbc_list_item = 0x7f07000f;// sbc_list_item
        public static final int sbc_page_number_text = 0x7f070011;// sbc_page_number_text
        public static final int sbc_snippet_text = 0x7f070012;// sbc_snippet_text
        public static final int share_text = 0x7f070013;// share_text
        public static final int share_view = 0x7f070014;// share_view
        public static final int status_text = 0x7f070016;// status_text
        public static final int status_view = 0x7f070015;// status_view
        public static final int transparent = 0x7f070017;// transparent
        /** 扫描框颜色*/
        public static final int viewfinder_frame = 0x7f070018;// viewfinder_frame
        /** 扫描框线条颜色*/
        public static final int viewfinder_laser = 0x7f070019;// viewfinder_laser
        public static final int viewfinder_mask = 0x7f07001a;// viewfinder_mask
        public static final int result_view = 0x7f07001b;// result_view
    }
    public static final class drawable {
    	/** 扫描界面背景*/
        public static final int bg_scan = 0x7f020009;// bg_scan
        public static final int icon48x48_sweep_1 = 0x7f020054;// icon48x48_sweep_1
        public static final int icon48x48_sweep_1c = 0x7f020055;// icon48x48_sweep_1c
        public static final int icon48x48_sweep_2 = 0x7f020056;// icon48x48_sweep_2
        public static final int icon48x48_sweep_3 = 0x7f020057;// icon48x48_sweep_3
        public static final int icon_scan_back = 0x7f020093;// icon_scan_back
    }
    public static final class id {
        public static final int auto_focus = 0x7f0b0000;// auto_focus
        public static final int decode = 0x7f0b0001;// decode
        public static final int decode_failed = 0x7f0b0002;// decode_failed
        public static final int decode_succeeded = 0x7f0b0003;// decode_succeeded
        public static final int encode_failed = 0x7f0b0004;// encode_failed
        public static final int encode_succeeded = 0x7f0b0005;// encode_succeeded
        public static final int launch_product_query = 0x7f0b0006;// launch_product_query
        public static final int quit = 0x7f0b0007;// quit
        public static final int restart_preview = 0x7f0b0008;// restart_preview
        public static final int return_scan_result = 0x7f0b0009;// return_scan_result
        public static final int search_book_contents_failed = 0x7f0b000a;// search_book_contents_failed
        public static final int search_book_contents_succeeded = 0x7f0b000b;// search_book_contents_succeeded
        public static final int btn_back = 0x7f0b00ba;// btn_back
        public static final int btn_light = 0x7f0b00bb;// btn_light
        public static final int btn_scanlog = 0x7f0b00bf;// btn_scanlog
        public static final int button_function = 0x7f0b00bd;// button_function
        public static final int preview_view = 0x7f0b00c2;// preview_view
        
        public static final int viewfinder_view = 0x7f0b00c3;// viewfinder_view
    }
	public static final class layout {
		public static final int activity_capture = 0x7f030004;// activity_capture
	}
	public static final class raw {
        /** 扫描提示音*/
        public static final int beep = 0x7f060000;// beep
    }
	public static final class string {
        public static final int button_ok = 0x7f0800a4;// button_ok
        public static final int msg_camera_framework_bug = 0x7f0800a5;// msg_camera_framework_bug
        public static final int preferences_actions_title = 0x7f0800a6;// preferences_actions_title
        public static final int preferences_auto_focus_title = 0x7f0800a7;// preferences_auto_focus_title
        public static final int preferences_bulk_mode_summary = 0x7f0800a8;// preferences_bulk_mode_summary
        public static final int preferences_bulk_mode_title = 0x7f0800a9;// preferences_bulk_mode_title
        public static final int preferences_copy_to_clipboard_title = 0x7f0800aa;// preferences_copy_to_clipboard_title
        public static final int preferences_custom_product_search_summary = 0x7f0800ab;// preferences_custom_product_search_summary
        public static final int preferences_custom_product_search_title = 0x7f0800ac;// preferences_custom_product_search_title
        public static final int preferences_decode_1D_title = 0x7f0800ad;// preferences_decode_1D_title
        public static final int preferences_decode_Data_Matrix_title = 0x7f0800ae;// preferences_decode_Data_Matrix_title
        public static final int preferences_decode_QR_title = 0x7f0800af;// preferences_decode_QR_title
        public static final int preferences_device_bug_workarounds_title = 0x7f0800b0;// preferences_device_bug_workarounds_title
        public static final int preferences_disable_continuous_focus_summary = 0x7f0800b1;// preferences_disable_continuous_focus_summary
        public static final int preferences_disable_continuous_focus_title = 0x7f0800b2;// preferences_disable_continuous_focus_title
        public static final int preferences_disable_exposure_title = 0x7f0800b3;// preferences_disable_exposure_title
        public static final int preferences_front_light_auto = 0x7f0800b6;// preferences_front_light_auto
        public static final int preferences_front_light_off = 0x7f0800b7;// preferences_front_light_off
        public static final int preferences_front_light_on = 0x7f0800b8;// preferences_front_light_on
        public static final int preferences_front_light_summary = 0x7f0800b4;// preferences_front_light_summary
        public static final int preferences_front_light_title = 0x7f0800b5;// preferences_front_light_title
        public static final int preferences_general_title = 0x7f0800b9;// preferences_general_title
        public static final int preferences_invert_scan_summary = 0x7f0800bb;// preferences_invert_scan_summary
        public static final int preferences_invert_scan_title = 0x7f0800ba;// preferences_invert_scan_title
        public static final int preferences_name = 0x7f0800bc;// preferences_name
        public static final int preferences_play_beep_title = 0x7f0800bd;// preferences_play_beep_title
        public static final int preferences_remember_duplicates_summary = 0x7f0800be;// preferences_remember_duplicates_summary
        public static final int preferences_remember_duplicates_title = 0x7f0800bf;// preferences_remember_duplicates_title
        public static final int preferences_result_title = 0x7f0800c0;// preferences_result_title
        public static final int preferences_scanning_title = 0x7f0800c1;// preferences_scanning_title
        public static final int preferences_search_country = 0x7f0800c2;// preferences_search_country
        public static final int preferences_supplemental_summary = 0x7f0800c5;// preferences_supplemental_summary
        public static final int preferences_supplemental_title = 0x7f0800c6;// preferences_supplemental_title
        public static final int preferences_try_bsplus = 0x7f0800c3;// preferences_try_bsplus
        public static final int preferences_try_bsplus_summary = 0x7f0800c4;// preferences_try_bsplus_summary
        public static final int preferences_vibrate_title = 0x7f0800c7;// preferences_vibrate_title
        public static final int contents_text = 0x7f08009e;// contents_text
        public static final int contents_contact = 0x7f08009f;// contents_contact
        public static final int contents_email = 0x7f0800a0;// contents_email
        public static final int contents_location = 0x7f0800a1;// contents_location
        public static final int contents_phone = 0x7f0800a2;// contents_phone
        public static final int contents_sms = 0x7f0800a3;// contents_sms
    }
	public static final class style {
        public static final int AppBaseTheme = 0x7f090001;
        public static final int AppTheme = 0x7f090000;
    }
	public static final class xml {
        public static final int preferences = 0x7f050000;// preferences
    }
}
