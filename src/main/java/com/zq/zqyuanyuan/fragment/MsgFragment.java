/*
 * Shows the logged-in user's messages from a local database through a cursor loader, while network
 * calls fetch pages, mark them read and delete them. Each time the fragment resumes or is shown,
 * the login state picks either the content layout or the login prompt, and a logged-in user
 * triggers a fetch of page one. Results come back as EventBus events on the main thread: a
 * UserMsgResponse ends the pull-to-refresh spinner and posts the fetched ids as read, and a
 * DelMsgResp reports the delete outcome and removes the row locally. The page counter is a static
 * field on MsgItemDaoHelper.MsgItemInfo, so every fetch path here reads and writes the same value.
 */
package com.zq.zqyuanyuan.fragment;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.loopj.android.http.RequestParams;
import com.zq.common.update.MyAlertDialog;
import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.activity.EditYYNameCardActivity;
import com.zq.zqyuanyuan.activity.NameCardInfoActivity;
import com.zq.zqyuanyuan.adapter.MsgAdapter;
import com.zq.zqyuanyuan.bean.DelMsgResp;
import com.zq.zqyuanyuan.bean.MsgItem;
import com.zq.zqyuanyuan.bean.UserMsgResponse;
import com.zq.zqyuanyuan.db.MsgItemDaoHelper;
import com.zq.zqyuanyuan.net.NetRequestApi;
import com.zq.zqyuanyuan.usercenter.LoginWoShareActivity;
import com.zq.zqyuanyuan.util.HttpUtil;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MsgFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	private static final String TAG = "MsgFragment";
	private MsgAdapter mMsgAdapter;
	private ImageView mTopBackBtn;
	private TextView mTopTitle;
	private TextView mTopCommitBtn;
	private PullToRefreshListView mPullRefreshListView;
	private View mNoMsg;
	/**
	 * Holds the most recently built dialog; the button handlers dismiss through this field, so
	 * they close whichever dialog was built last.
	 */
	private MyAlertDialog mDialog = null;
	/**
	 * Created in onCreate, before onCreateView starts the loader, so it is set whenever
	 * onCreateLoader asks it for a cursor.
	 */
	private MsgItemDaoHelper mMsgItemDaoHelper;

	/**
	 * Null args leave the arguments unset rather than attaching an empty bundle.
	 */
	public static MsgFragment newInstance(Bundle args) {
		MsgFragment fourthFragment = new MsgFragment();
		if (args != null) {
			fourthFragment.setArguments(args);
		}
		return fourthFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration is checked first because onCreate, onResume and onHiddenChanged all
		// register, and EventBus rejects registering the same subscriber twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		mMsgItemDaoHelper = new MsgItemDaoHelper(getActivity());
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_msg, null, false);
		initView(view);

		// Starts the cursor loader with this fragment as its callbacks; it runs after initView so
		// the adapter exists when onLoadFinished hands it the cursor.
		getLoaderManager().initLoader(USER_MSG_LOADER, null, this);
		
		
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		// Only the switch to visible matters: the page counter is reset to 1 so the fetch restarts
		// from the first page rather than wherever paging last stopped.
		if (!hidden) {
			if (SharedPreferencesUtils.isUserLogin(getActivity())) {
				mNoLoginLayout.setVisibility(View.GONE);
				contentLayout.setVisibility(View.VISIBLE);
				MsgItemDaoHelper.MsgItemInfo.page = 1;
				NetRequestApi.getInstance().getUserMsg(MsgItemDaoHelper.MsgItemInfo.page+"");
			} else {
				mNoLoginLayout.setVisibility(View.VISIBLE);
				contentLayout.setVisibility(View.GONE);
			}
			// Swiping over the content no longer opens the sliding menu while this screen shows,
			// in both login states.
			mActivity.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		}
	}

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return mMsgItemDaoHelper.getCursorLoader();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The list shows only what the loader reads from the database; the network responses
        // handled below never fill the adapter directly.
        mMsgAdapter.changeCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    	Log.d(TAG, "onLoaderReset");
    }

	@Override
	public void onResume() {
		super.onResume();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// The same check as in onHiddenChanged runs on every resume, so coming back from the login
		// screen swaps the prompt for the list and fetches page 1.
		if (SharedPreferencesUtils.isUserLogin(getActivity())) {
			mNoLoginLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			MsgItemDaoHelper.MsgItemInfo.page = 1;
			NetRequestApi.getInstance().getUserMsg(MsgItemDaoHelper.MsgItemInfo.page+"");
		} else {
			mNoLoginLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
		}
		mActivity.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		// Unregistered only in onDestroy, so events still reach this fragment while it is stopped
		// but not yet destroyed.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	private LinearLayout contentLayout;
	private TextView unLoginTipsTextView;
	private View mNoLoginLayout;
	private Button mBtnLogin;

	/**
	 * Binds views and listeners; it must run before the loader starts and before any event handler
	 * touches mPullRefreshListView.
	 */
	private void initView(View v) {

		unLoginTipsTextView = (TextView) v.findViewById(R.id.tv_tips2);
		unLoginTipsTextView.setText("登录后才能使用原原消息功能");
		mMsgAdapter = new MsgAdapter(getActivity());
		contentLayout = (LinearLayout) v.findViewById(R.id.content_layout);

		mTopBackBtn = (ImageView) v.findViewById(R.id.top_btn_back);
		mTopBackBtn.setVisibility(View.GONE);
		mTopTitle = (TextView) v.findViewById(R.id.top_tv_title);
		mTopTitle.setText("消息");
		mTopCommitBtn = (TextView) v.findViewById(R.id.top_tv_commit);
		mTopCommitBtn.setText("清空");
		mTopCommitBtn.setOnClickListener(mOnClickListener);

		mNoLoginLayout = v.findViewById(R.id.unlogin_layout);
		mBtnLogin = (Button) v.findViewById(R.id.btn_login);
		mBtnLogin.setOnClickListener(mOnClickListener);
		mNoMsg = LayoutInflater.from(getActivity()).inflate(R.layout.no_msg_layout, null);

		mPullRefreshListView = (PullToRefreshListView) v.findViewById(R.id.msg_listview);
		mPullRefreshListView.getRefreshableView().setEmptyView(mNoMsg);
		mPullRefreshListView.getRefreshableView().setVerticalScrollBarEnabled(false);
		//下拉刷新，上拉加载更多
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts from page 1.
				MsgItemDaoHelper.MsgItemInfo.page = 1;
				NetRequestApi.getInstance().getUserMsg(MsgItemDaoHelper.MsgItemInfo.page+"");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up advances the shared counter before requesting, e.g. from page 2 it asks
				// for page 3.
				MsgItemDaoHelper.MsgItemInfo.page += 1;
				NetRequestApi.getInstance().getUserMsg(MsgItemDaoHelper.MsgItemInfo.page+"");
			}
		});

		mPullRefreshListView.getRefreshableView().setOnItemClickListener(mOnItemClickListener);
		mPullRefreshListView.getRefreshableView().setOnItemLongClickListener(
				new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
						// The -1 skips the header row the pull-to-refresh list places above the
						// data, so list position 1 is adapter item 0.
						final MsgItem msgItem = mMsgAdapter.getItem(position - 1);
						mDialog = new MyAlertDialog(getActivity());
						mDialog.setNegativeButton("删除", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// msgItem is captured as final so this callback deletes the
								// message that was long-pressed.
								delUserMsg(msgItem.getMsgid());
								mDialog.dismiss();
							}
						});
						mDialog.setNegativeButton("取消", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								mDialog.dismiss();
							}
						});
						mDialog.setMessageLeft("是否删除该消息");
						mDialog.show();
						// Returning true consumes the long press so no item click follows it.
						return true;
					}
				});
		mPullRefreshListView.getRefreshableView().setAdapter(mMsgAdapter);
	}
	
	/**
	 * Id of the last delete request, read by the DelMsgResp handler to decide which local row to
	 * drop; -1 until a delete is sent.
	 */
	private int mMsgid = -1;

	private void delUserMsg(int msgid) {

		// Stored before the post so it is already set by the time the delete response is handled.
		mMsgid = msgid;
		
		RequestParams rq = new RequestParams();
		rq.put("key", SharedPreferencesUtils.getUserKey(getActivity()));
		// Sends the user key and the message id; the clear-all action passes 0 as the id.
		rq.put("msgid", msgid);

		HttpUtil.getInstance().post("https://msg.service.example/api/v1/msg/del/", rq, "del_msg");
	}

	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_tv_commit:
				mDialog = new MyAlertDialog(getActivity());
				mDialog.setNegativeButton("是", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Local rows are wiped at once, then delUserMsg(0) asks the server to
						// clear; because mMsgid becomes 0, the success handler's mMsgid > 0 check
						// skips a second local delete.
						mMsgItemDaoHelper.deleteAll();
						
						delUserMsg(0);
						mDialog.dismiss();
					}
				});
				mDialog.setNegativeButton("否", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mDialog.dismiss();
					}
				});
				mDialog.setMessageLeft("是否清空消息");
				mDialog.show();
				break;
			case R.id.btn_login:
				Intent i = new Intent(getActivity(), LoginWoShareActivity.class);
				startActivity(i);
				break;
			}
		}
	};

	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Names containing 系统 open EditYYNameCardActivity without extras; any other sender
			// opens NameCardInfoActivity with its pushed card id as a string.
			MsgItem msg = mMsgAdapter.getItem(position - 1);
			Intent intent;
			if (!msg.getName().contains("系统")) {
				intent = new Intent(getActivity(), NameCardInfoActivity.class);
				intent.putExtra("cardid", mMsgAdapter.getItem(position-1).getPushcardid() + "");
				intent.putExtra("need_referenceid", true);
				System.out.println("cardid:" + mMsgAdapter.getItem(position-1).getPushcardid());
			} else {
				intent = new Intent(getActivity(), EditYYNameCardActivity.class);
			}
			startActivity(intent);
		}
	};
	
	/**
	 * receive the user's msg list and mark those msgs as read
	 */
	public void onEventMainThread(UserMsgResponse msg) {
		System.out.println("msg onEventMainThread");
		// The spinner is stopped before the null checks, so an empty or missing response still
		// ends the pull gesture.
		mPullRefreshListView.onRefreshComplete();
		
		if (msg == null || msg.getData() == null)
			return;
		
		// Builds a comma-terminated id list, e.g. items 12 and 15 give "12,15,"; an empty data
		// list leaves the string empty and no read request is sent.
		String msgids = "";
		List<MsgItem> msgItems = msg.getData();
		for (int i = 0; i < msgItems.size(); i++) {
			msgids += msgItems.get(i).getMsgid();
			msgids += ",";
		}
		
		if (!msgids.equals("")) {
			
			RequestParams rq = new RequestParams();
			rq.put("key", SharedPreferencesUtils.getUserKey(getActivity()));
			rq.put("msgids", msgids);
			HttpUtil.getInstance().post("https://msg.service.example/api/v1/msg/read/", rq, "read_msg");
		}
	}
	
	/**
	 * get delete result
	 */
	public void onEventMainThread(DelMsgResp msg) {
		// An error value of "0", in any letter case, counts as success; a null event falls to the
		// failure toast.
		if (msg != null && msg.getError().equalsIgnoreCase("0")) {
			Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
			// Only a positive id removes a single local row; after clear-all mMsgid is 0 and
			// deleteAll has already emptied the table.
			if (mMsgid > 0)
				mMsgItemDaoHelper.delete(Integer.toString(mMsgid));
		} else {
			Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
		}
	}
}
