/*
 * Screen for listing, creating, renaming and deleting contact groups. A loader with id 0 reads
 * groups through NameCardGroupHelper into the adapter, and onCreate also asks the server for the
 * group list. Create, rename and delete each post to the setgroup endpoint, using NEW_GROUP,
 * MODIFY_GROUP or DELETE_GROUP as the "type" value. EventBus is registered only between onStart
 * and onStop, and each BaseProtocolData or GroupResponseData event dismisses the dialog created
 * last.
 */
package com.zq.zqyuanyuan.activity;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.zq.zqyuanyuan.BaseActivity;
import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.adapter.GroupAdapter;
import com.zq.zqyuanyuan.bean.BaseProtocolData;
import com.zq.zqyuanyuan.bean.Group;
import com.zq.zqyuanyuan.bean.GroupListResponseData;
import com.zq.zqyuanyuan.bean.GroupResponseData;
import com.zq.zqyuanyuan.db.NameCardGroupHelper;
import com.zq.zqyuanyuan.net.NetRequestApi;
import com.zq.zqyuanyuan.util.HttpUtil;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;
import com.zq.zqyuanyuan.view.YYTipsDialog;

import de.greenrobot.event.EventBus;

/**
 * 编辑组名
 * 
 */
public class ManagerGroupActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

    /**
     * These three labels are sent verbatim as the "type" request parameter.
     */
    public static final String NEW_GROUP = "新增";

    public static final String DELETE_GROUP = "删除";

    public static final String MODIFY_GROUP = "修改";
    private static final String TAG = "ManagerGroupActivity";
    private ListView mEditGroupListView;
    private TextView mNewGroupTextView;
    private GroupAdapter mGroupAdapter;
    /**
     * Holds only the dialog created last; the response handlers dismiss this one.
     */
    private YYTipsDialog mYyTipsDialog;
    private NameCardGroupHelper mNameCardGroupHelper;

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_group);
        mNameCardGroupHelper = new NameCardGroupHelper(this);
        mNewGroupTextView = (TextView) findViewById(R.id.new_group);
        mEditGroupListView = (ListView) findViewById(R.id.edit_group_list_view);
        mGroupAdapter = new GroupAdapter(this, true, new ViewOnClickListener());
        mEditGroupListView.setAdapter(mGroupAdapter);

        mNewGroupTextView.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        getLoaderManager().initLoader(0, null, this);
        NetRequestApi.getInstance().getGroupList();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Passes the two label strings to the helper, which builds the loader.
        return mNameCardGroupHelper.getCursorLoader("全部好友", "未分组好友");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The adapter is refreshed with each new cursor the loader delivers.
        mGroupAdapter.changeCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.new_group:// 新增分组
            showEditGroupDialog("", NEW_GROUP, "new_group", "");
            break;
        default:
            break;
        }
    }


    /**
     * One instance is shared by all rows; it finds the clicked row by comparing the clicked view
     * with the delete and edit buttons of each visible row.
     */
    public class ViewOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            for (int i = mEditGroupListView.getFirstVisiblePosition(); i <= mEditGroupListView.getLastVisiblePosition(); i++) {
                // i is the adapter position; child views are offset by the first visible
                // position, so only rows currently on screen are checked.
                final Group group =mGroupAdapter. getItem(i);
                if (v == (mEditGroupListView.getChildAt(i - mEditGroupListView.getFirstVisiblePosition())).findViewById(R.id.delete_group)) {
                    System.out.println(group.getName() + "," + group.getGroupId());
                    // The group id is turned into a string by appending it to "", as the request
                    // parameters expect.
                    showDeleteGroupDialog(group.getName(), group.getGroupId() + "");
                }
                if (v == (mEditGroupListView.getChildAt(i - mEditGroupListView.getFirstVisiblePosition())).findViewById(R.id.edit_group)) {
                    showEditGroupDialog(group.getName(), MODIFY_GROUP, "edit_group", group.getGroupId() + "");
                }
            }
        }
    }

    public void showDeleteGroupDialog(final String groupName, final String id) {
        mYyTipsDialog = new YYTipsDialog(this);
        mYyTipsDialog.initDeleteGroupDialog(R.layout.yy_delete_group_dialog, groupName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestParams params = new RequestParams();
                params.add("key", SharedPreferencesUtils.getUserKey(getApplicationContext()));
                params.add("type", DELETE_GROUP);
                params.add("groupid", id);
                params.add("name", groupName);
                // Posts the delete with the request key "delete_group" and the group id as extra
                // arguments to HttpUtil.
                HttpUtil.getInstance().post("https://api.example/api/v1/card/setgroup/", params, "delete_group",id);
            }
        });
    }

    public void showEditGroupDialog(final String groupName, final String type, final String key,final String id) {
        mYyTipsDialog = new YYTipsDialog(this);
        mYyTipsDialog.initEditGroupDialog(R.layout.yy_tips_dialog, groupName);
        mYyTipsDialog.setOnPositiveButtonClickListener(new YYTipsDialog.OnPositiveButtonClickListener() {
            @Override
            public void click(String groupName) {
                // An empty name only shows a toast; no request is sent.
                if (TextUtils.isEmpty(groupName)) {
                    Toast.makeText(ManagerGroupActivity.this, "请输入分组名称", Toast.LENGTH_SHORT).show();
                } else {
                    RequestParams params = new RequestParams();
                    params.add("key", SharedPreferencesUtils.getUserKey(getApplicationContext()));
                    params.add("type", type);
                    // New groups are opened with an empty id, so groupid is left out and only type
                    // and name identify the request.
                    if(!TextUtils.isEmpty(id))
                        params.add("groupid", id);
                    params.add("name", groupName);
                    // The key argument is "new_group" or "edit_group", matching the caller.
                    HttpUtil.getInstance().post("https://api.example/api/v1/card/setgroup/", params,key);
                }
            }
        });
    }

    /**
     * The group list event is received but ignores its data; the list shown comes from the loader.
     */
    public void onEventMainThread(GroupListResponseData groupListResponseData) {

    }

    /**
     * Any generic protocol response dismisses the current dialog, whatever request it answers.
     */
    public void onEventMainThread(BaseProtocolData baseProtocolDatum) {
        mYyTipsDialog.dismiss();
    }

    public void onEventMainThread(GroupResponseData groupResponseData) {
        mYyTipsDialog.dismiss();
    }
}
