/*
 * Hosts the five bottom tabs: a tap recolors the tab icons and labels and shows the matching
 * fragment in R.id.content, hiding every other tab fragment it tracks. Fragments are created
 * through FragmentFactory on a tab's first visit and found again by tag afterwards. They are kept
 * in a tag-keyed map that onCreate seeds with any the manager restored. Switching tabs also
 * decides whether the sliding menu opens by swipe.
 */
package com.zq.zqyuanyuan.fragment;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

public class MainFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Five icons indexed by tab position, matching the order of imgNormalIds and imgPressedIds.
     */
    private ImageView mImageViews[];
    /**
     * Only four labels: the exchange tab has none, so label indexes skip position 2.
     */
    private TextView mTextViews[];
    /**
     * Maps each tag to a tab fragment that was added or restored; setFragment hides every entry
     * except the selected one.
     */
    private Map<String, BaseFragment> mFragments;

    private static final int[] imgNormalIds = new int[] { R.drawable.icon_renmai_normal, R.drawable.icon_mingpianjia_normal,
            R.drawable.icon_jiaohuan_normal, R.drawable.icon_xiaoxi_normal, R.drawable.icon_yonghuzhongxin_normal };
    private static final int[] imgPressedIds = new int[] { R.drawable.icon_renmai1_pressed, R.drawable.icon_mingpianjia_pressed,
            R.drawable.icon_jiaohuan_pressed, R.drawable.icon_xiaoxi_pressed, R.drawable.icon_yonghuzhongxin_pressed };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragments = new HashMap<>();
        // Tab fragments the manager restored after recreation are tracked too, so they are hidden
        // like the others.
        for (String tag : new String[] { FragmentFactory.FIRST_FRAGMENT_TAG, FragmentFactory.SECOND_FRAGMENT_TAG,
                FragmentFactory.THIRD_FRAGMENT_TAG, FragmentFactory.FOURTH_FRAGMENT_TAG, FragmentFactory.FIFTH_FRAGMENT_TAG }) {
            BaseFragment fragment = (BaseFragment) getFragmentManager().findFragmentByTag(tag);
            if (fragment != null) {
                mFragments.put(tag, fragment);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, null, false);
        view.findViewById(R.id.contacts).setOnClickListener(this);
        view.findViewById(R.id.name_card_box).setOnClickListener(this);
        view.findViewById(R.id.exchange).setOnClickListener(this);
        view.findViewById(R.id.message).setOnClickListener(this);
        view.findViewById(R.id.mine).setOnClickListener(this);

        mTextViews = new TextView[4];
        mTextViews[0] = (TextView) view.findViewById(R.id.contacts_text);
        mTextViews[1] = (TextView) view.findViewById(R.id.name_card_box_text);
        mTextViews[2] = (TextView) view.findViewById(R.id.message_text);
        mTextViews[3] = (TextView) view.findViewById(R.id.mine_text);

        mImageViews = new ImageView[5];
        mImageViews[0] = (ImageView) view.findViewById(R.id.contacts_img);
        mImageViews[1] = (ImageView) view.findViewById(R.id.name_card_box_img);
        // The exchange tab's icon is its clickable view itself, while the other tabs have a
        // separate image id.
        mImageViews[2] = (ImageView) view.findViewById(R.id.exchange);
        mImageViews[3] = (ImageView) view.findViewById(R.id.message_img);
        mImageViews[4] = (ImageView) view.findViewById(R.id.mine_img);

        // The first tab is selected on every view creation, so a recreated view starts again at
        // tab 0.
        setFragment(0, FragmentFactory.FIRST_FRAGMENT_TAG);
        changeTextView(0);
        changeImageView(0);
        return view;
    }

    private void setFragment(int position, String tag) {
        FragmentManager fm = getFragmentManager();
        // The lookup by tag comes first, so a tab's fragment is created and added only once and
        // later visits reuse it.
        BaseFragment fragment = (BaseFragment) fm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = FragmentFactory.createFragment(position, null);
            mFragments.put(tag, fragment);
            // commit() is asynchronous, so the add runs when the manager next executes pending
            // transactions, ahead of the show and hide commits queued below.
            fm.beginTransaction().add(R.id.content, fragment, tag).commit();
        }

        for (Map.Entry<String, BaseFragment> entry : mFragments.entrySet()) {

            if (tag.equals(entry.getKey())) {
                // A freshly created fragment is not hidden, so only a fragment hidden earlier is
                // shown again.
                if (fragment.isHidden()) {
                    fm.beginTransaction().show(fragment).commit();
                }
            } else {
                // Every other tracked fragment gets its own hide transaction, even if it is
                // already hidden.
                fm.beginTransaction().hide(entry.getValue()).commit();
            }
        }

        // Only the second tab, and only for a logged-in user, lets a full-screen swipe open the
        // sliding menu; every other tab turns swiping off.
        if (tag.equals(FragmentFactory.SECOND_FRAGMENT_TAG)) {
            if (SharedPreferencesUtils.isUserLogin(getActivity())) {
                mActivity.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            } else {
                mActivity.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            }
        } else {
            mActivity.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        }

    }

    @Override
    public void onClick(View v) {
        String tag;
        // Each case highlights its tab before switching; the exchange case sets icon and label in
        // the other order, with the same result.
        switch (v.getId()) {
            case R.id.contacts:
                changeTextView(0);
                changeImageView(0);
                tag = FragmentFactory.FIRST_FRAGMENT_TAG;
                setFragment(0, tag);
                break;
            case R.id.name_card_box:
                changeTextView(1);
                changeImageView(1);
                tag = FragmentFactory.SECOND_FRAGMENT_TAG;
                setFragment(1, tag);
                break;
            case R.id.message:
                changeTextView(3);
                changeImageView(3);
                tag = FragmentFactory.FOURTH_FRAGMENT_TAG;
                setFragment(3, tag);
                break;
            case R.id.exchange:
                changeImageView(2);
                changeTextView(2);
                tag = FragmentFactory.THIRD_FRAGMENT_TAG;
                setFragment(2, tag);
                break;
            case R.id.mine:
                changeTextView(4);
                changeImageView(4);
                tag = FragmentFactory.FIFTH_FRAGMENT_TAG;
                setFragment(4, tag);
                break;
        }
    }

    /**
     * Maps tab position to label index: 0 and 1 map to themselves, 2 (exchange) highlights no
     * label, and 3 and 4 map to 2 and 3. For position 4, label 3 turns color_36b48d and the rest
     * stay gray.
     */
    public void changeTextView(int position) {
        for (int i = 0; i < mTextViews.length; i++) {
            mTextViews[i].setTextColor(getResources().getColor(R.color.gray));
            if ((position < 2) && (i == position)) {
                mTextViews[i].setTextColor(getResources().getColor(R.color.color_36b48d));
            }
            if ((position > 2) && (i == (position - 1))) {
                mTextViews[i].setTextColor(getResources().getColor(R.color.color_36b48d));
            }
        }
    }

    /**
     * Icon indexes equal tab positions, so every icon is reset to its normal image and only the
     * selected one gets its pressed image.
     */
    public void changeImageView(int position) {
        for (int i = 0; i < mImageViews.length; i++) {
            mImageViews[i].setImageResource(imgNormalIds[i]);
            if (i == position) {
                mImageViews[i].setImageResource(imgPressedIds[i]);
            }
        }
    }
}
