/*
 * Shows either a login prompt or, for a logged-in user, the user's name and a QR code built from
 * the stored card and user ids, with buttons to log in, scan a code or open the QR code screen.
 * updateLoginUI picks between the two layouts and runs each time the tab resumes or is shown
 * again, so the view follows login changes made elsewhere.
 */
package com.zq.zqyuanyuan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.activity.BaseQRCodeActivity;
import com.zq.zqyuanyuan.qrcode.QRScanActivity;
import com.zq.zqyuanyuan.usercenter.LoginWoShareActivity;
import com.zq.zqyuanyuan.util.Constants;
import com.zq.zqyuanyuan.util.ImageUtil;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;

public class ExchangeCardFragment extends BaseFragment {
    private static final String TAG = "ExchangeCardFragment";
    private Button mBtnScan, btnLogin;
    private RelativeLayout mNoLoginLayout;
    private RelativeLayout mIsLoginLayout;
    private TextView mTvDescName;
    private LinearLayout mToBaseQRCode;
    private ImageView mQRCode;

    public static ExchangeCardFragment newInstance(Bundle args) {
        ExchangeCardFragment thirdFragment = new ExchangeCardFragment();
        if (args != null) {
            thirdFragment.setArguments(args);
        }
        return thirdFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exchange_card, null, false);
        // initView must run here, before onResume, because updateLoginUI reads the views it looks
        // up.
        initView(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateLoginUI();
        // The sliding-menu swipe is disabled while this tab is on screen, both on resume and when
        // shown again.
        mActivity.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
    }

    /**
     * Login state is read from SharedPreferencesUtils; after each call exactly one of the two
     * layouts is visible.
     */
    private void updateLoginUI() {
        if (SharedPreferencesUtils.isUserLogin(getActivity())) {
            mNoLoginLayout.setVisibility(View.GONE);
            mIsLoginLayout.setVisibility(View.VISIBLE);
            // An empty or missing user name falls back to the stored account for the title.
            if (!TextUtils.isEmpty(SharedPreferencesUtils.getUserName(getActivity()))) {
                mTvDescName.setText(SharedPreferencesUtils.getUserName(getActivity()));
            } else {
                mTvDescName.setText(SharedPreferencesUtils.getUserAccount(getActivity()));
            }
            // The QR code is drawn from the stored card id and user id each time the login state
            // is shown, so it follows a later login; changing its size means changing both 400
            // values.
            mQRCode.setImageBitmap(ImageUtil.createQRImage(
                    Constants.getShareLink("http://namecard.example/m/card/?", SharedPreferencesUtils.getCardId(getActivity().getApplicationContext()) + "", SharedPreferencesUtils.getUserId(getActivity().getApplicationContext()) + "")
                    , 400, 400));

        } else {
            mNoLoginLayout.setVisibility(View.VISIBLE);
            mIsLoginLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing a fragment does not call onResume, so the same refresh is repeated
        // here whenever the tab is shown.
        if (!hidden) {
            updateLoginUI();
            mActivity.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        }
    }

    /**
     * Looks up every view the fragment keeps and wires the three clickable ones to the shared
     * listener below.
     */
    private void initView(View v) {
        mNoLoginLayout = (RelativeLayout) v.findViewById(R.id.rl_login_status);
        mIsLoginLayout = (RelativeLayout) v.findViewById(R.id.rl_is_login);
        btnLogin = (Button) v.findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(mOnClickListener);
        mBtnScan = (Button) v.findViewById(R.id.btn_scan);
        mBtnScan.setOnClickListener(mOnClickListener);
        mTvDescName = (TextView) v.findViewById(R.id.tv_desc_name);
        mToBaseQRCode = (LinearLayout) v.findViewById(R.id.ll_title);
        mToBaseQRCode.setOnClickListener(mOnClickListener);
        mQRCode = (ImageView) v.findViewById(R.id.img_qrcode);
    }

    /**
     * Each clickable view starts its own activity through the host activity: the title row opens
     * the QR code screen, the scan button the scanner, and the login button the login screen.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.ll_title:
                    final Intent i = new Intent(mActivity,
                            BaseQRCodeActivity.class);
                    mActivity.startActivity(i);
                    break;
                case R.id.btn_scan:
                    final Intent intent = new Intent(mActivity,
                            QRScanActivity.class);
                    mActivity.startActivity(intent);
                    break;
                case R.id.btn_login:
                    final Intent loginIntent = new Intent(mActivity,
                            LoginWoShareActivity.class);
                    mActivity.startActivity(loginIntent);
                    break;
            }
        }
    };
}
