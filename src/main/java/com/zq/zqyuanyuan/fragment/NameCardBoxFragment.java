/*
 * Shows the user's saved name cards for one group from a local database through a cursor loader,
 * with pull-to-refresh paging that requests card lists from the network. The login state, checked
 * on resume and whenever the fragment is shown, switches between the list and a login prompt. The
 * current group name is held in groupName and feeds both the network requests and the loader's
 * query; updateGroupData changes it. A List<NameCard> event, received only between onStart and
 * onStop, ends the refresh spinner and restarts the loader so the list is queried again for the
 * current group. The page number is a static field on NameCardHelper.NameCardInfo, shared by every
 * request path.
 */
package com.zq.zqyuanyuan.fragment;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.activity.EditNameCardActivity;
import com.zq.zqyuanyuan.activity.NameCardInfoActivity;
import com.zq.zqyuanyuan.activity.SearchNameCardActivity;
import com.zq.zqyuanyuan.adapter.NameCardsAdapter;
import com.zq.zqyuanyuan.bean.Group;
import com.zq.zqyuanyuan.bean.NameCard;
import com.zq.zqyuanyuan.db.NameCardHelper;
import com.zq.zqyuanyuan.net.NetRequestApi;
import com.zq.zqyuanyuan.qrcode.QRScanActivity;
import com.zq.zqyuanyuan.usercenter.LoginWoShareActivity;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class NameCardBoxFragment extends BaseFragment implements View.OnClickListener,
        LoaderManager.LoaderCallbacks<Cursor> {
    private RelativeLayout contentLayout;
    private View unLoginLayout;
    private TextView unLoginTipsTextView;
    private TextView groupNameTextView;
    /**
     * Starts as "全部好友", the one group for which updateGroupData hides the empty-group text.
     */
    private String groupName = "全部好友";
    private NameCardHelper mNameCardHelper;
    private PullToRefreshListView mNameCardListView;
    private NameCardsAdapter mNameCardsAdapter;
    private TextView emptyGroupTextView;

    public static NameCardBoxFragment newInstance(Bundle args) {
        NameCardBoxFragment secondFragment = new NameCardBoxFragment();
        if (args != null) {
            secondFragment.setArguments(args);
        }
        return secondFragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so list events posted while the
        // fragment is stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onCreateView starts the loader that calls onCreateLoader.
        mNameCardHelper = new NameCardHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_second, null, false);

        // find view
        unLoginTipsTextView = (TextView) view.findViewById(R.id.tv_tips2);
        unLoginTipsTextView.setText("登录后才能使用原原名片功能");

        view.findViewById(R.id.left).setOnClickListener(this);
        view.findViewById(R.id.right).setOnClickListener(this);
        view.findViewById(R.id.search).setOnClickListener(this);
        view.findViewById(R.id.btn_login).setOnClickListener(this);

        contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
        unLoginLayout = view.findViewById(R.id.unlogin_layout);
        groupNameTextView = (TextView) view.findViewById(R.id.group_name);
        groupNameTextView.setText("当前分组：" + groupName);

        // The empty view holds shortcuts to type in or scan a card; its buttons report to this
        // fragment's onClick.
        View emptyView = inflater.inflate(R.layout.empty_name_card_box_layout, null);
        emptyView.findViewById(R.id.input_name_card).setOnClickListener(this);
        emptyView.findViewById(R.id.scan_name_card).setOnClickListener(this);
        emptyGroupTextView = ((TextView) emptyView.findViewById(R.id.empty_group));

        mNameCardListView = (PullToRefreshListView) view.findViewById(R.id.name_card_listview);
        mNameCardListView.getRefreshableView().setVerticalScrollBarEnabled(false);
        mNameCardListView.getRefreshableView().setEmptyView(emptyView);
        mNameCardsAdapter = new NameCardsAdapter(getActivity());
        mNameCardListView.getRefreshableView().setAdapter(mNameCardsAdapter);
        mNameCardListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down resets to page 1 for the current group.
                NameCardHelper.NameCardInfo.page = 1;
                NetRequestApi.getInstance().getCardList("", groupName, NameCardHelper.NameCardInfo.page + "",
                        "card_list");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up advances the shared counter, e.g. from 1 to 2, and asks for that page of
                // the current group.
                NameCardHelper.NameCardInfo.page += 1;
                NetRequestApi.getInstance().getCardList("", groupName, NameCardHelper.NameCardInfo.page + "",
                        "card_list");
            }
        });

        mNameCardListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), NameCardInfoActivity.class);
                // position - 1 skips the pull-to-refresh header row; cards opened from this list
                // are passed can_edit true.
                intent.putExtra("cardid", mNameCardsAdapter.getItem(position - 1).getCardId() + "");
                intent.putExtra("can_edit", true);
                startActivity(intent);
            }
        });

        // Id 2 is the same loader id that onEventMainThread restarts.
        getLoaderManager().initLoader(2, null, this);
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();

        // The layout is switched first, then data is requested; loadData fetches only when logged
        // in and reuses the current page instead of resetting it, so after paging to 3 a resume
        // asks for page 3 again.
        showUnLoginlayout();

        canScrollLeftAndRight();

        loadData();
    }

    private void loadData() {
        if (SharedPreferencesUtils.isUserLogin(getActivity())) {
            NetRequestApi.getInstance().getCardList("", groupName, NameCardHelper.NameCardInfo.page + "", "card_list");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            showUnLoginlayout();
            // Unlike onResume, becoming visible does not fetch any data.
            canScrollLeftAndRight();
        }
    }

    private void showUnLoginlayout() {
        if (SharedPreferencesUtils.isUserLogin(getActivity())) {
            contentLayout.setVisibility(View.VISIBLE);
            unLoginLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.GONE);
            unLoginLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
        case R.id.left:
            // left toggles the sliding menu; right opens its secondary menu.
            mActivity.getSlidingMenu().toggle();
            break;
        case R.id.right:
            mActivity.getSlidingMenu().showSecondaryMenu();
            break;
        case R.id.input_name_card:
            intent = new Intent(getActivity(), EditNameCardActivity.class);
            startActivity(intent);
            break;
        case R.id.scan_name_card:
            startActivity(new Intent(getActivity(), QRScanActivity.class));
            break;
        case R.id.btn_login:
            intent = new Intent(getActivity(), LoginWoShareActivity.class);
            startActivity(intent);
            break;
        case R.id.search:
            intent = new Intent(getActivity(), SearchNameCardActivity.class);
            startActivity(intent);
            break;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // groupName is read only when the loader is created, so a new group takes effect only on
        // the next restartLoader.
        return mNameCardHelper.getCursorLoader(groupName);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        System.out.println((data == null ? "null," : (mNameCardsAdapter.isEmpty() + ",")) + "onLoadFinished");
        // The adapter is marked empty only on the first page: no rows at page 1 sets the flag,
        // while no rows at page 2 or later clears it, e.g. after paging past the last card.
        if ((data == null || data.getCount() == 0) && NameCardHelper.NameCardInfo.page == 1) {
            mNameCardsAdapter.setEmpty(true);
        } else {
            mNameCardsAdapter.setEmpty(false);
        }
        mNameCardsAdapter.changeCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Releases the adapter's cursor when the loader discards its data.
        mNameCardsAdapter.changeCursor(null);
        System.out.println("onLoaderReset");
    }

    /**
     * Closes the menu, shows and stores the chosen group name, then fetches its first page; the
     * loader keeps its old query until onEventMainThread restarts it.
     */
    public void updateGroupData(Group group) {
        mActivity.getSlidingMenu().toggle();
        groupNameTextView.setText("当前分组：" + group.getName());
        groupName = group.getName();
        // The empty-group text is shown for every named group except "全部好友".
        if (groupName.equals("全部好友")) {
            emptyGroupTextView.setVisibility(View.GONE);
        } else {
            emptyGroupTextView.setVisibility(View.VISIBLE);
        }
        NameCardHelper.NameCardInfo.page = 1;
        NetRequestApi.getInstance().getCardList(
                "",
                groupName,
                NameCardHelper.NameCardInfo.page + "", "card_list");
    }

    /**
     * Any List<NameCard> posted on the bus lands here, whichever request produced it; it stops the
     * spinner and recreates the loader with the current groupName.
     */
    public void onEventMainThread(List<NameCard> nameCards) {
        mNameCardListView.onRefreshComplete();
        getLoaderManager().restartLoader(2, null, this);
    }
}
