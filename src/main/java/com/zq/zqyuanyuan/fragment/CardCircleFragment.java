/*
 * Shows a pull-to-refresh list of posts whose rows come from a cursor loader over
 * NameCardPostHelper. NetRequestApi requests ask for pages of posts, using a page counter held
 * statically in NameCardPostHelper.NameCardPostInfo. A list request is sent by the refresh
 * gestures, by the first view creation and after a successful return from the publish screen. The
 * refresh spinner stops when a BaseProtocolData event arrives on the EventBus, which the fragment
 * receives only between onStart and onStop. Tapping a row opens that poster's card, a long press
 * offers a report action, and the publish button checks login and a complete profile first.
 */
package com.zq.zqyuanyuan.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.activity.EditYYNameCardActivity;
import com.zq.zqyuanyuan.activity.NameCardInfoActivity;
import com.zq.zqyuanyuan.activity.PublishPostActivity;
import com.zq.zqyuanyuan.activity.SearchNameCardPostActivity;
import com.zq.zqyuanyuan.adapter.NameCardsPostAdapter;
import com.zq.zqyuanyuan.bean.BaseProtocolData;
import com.zq.zqyuanyuan.bean.SubmitSuccessData;
import com.zq.zqyuanyuan.db.NameCardPostHelper;
import com.zq.zqyuanyuan.net.NetRequestApi;
import com.zq.zqyuanyuan.usercenter.LoginWoShareActivity;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

public class CardCircleFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, AdapterView.OnItemClickListener {
    private PullToRefreshListView mPullRefreshListView;
    private NameCardsPostAdapter mNameCardPostsAdapter;
    private NameCardPostHelper mNameCardPostHelper;
    private ImageView mPublishImageView;

    /**
     * Arguments are attached only when the bundle is non-null, so a null bundle leaves
     * getArguments() returning null.
     */
    public static CardCircleFragment newInstance(Bundle args) {
        CardCircleFragment firstFragment = new CardCircleFragment();
        if (args != null) {
            firstFragment.setArguments(args);
        }
        return firstFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate because onCreateLoader, triggered from onCreateView, asks this
        // helper for its loader, so the helper must exist first.
        mNameCardPostHelper = new NameCardPostHelper(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so events posted while the fragment is stopped are
        // not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_namecard_circle, null, false);
        mPublishImageView = (ImageView) view.findViewById(R.id.publish);
        view.findViewById(R.id.search).setOnClickListener(this);
        mPublishImageView.setOnClickListener(this);
        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.name_card_post_listview);
        mPullRefreshListView.getRefreshableView().setVerticalScrollBarEnabled(false);
        mNameCardPostsAdapter = new NameCardsPostAdapter(getActivity());
        mPullRefreshListView.getRefreshableView().setAdapter(mNameCardPostsAdapter);
        mPullRefreshListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Only a neutral report button is offered; returning true consumes the long press
                // so it is not also handled as an item click.
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setNeutralButton("举报", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // the list view has a refresh header, so adapter positions are shifted by one
                        NetRequestApi.getInstance().report("动态", mNameCardPostsAdapter.getItem(position - 1).getDynamicid(), "");
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                return true;
            }
        });
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is a static field, so resetting it here also changes the page that
                // later requests read, such as the reload after publishing.
                NameCardPostHelper.NameCardPostInfo.page = 1;
                NetRequestApi.getInstance().getDynamicList("", NameCardPostHelper.NameCardPostInfo.page + "", "dinamic_list");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Each pull-up asks for the next page: starting from page 1, two pull-ups send 2
                // and then 3, and a pull-down sends 1 again.
                NameCardPostHelper.NameCardPostInfo.page += 1;
                NetRequestApi.getInstance().getDynamicList("", NameCardPostHelper.NameCardPostInfo.page + "", "dinamic_list");
            }
        });
        mPullRefreshListView.getRefreshableView().setOnItemClickListener(this);
        // The loader feeds the adapter through onLoadFinished; list rows never come straight from
        // the network call below.
        getLoaderManager().initLoader(NAME_CARD_POST_LOADER, null, this);
        // The first request sends whatever page the shared counter holds at that moment rather
        // than forcing page 1.
        NetRequestApi.getInstance().getDynamicList("", NameCardPostHelper.NameCardPostInfo.page + "", "dinamic_list");
        return view;
    }

    /**
     * The button stays INVISIBLE rather than GONE when logged out, so the surrounding views keep
     * their places.
     */
    public void showDynamicPublishBtn() {
        if (SharedPreferencesUtils.isUserLogin(getActivity())) {
            mPublishImageView.setVisibility(View.VISIBLE);
        } else {
            mPublishImageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Swiping open the sliding menu is turned off when this tab resumes; hide and show do not
        // run onResume, so onHiddenChanged repeats this.
        mActivity.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mActivity.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return mNameCardPostHelper.getCursorLoader();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Each new cursor from the loader replaces the adapter's data, so the list follows the
        // loader without any network code touching the adapter.
        mNameCardPostsAdapter.changeCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onClick(View v) {
        final Intent intent;
        switch (v.getId()) {
            case R.id.search:
                intent = new Intent(getActivity(), SearchNameCardPostActivity.class);
                startActivity(intent);
                break;
            case R.id.publish:
                // Publishing needs a logged-in user; otherwise the login screen opens and nothing
                // else happens on this tap.
                if (!SharedPreferencesUtils.isUserLogin(getActivity())) {
                    intent = new Intent(getActivity(), LoginWoShareActivity.class);
                    startActivity(intent);
                } else {
                    // All five profile values (head, user name, mobile, job, company) must be
                    // non-empty; any single empty one shows the prompt to edit the card instead of
                    // the publish screen.
                    if (TextUtils.isEmpty(SharedPreferencesUtils.getYYHead(getActivity()))
                            || TextUtils.isEmpty(SharedPreferencesUtils.getUserName(getActivity()))
                            || TextUtils.isEmpty(SharedPreferencesUtils.getYYMobile(getActivity()))
                            || TextUtils.isEmpty(SharedPreferencesUtils.getYYJob(getActivity()))
                            || TextUtils.isEmpty(SharedPreferencesUtils.getYYCompany(getActivity()))) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage("请先完善您的个人名片资料\n（包括：头像、姓名、手机、单位名称、职位）")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setPositiveButton("编辑名片资料", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(mActivity, EditYYNameCardActivity.class);
                                startActivity(intent);
                            }
                        });
                        builder.create().show();
                        System.out.println(SharedPreferencesUtils.getYYHead(getActivity().getApplicationContext()) + "," +
                                SharedPreferencesUtils.getUserName(getActivity().getApplicationContext()) + "," +
                                SharedPreferencesUtils.getYYMobile(getActivity().getApplicationContext()) + "," +
                                SharedPreferencesUtils.getYYJob(getActivity().getApplicationContext()) + "," +
                                SharedPreferencesUtils.getYYCompany(getActivity().getApplicationContext()));
                    } else {
                        intent = new Intent(getActivity(), PublishPostActivity.class);
                        // Request code 114 is matched in onActivityResult to reload the list after
                        // a post is published.
                        startActivityForResult(intent, 114);
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return triggers the reload; backing out of the publish screen leaves
        // the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 114:
                    // Reloads the page the shared counter currently holds, which is not reset to 1
                    // here.
                    NetRequestApi.getInstance().getDynamicList("", NameCardPostHelper.NameCardPostInfo.page + "", "dinamic_list");
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        System.out.println(position);
        Intent intent = new Intent(getActivity(), NameCardInfoActivity.class);
        // List row 1 maps to adapter item 0 because of the refresh header; the uid is sent as a
        // string extra.
        intent.putExtra("name", mNameCardPostsAdapter.getItem(position - 1).getName());
        intent.putExtra("uid", mNameCardPostsAdapter.getItem(position - 1).getUid() + "");
        startActivity(intent);
    }

    /**
     * Any BaseProtocolData event, whatever request it answers, ends the refresh animation; the
     * onEventMainThread name makes EventBus deliver it on the UI thread.
     */
    public void onEventMainThread(BaseProtocolData baseProtocolData) {
        mPullRefreshListView.onRefreshComplete();
    }

    public void onEventMainThread(SubmitSuccessData submitSuccessData) {
        // Only an error code of "0" shows the message; other results are not reported to the user
        // here.
        if (submitSuccessData.getError().equals("0")) {
            Toast.makeText(mActivity, submitSuccessData.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }
}
