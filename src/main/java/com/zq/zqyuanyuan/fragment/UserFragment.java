/*
 * Account page that switches between a logged-in view and a logged-out view, based on the flag
 * stored in SharedPreferencesUtils. onCreateView builds the views through initView. setVisibility
 * then fills them from preferences, and it runs again on onResume and whenever the fragment is
 * shown after being hidden. The isLogin field caches the result of the latest refresh, and onClick
 * uses it to send each tap either to its feature screen or to the login screen. Settings and
 * feedback open whatever the login state.
 */
package com.zq.zqyuanyuan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.activity.EditYYNameCardActivity;
import com.zq.zqyuanyuan.activity.NameCardInfoActivity;
import com.zq.zqyuanyuan.activity.Share2Activity;
import com.zq.zqyuanyuan.usercenter.LoginWoShareActivity;
import com.zq.zqyuanyuan.usercenter.ManagerCard;
import com.zq.zqyuanyuan.usercenter.ManagerCardRule;
import com.zq.zqyuanyuan.usercenter.UserFeedbackActivity;
import com.zq.zqyuanyuan.usercenter.UserSettingActivity;
import com.zq.zqyuanyuan.util.Constants;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;

public class UserFragment extends BaseFragment implements View.OnClickListener {

	private static final String TAG = "UserFragment";
	/**
	 * Written by onCreateView and again by each setVisibility call, so click handling follows the
	 * state from the most recent refresh, not the live preference value.
	 */
	private boolean 			isLogin = false;

	private TextView mTvUserInfo			;
	private TextView mTvUserName			;
	private TextView mTvBtnTitle			;
	private TextView mTvLoginYYId			;
	private RelativeLayout mEditCardLayout	;
	private RelativeLayout mEditShareLayout	;
	private LinearLayout llLoginTipsLayout	;
	private ImageView headImageView;
	/**
	 * Screen density read in initView. At 2.0 or above it hides two icons and shrinks the account
	 * id text.
	 */
	private float 	mDensity				;

	private DisplayImageOptions options;

	/**
	 * Arguments are attached only when non-null, so a null Bundle leaves getArguments() returning
	 * null.
	 */
	public static UserFragment newInstance(Bundle args) {

		UserFragment fifthFragment = new UserFragment();
		if (args != null) {

			fifthFragment.setArguments(args);
		}

		return fifthFragment;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Avatar display options: the same default drawable is shown while loading, for an empty
		// URI and on failure. The image is cached in memory and on disk, EXIF orientation is
		// honoured, and corners are rounded with radius 10.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_morentouxiang_2x)
		.showImageForEmptyUri(R.drawable.icon_morentouxiang_2x)
		.showImageOnFail(R.drawable.icon_morentouxiang_2x).cacheInMemory(true)
		.cacheOnDisc(true).considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(10)).build();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_user, null, false);

		isLogin = SharedPreferencesUtils.isUserLogin(getActivity());
		initView(view);
		return view;

	}

	@Override
	public void onResume() {

		super.onResume();
		Log.d(TAG,"onResume isLogin="+isLogin);
		// Re-reads login state and profile on every resume, so changes made on the login or edit
		// screens show up when the user returns.
		setVisibility();

		// disable sliding menu touch on this page
		mActivity.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG,"onDestroy");
	}

	/**
	 * A fragment that is shown or hidden through a transaction gets no onResume, so the refresh
	 * and touch-mode reset are repeated here when it becomes visible.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {

		super.onHiddenChanged(hidden);
		Log.d(TAG,"onHiddenChanged isLogin="+isLogin);
		if (hidden==false) {
			setVisibility ();

			// TOUCHMODE_NONE stops swipes on the content from opening the sliding menu while this
			// page is showing.
			mActivity.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		}

	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// The main header button opens login when logged out, or the user's own card when logged
		// in. The card id is passed as a String because "" is prepended.
		case 	R.id.ll_login_btn:
			if (!isLogin) {
				Intent i = new Intent(getActivity(), LoginWoShareActivity.class);
				startActivity(i);
			} else {
				Intent i = new Intent(getActivity(), NameCardInfoActivity.class);
				i.putExtra(
						"cardid",""+SharedPreferencesUtils.getCardId(getActivity().getApplicationContext()));
				startActivity(i);
			}
			break;

		case  R.id.rl_edit_card:
			if (isLogin) {
				Intent i = new Intent(getActivity(), EditYYNameCardActivity.class);
				startActivity(i);
			} else {
				Intent i = new Intent(getActivity(), LoginWoShareActivity.class);
				startActivity(i);
			}
			break;

		// Share extras match the set sent by RightMenuFragment: a share link built from card id
		// and user id, plus name, job, company, avatar and the raw card id.
		case R.id.rl_share_card:
			if (isLogin) {
				Intent i = new Intent(getActivity(), Share2Activity.class);
				i.putExtra(
						"share_link",Constants.getShareLink("http://namecard.example/m/card/?",
								SharedPreferencesUtils.getCardId(getActivity()
										.getApplicationContext()) + "", SharedPreferencesUtils.getUserId(getActivity()
												.getApplicationContext()) + ""));
				i.putExtra("name",	SharedPreferencesUtils
						.getUserName(getActivity().getApplicationContext()));
				i.putExtra("job",	SharedPreferencesUtils
						.getYYJob(getActivity().getApplicationContext()));
				i.putExtra("company",	SharedPreferencesUtils
						.getYYCompany(getActivity().getApplicationContext()));
				i.putExtra("headimg",	SharedPreferencesUtils
						.getYYHead(getActivity().getApplicationContext()));
				i.putExtra("cardid",	SharedPreferencesUtils
						.getCardId(getActivity().getApplicationContext()));
				startActivity(i);
				
			
				
			} else {
				Intent i = new Intent(getActivity(), LoginWoShareActivity.class);
				startActivity(i);
			}
			break;
		case R.id.rl_stranger:
			if (isLogin) {
				Intent iManagerCard = new Intent(mActivity,
						ManagerCard.class);
				mActivity.startActivity(iManagerCard);
				
				
			} else {
				Intent i = new Intent(getActivity(), LoginWoShareActivity.class);
				startActivity(i);
			}
			break;
		case R.id.rl_rule:
			if (isLogin) {
				Intent i = new Intent(mActivity, ManagerCardRule.class);
				mActivity.startActivity(i);
			} else {
				Intent i = new Intent(getActivity(), LoginWoShareActivity.class);
				startActivity(i);
			}
			break;
		// Settings and feedback are reachable without logging in, unlike the other entries.
		case R.id.rl_setting:
			// 用户设置页面
			Intent intentSettint = new Intent(mActivity,
					UserSettingActivity.class);
			mActivity.startActivity(intentSettint);
			break;
		case R.id.rl_feedback:
			// 用户反馈页面
			Intent intent = new Intent(mActivity, UserFeedbackActivity.class);
			mActivity.startActivity(intent);
			break;

		default:
			break;
		}

	}

	/**
	 * Density is read first because the setVisibility call below uses mDensity to size the account
	 * id text. Calling setVisibility here fills the views before the first onResume.
	 */
	private void initView(View v) {

		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		mDensity =dm.density;

		RelativeLayout rlFeedback = (RelativeLayout) v.findViewById(R.id.rl_feedback);
		rlFeedback.setOnClickListener(this);

		RelativeLayout rlSetting = (RelativeLayout) v.findViewById(R.id.rl_setting);
		rlSetting.setOnClickListener(this);

		RelativeLayout rlStrange = (RelativeLayout) v.findViewById(R.id.rl_stranger);
		rlStrange.setOnClickListener(this);
		
		RelativeLayout rlRule = (RelativeLayout) v.findViewById(R.id.rl_rule);
		rlRule.setOnClickListener(this);

		v.findViewById(R.id.ll_login_btn).setOnClickListener(this);

		mTvUserName = (TextView)v.findViewById(R.id.tv_login_name);
		mTvUserName.setText(SharedPreferencesUtils.getUserName(getActivity()));

		mTvBtnTitle = (TextView)v.findViewById(R.id.tv_btn_title);
		mTvLoginYYId = (TextView)v.findViewById(R.id.tv_login_yy_id);
		mTvUserInfo = (TextView)v.findViewById(R.id.tv_user_info);

		mEditCardLayout = (RelativeLayout)v.findViewById(R.id.rl_edit_card);
		mEditCardLayout.setOnClickListener(this);
		mEditShareLayout = (RelativeLayout)v.findViewById(R.id.rl_share_card);
		mEditShareLayout.setOnClickListener(this);


		headImageView = (ImageView)v.findViewById(R.id.img_login_head);

		llLoginTipsLayout = (LinearLayout)v.findViewById(R.id.ll_login_tips);

		setVisibility ();
		// For example, density 2.0 hides the edit and share icons, while 1.5 keeps them.
		if (mDensity>=2.0) {
			v.findViewById(R.id.img_edit).setVisibility(View.GONE);
			v.findViewById(R.id.img_share).setVisibility(View.GONE);
		}

	}

	/**
	 * Requires initView to have assigned all view fields first, otherwise the setText calls would
	 * fail on null views.
	 */
	private void setVisibility () {

		isLogin = SharedPreferencesUtils.isUserLogin(getActivity());
		if (isLogin) {

			mTvBtnTitle.setText("查看\n名片");
			mTvLoginYYId.setVisibility(View.VISIBLE);
			if (mDensity>=2.0) mTvLoginYYId.setTextSize(10);
			String textYYId = "原原帐号:"+SharedPreferencesUtils.getUserAccount(getActivity());
			mTvLoginYYId.setText(textYYId);


			// The completion tip stays visible if any one of the five fields (avatar, name,
			// mobile, job, company) is null or empty. It is hidden only when all five are filled.
			if (TextUtils.isEmpty(SharedPreferencesUtils.getYYHead(getActivity())) ||
					TextUtils.isEmpty(SharedPreferencesUtils.getUserName(getActivity())) ||
					TextUtils.isEmpty(SharedPreferencesUtils.getYYMobile(getActivity()))||
					TextUtils.isEmpty(SharedPreferencesUtils.getYYJob(getActivity()))||
					TextUtils.isEmpty(SharedPreferencesUtils.getYYCompany(getActivity())) ){

				mTvUserInfo.setText("请完善您的个人资料\n包括头像、姓名、手机、单位名称、职位");
				llLoginTipsLayout.setVisibility(View.VISIBLE);
			}else {
				llLoginTipsLayout.setVisibility(View.GONE);
			}
			mTvUserName.setText(SharedPreferencesUtils.getUserName(getActivity()));

			ImageLoader.getInstance().displayImage(SharedPreferencesUtils.getYYHead(getActivity()), headImageView, options);
		} else {

			// In the logged-out branch the account id line is hidden, and the tips layout is
			// always shown with a prompt to log in.
			mTvBtnTitle.setText("点击\n登录");
			mTvLoginYYId.setVisibility(View.GONE);
			mTvLoginYYId.setText("未登录，无信息");
			mTvUserInfo.setText("请先登录");
			llLoginTipsLayout.setVisibility(View.VISIBLE);

			mTvUserName.setText("未登录");
		}

		// This runs in both branches, so even when logged out the avatar view loads whatever head
		// URL is stored. An empty value falls back to the default drawable set in options.
		ImageLoader.getInstance().displayImage(SharedPreferencesUtils.getYYHead(getActivity()), headImageView, options);

	}


}
