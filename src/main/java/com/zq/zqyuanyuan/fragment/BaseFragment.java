/*
 * Base class for the app's tab fragments: it keeps the attaching activity as a MainActivity for
 * the sliding menu, holds shared loader id constants, and allows full-screen sliding-menu swipes
 * only for a logged-in user.
 */
package com.zq.zqyuanyuan.fragment;

import android.app.Activity;
import android.app.Fragment;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.zq.zqyuanyuan.MainActivity;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;

public abstract class BaseFragment extends Fragment {
    public static final int NAME_CARD_LOADER = 0;
    public static final int GROUP_LOADER = 1;
    public static final int NAME_CARD_POST_LOADER = 2;
    public static final int USER_MSG_LOADER = 3;
    protected MainActivity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if this fragment is attached to any other activity.
        mActivity = (MainActivity) activity;
    }

    public void canScrollLeftAndRight() {
        if (SharedPreferencesUtils.isUserLogin(getActivity())) {
            mActivity.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        } else {
            mActivity.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        }
    }
}
