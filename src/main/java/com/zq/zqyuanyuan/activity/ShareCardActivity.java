/*
 * Lets a logged-in user pick other users from a list and send them a card. On create it registers
 * for EventBus, reads the card id, checks login and requests the user list page by page. The
 * YYUserListResp handler keeps requesting pages until a short page arrives, then sets up the
 * adapter's selection map and refreshes the list. Tapping a row toggles its checkbox and records
 * the state in ShareCardAdapter's shared selection map. The send button joins the selected users'
 * card uids and posts them with the card id; the share response shows its message and closes the
 * screen.
 */
package com.zq.zqyuanyuan.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.zq.zqyuanyuan.BaseActivity;
import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.adapter.ShareCardAdapter;
import com.zq.zqyuanyuan.bean.SetShareCardResp;
import com.zq.zqyuanyuan.bean.YYUser;
import com.zq.zqyuanyuan.bean.YYUserListResp;
import com.zq.zqyuanyuan.util.HttpUtil;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分享原原名片
 */
public class ShareCardActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "ShareCard";
    private ImageView mTopBackBtn;
    private TextView mTopCommitBtn;
    private TextView mTopTitle;
    private ImageView mTopTips;
    private ListView mCardListView;
    private List<YYUser> mUserList;
    private ShareCardAdapter mCardAdapter;
    private TextView mTvCtrlTips;
    private CheckBox mCbSelect;

    /**
     * Read from saved preferences in onCreate and again on every resume; when false, both the list
     * request and the share request are skipped.
     */
    private boolean mIsLogin = false;
    /**
     * Next page to request: starts at 1 and grows by one for each full page received.
     */
    private int mPage = 1;
    private int mPageSize = 10;
    private int mCardId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_card);
        // Registered before the first request goes out; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        Log.d(TAG,"onCreate");
        mCardId = getIntent().getIntExtra("cardid", 0);
        mIsLogin = SharedPreferencesUtils.isUserLogin(this);
        initView();
        setViewVisibility();
        getUserList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        Log.d(TAG,"onDestroy");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads login state on return so the tip text follows it; the list itself is not
        // reloaded here.
        setViewVisibility();
        Log.d(TAG,"onResume");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_btn_back:
                finishActivity();
                break;
            case R.id.top_tv_commit:
                setShareCard();
                break;
            default:
                break;
        }
    }

    protected void initView(){
        mTopBackBtn = (ImageView) findViewById(R.id.top_btn_back);
        mTopBackBtn.setOnClickListener(this);
        mTopCommitBtn = (TextView) findViewById(R.id.top_tv_commit);
        mTopCommitBtn.setText("发送");
        mTopCommitBtn.setOnClickListener(this);
        mTopTitle = (TextView) findViewById(R.id.top_tv_title);
        mTopTitle.setText("选择要分享的用户");
        mTopTips = (ImageView) findViewById(R.id.top_btn_tips);
        mTopTips.setVisibility(View.GONE);

        mTvCtrlTips = (TextView) findViewById(R.id.tv_ctrl_tips);

        mUserList = new ArrayList<>();
        mCardAdapter = new ShareCardAdapter(getLayoutInflater(),mUserList);
        mCardListView = (ListView) findViewById(R.id.list_card);
        mCardListView.setAdapter(mCardAdapter);

        mCardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's view tag is the adapter's holder, so its checkbox can be toggled
                // directly.
                ShareCardAdapter.CardViewHolder holder = (ShareCardAdapter.CardViewHolder)view.getTag();
                // 改变CheckBox的状态
                holder.cbSelected.toggle();
                // 将CheckBox的选中状况记录下来
                ShareCardAdapter.getIsSelected().put(position, holder.cbSelected.isChecked());

                mCbSelect = (CheckBox) view.findViewById(R.id.item_share_cb);
                if(holder.cbSelected.isChecked()){
                    // A checked row shows the selected icon as the checkbox background; unchecking
                    // clears the background.
                    mCbSelect.setBackgroundResource(R.drawable.icon_xuanzhong_2x);
                }else{
                    mCbSelect.setBackgroundResource(0);
                }
            }
        });
    }

    protected void setViewVisibility(){
        mIsLogin = SharedPreferencesUtils.isUserLogin(this);
        if(mIsLogin){
            mTvCtrlTips.setText("注：仅能分享给有保存您的名片的原原用户");
        }else{
            mTvCtrlTips.setText("请先登录");
        }
    }

    protected void getUserList(){
        if(mIsLogin) {
            RequestParams params = new RequestParams();
            // Requests the current page of users of the type given below, mPageSize rows per page;
            // the last argument tags the request.
            params.put("key", SharedPreferencesUtils.getUserKey(this));
            params.put("type", "粉丝");
            params.put("page", mPage);
            params.put("pagesize", mPageSize);
            HttpUtil.getInstance().post("https://cards.example/api/v1/users/list/", params, "get_yy_user");
        }
    }

    /**
     * 获取用户列表
     */
    public void onEventMainThread(YYUserListResp userListResp) {
        // A null response or null data stops paging without setting up the selection data.
        if (userListResp != null) {
            if (userListResp.getData() != null) {
                // Fewer than mPageSize rows is taken as the last page, and only then is selection
                // data set up.
                if (userListResp.getData().size() < mPageSize) {
                    mUserList.addAll(userListResp.getData());
                    ShareCardAdapter.initData(mUserList);
                    mCardAdapter.notifyDataSetChanged();
                } else {
                    // 分页获取数据
                    mUserList.addAll(userListResp.getData());
                    // A full page means more may follow. With a page size of 10, a 10-row reply
                    // moves to page 2 and requests again, while a 7-row reply stops. When the
                    // total is an exact multiple of 10, the final request returns 0 rows, which
                    // also ends the loop.
                    mPage++;
                    getUserList();
                }
            }
        }
    }

    /**
     * 设置分享的用户
     */
    private void setShareCard(){
        if(mIsLogin) {
            HashMap<Integer, Boolean> keys = ShareCardAdapter.getIsSelected();
            // Built as each selected card uid followed by a comma. For example, rows 0 and 2
            // selected with uids 5 and 9 give "5,9,".
            String pushuids = "";
            for (int i = 0; i < mUserList.size(); i++) {
                // Rows of pages still loading have no key yet (initData runs once the final page
                // has loaded); they are not shown, so they count as not selected.
                if (Boolean.TRUE.equals(keys.get(i))) {
                    pushuids += mUserList.get(i).getCarduid();
                    pushuids += ",";
                }
            }
            RequestParams params = new RequestParams();
            params.put("key", SharedPreferencesUtils.getUserKey(this));
            params.put("pushuids", pushuids);
            // Card id from the intent, 0 when none was passed.
            params.put("pushcardid", mCardId);
            HttpUtil.getInstance().post("https://cards.example/api/v1/card/share/", params, "set_share_card");
        }
    }

    public void onEventMainThread(SetShareCardResp setShareCardResp) {
        if (setShareCardResp != null) {
            // Any non-null response, success or not, shows its message and closes the screen.
            Toast.makeText(getApplicationContext(), setShareCardResp.getMsg(), Toast.LENGTH_SHORT).show();
            finishActivity();
        }
    }
}
