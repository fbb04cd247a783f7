/*
 * Creates the five tab fragments by position and names the tags under which MainFragment registers
 * them.
 */
package com.zq.zqyuanyuan.fragment;

import android.os.Bundle;

public class FragmentFactory {

    /**
     * Each tag identifies one tab's fragment in the FragmentManager, so it must stay unique and
     * stable across recreation.
     */
    public static final String FIRST_FRAGMENT_TAG = "first_fragment_tag";
    public static final String SECOND_FRAGMENT_TAG = "second_fragment_tag";
    public static final String THIRD_FRAGMENT_TAG = "third_fragment_tag";
    public static final String FOURTH_FRAGMENT_TAG = "fourth_fragment_tag";
    public static final String FIFTH_FRAGMENT_TAG = "fifth_fragment_tag";


    /**
     * Positions 0 to 4 give CardCircleFragment, NameCardBoxFragment, ExchangeCardFragment,
     * MsgFragment and UserFragment in that order; any other position returns null. The args bundle
     * is passed on as given.
     */
    public static BaseFragment createFragment(int position, Bundle args) {
        BaseFragment fragment = null;
        switch (position) {

            case 0:
                fragment = CardCircleFragment.newInstance(args);
                break;
            case 1:
                fragment = NameCardBoxFragment.newInstance(args);
                break;
            case 2:
                fragment = ExchangeCardFragment.newInstance(args);
                break;
            case 3:
                fragment = MsgFragment.newInstance(args);
                break;
            case 4:
                fragment = UserFragment.newInstance(args);
                break;
        }
        return fragment;
    }

}
