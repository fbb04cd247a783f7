/*
 * Lists strangers (users of type "粉丝") page by page for the logged-in user and lets them tick
 * entries to add or remove each as a friend. onCreate registers with the default EventBus, builds
 * the views and reads the login state, then requests the first page if logged in. Every pull, up
 * or down, moves to the next page and appends it. Tapping a row toggles its check box, records the
 * choice in the adapter's static selection map and posts an add or delete request. Replies arrive
 * as StrangeUserResp, SetFriendResp or BaseProtocolData events, and the last one ends the refresh
 * and shows a network error dialog.
 */
package com.zq.zqyuanyuan.usercenter;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.zq.common.update.MyAlertDialog;
import com.zq.zqyuanyuan.BaseActivity;
import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.adapter.StrangeCardAdapter;
import com.zq.zqyuanyuan.bean.BaseProtocolData;
import com.zq.zqyuanyuan.bean.SetFriendResp;
import com.zq.zqyuanyuan.bean.StrangeUser;
import com.zq.zqyuanyuan.bean.StrangeUserResp;
import com.zq.zqyuanyuan.util.HttpUtil;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 设定生人为熟人
 *
 */
public class ManagerCard extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "ManagerCard";
	/**
	 * Cached login state; getUserList sends nothing while it is false, and setView rereads it on
	 * every resume.
	 */
	private boolean mIsLogin = false;
	
	private ImageView mTopBackBtn, mTopTips;
	private TextView mTopCommitBtn, mTopTitle, mTvCtrlTips;
	private PullToRefreshListView mPullRefreshListView; 
	private StrangeCardAdapter mCardAdapter;
	private List<StrangeUser> mUserList;
	private CheckBox mCbSelect;
	
	/**
	 * One-based page number that only grows. With pagesize 10, the first load asks for page 1 and
	 * the first pull for page 2, so the list then holds up to 20 rows.
	 */
	private int mPage = 1;
	private int mPagesize = 10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_managercard);
		
		EventBus.getDefault().register(this);
		
		Log.d(TAG, "onCreate");
		mIsLogin = SharedPreferencesUtils.isUserLogin(this);
		initView();
		setView();
		getUserList();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		Log.d(TAG, "onDestroy");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		setView();
		Log.d(TAG, "onResume");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_btn_back:
			finishActivity();
			break;
		case R.id.top_btn_tips:
			TipsActivity.show(this);
			break;
		default:
			break;
		}
	}
	
	protected void initView() {
		mTopBackBtn = (ImageView)findViewById(R.id.top_btn_back);
		mTopBackBtn.setOnClickListener(this);
		mTopCommitBtn = (TextView)findViewById(R.id.top_tv_commit);
		mTopCommitBtn.setVisibility(View.GONE);
		mTopTitle = (TextView)findViewById(R.id.top_tv_title);
		mTopTitle.setText("设置陌生人为熟人");
		
		mTopTips = (ImageView)findViewById(R.id.top_btn_tips);
		mTopTips.setVisibility(View.VISIBLE);
		mTopTips.setOnClickListener(this);
		
		mTvCtrlTips = (TextView)findViewById(R.id.tv_ctrl_tips);
		mUserList = new ArrayList<StrangeUser>();
		// The adapter gets mUserList itself, and later pages are appended to that same list.
		mCardAdapter = new StrangeCardAdapter(getLayoutInflater(), mUserList);
		mPullRefreshListView = (PullToRefreshListView)findViewById(R.id.user_listview);
		mPullRefreshListView.getRefreshableView().setVerticalScrollBarEnabled(false);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Both pull directions increment before fetching, so no pull requests page 1
				// again.
				mPage += 1;
				getUserList();
				//下拉刷新和上拉加载为同一个操作：加载下一页
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPage += 1;
				getUserList();
			}
		});
		mPullRefreshListView.getRefreshableView().setOnItemClickListener(mOnItemClickListener);
		mPullRefreshListView.getRefreshableView().setAdapter(mCardAdapter);
	}
	
	protected void setView() {
		mIsLogin = SharedPreferencesUtils.isUserLogin(this);
		if (mIsLogin) {
			mTvCtrlTips.setText("请从陌生人中勾选你的熟人");
		} else {
			mTvCtrlTips.setText("请先登录");
		}
	}
	
	protected void getUserList() {
		// When not logged in, no request is sent at all.
		if (mIsLogin) {
			RequestParams params = new RequestParams();
			params.put("key", SharedPreferencesUtils.getUserKey(this));
			params.put("type", "粉丝");
			params.put("page", mPage);
			params.put("pagesize", mPagesize);
			
			HttpUtil.getInstance().post("https://cardapp.example/api/v1/users/list/", params, "strange_user_list");
		}
	}
	
	//key	string,用户的key
	//type	string,“增加”或“删除”
	//friendid    int,id
	protected void setFriend(int friendid, String type) {
			// Sends the request whatever mIsLogin holds, using the stored key with the given
			// friend id and type.
			RequestParams params = new RequestParams();
			params.put("key", SharedPreferencesUtils.getUserKey(this));
			params.put("type", type);
			params.put("friendid", friendid);
			
			HttpUtil.getInstance().post("https://cardapp.example/api/v1/users/setfriend/", params, "set_friend");
	}
	
	public void onEventMainThread(StrangeUserResp strangeUserResp) {
		// The refresh indicator is stopped for every reply, including one whose data is null.
		mPullRefreshListView.onRefreshComplete();
		
		if (strangeUserResp.getData() != null) {
			mUserList.addAll(strangeUserResp.getData()); //不清空数据，只是追加
			// initData receives the whole accumulated list, not only the new page, before the
			// adapter is told to redraw.
			StrangeCardAdapter.initData(mUserList);
			mCardAdapter.notifyDataSetChanged();
		}
	}
	
	public void onEventMainThread(SetFriendResp setFriendResp) {
		// Shows the server's message in a dialog whose single button only dismisses it.
		Log.d(TAG, setFriendResp.getMsg());
		final MyAlertDialog dialog = new MyAlertDialog(this);
		dialog.setNegativeButton("知道了", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setMessage(setFriendResp.getMsg());
		dialog.show();
	}
	
	/**
	 * Any BaseProtocolData event is treated as a network failure.
	 */
	public void onEventMainThread(BaseProtocolData bpd) {
		mPullRefreshListView.onRefreshComplete();
		Log.d(TAG, "网络错误");
		final MyAlertDialog dialog = new MyAlertDialog(this);
		dialog.setNegativeButton("知道了", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setMessage("失败！\n请检查您的网络是否正常。");
		dialog.show();
	}
	
	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Each row view must carry a MyViewHolder as its tag for this cast to work.
			StrangeCardAdapter.MyViewHolder holder = (StrangeCardAdapter.MyViewHolder)view.getTag();
			holder.cbSelected.toggle();
			// The position counts the list header, so tapping the first data row gives position 1,
			// which becomes key and list index 0.
			StrangeCardAdapter.getIsSelected().put(position - 1, holder.cbSelected.isChecked());
			mCbSelect = (CheckBox)view.findViewById(R.id.item_cb);
			// A checked row gets the selected drawable and an "增加" request; an unchecked row loses
			// its background and gets "删除". Both use the row's card user id as friendid.
			if (holder.cbSelected.isChecked()) {
				mCbSelect.setBackgroundResource(R.drawable.icon_xuanzhong_2x);
				StrangeUser strangeUser = mUserList.get((position - 1));//因为此listview加了listhead
				int friendid = strangeUser.getCarduid();
				String type = "增加";
				setFriend(friendid, type);
			} else {
				mCbSelect.setBackgroundResource(0);
				StrangeUser strangeUser = mUserList.get((position - 1));//因为此listview加了listhead
				int friendid = strangeUser.getCarduid();
				String type = "删除";
				setFriend(friendid, type);
			}
		}
	};
}
