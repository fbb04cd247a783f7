/*
 * Main screen, built around a SlidingMenu. The centre frame hosts MainFragment, the left menu
 * lists name-card groups from a Loader cursor, and the right frame hosts RightMenuFragment.
 * Picking a group forwards it to the name-card box fragment if that fragment exists. On every
 * resume of a signed-in user, the group list is reloaded from the local database and fetched again
 * from the server.
 */
package com.zq.zqyuanyuan;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.zq.zqyuanyuan.activity.ManagerGroupActivity;
import com.zq.zqyuanyuan.adapter.GroupAdapter;
import com.zq.zqyuanyuan.db.NameCardGroupHelper;
import com.zq.zqyuanyuan.fragment.BaseFragment;
import com.zq.zqyuanyuan.fragment.FragmentFactory;
import com.zq.zqyuanyuan.fragment.MainFragment;
import com.zq.zqyuanyuan.fragment.NameCardBoxFragment;
import com.zq.zqyuanyuan.fragment.RightMenuFragment;
import com.zq.zqyuanyuan.net.NetRequestApi;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;

/**
 * 主界面：MainFragment 的五个页签在中间，左侧滑出名片分组，右侧滑出 RightMenuFragment
 */
public class MainActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>,
		AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Created in onCreate and returned by getSlidingMenu for fragments that open or close the side
	 * menus.
	 */
	private SlidingMenu mSlidingMenu;
	/**
	 * Shows the group cursor. It is empty until the loader in onResume delivers.
	 */
	private GroupAdapter mGroupAdapter;
	private NameCardGroupHelper mNameCardGroupHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Source of the group CursorLoader used by onCreateLoader.
		mNameCardGroupHelper = new NameCardGroupHelper(this);
		mSlidingMenu = new SlidingMenu(this);

		// 左侧：分组列表，点选后名片夹只列该组；底部进入分组管理
		View menu = getLayoutInflater().inflate(R.layout.left_menu, null);
		// Starts with no cursor, so the left list stays empty until onLoadFinished.
		mGroupAdapter = new GroupAdapter(this, false, null);
		ListView groupListView = (ListView) menu.findViewById(R.id.group_listview);
		groupListView.setAdapter(mGroupAdapter);
		groupListView.setOnItemClickListener(this);
		menu.findViewById(R.id.manager_group).setOnClickListener(this);
		mSlidingMenu.setMenu(menu);

		FrameLayout rightMenu = new FrameLayout(this);
		// The frames get their ids before the transaction below so fragments can be added by
		// R.id.right_menu_frame and R.id.main_frame.
		rightMenu.setId(R.id.right_menu_frame);
		mSlidingMenu.setSecondaryMenu(rightMenu);
		FrameLayout content = new FrameLayout(this);
		content.setId(R.id.main_frame);
		mSlidingMenu.setContent(content);
		setContentView(mSlidingMenu);

		// After recreation, the FragmentManager restores the earlier fragments into these frames,
		// so adding them again would create duplicates.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(R.id.main_frame, new MainFragment())
					.add(R.id.right_menu_frame, new RightMenuFragment()).commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (SharedPreferencesUtils.isUserLogin(this)) {
			// the loader's query holds the user id of the moment: restarted for the signed-in user
			getLoaderManager().restartLoader(BaseFragment.GROUP_LOADER, null, this);
			// Asks the server for the groups as well. The local cursor is refreshed through the
			// loader when that data reaches the database.
			NetRequestApi.getInstance().getGroupList();
		}
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Found by tag, so this returns null if MainFragment has not yet added the name-card box
		// page. The click is then ignored.
		NameCardBoxFragment fragment = (NameCardBoxFragment) getFragmentManager()
				.findFragmentByTag(FragmentFactory.SECOND_FRAGMENT_TAG);
		if (fragment != null) {
			fragment.updateGroupData(mGroupAdapter.getItem(position));
		}
	}

	@Override
	public void onClick(View v) {
		// Both this view and the group list route here, but only the manager_group view is
		// registered for clicks.
		startActivity(new Intent(this, ManagerGroupActivity.class));
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The id is not checked, so every loader started with this callback gets the group query.
		return mNameCardGroupHelper.getCursorLoader();
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// changeCursor also closes the previous cursor.
		mGroupAdapter.changeCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's cursor when the loader frees it, so the list does not read a closed
		// cursor.
		mGroupAdapter.changeCursor(null);
	}
}
