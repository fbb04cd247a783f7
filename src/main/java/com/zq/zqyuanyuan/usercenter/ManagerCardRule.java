package com.zq.zqyuanyuan.usercenter;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zq.common.update.MyAlertDialog;
import com.zq.zqyuanyuan.BaseActivity;
import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.adapter.RuleFieldAdapter;
import com.zq.zqyuanyuan.bean.BaseProtocolData;
import com.zq.zqyuanyuan.bean.RuleFieldResp;
import com.zq.zqyuanyuan.bean.SetRuleResp;
import com.zq.zqyuanyuan.util.HttpUtil;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Screen for choosing which profile fields strangers may view. Selection state lives in the static
 * map from RuleFieldAdapter.getIsSelected(), keyed by list position, so it is shared with the
 * adapter rather than held here.
 */
public class ManagerCardRule extends BaseActivity implements OnClickListener{
	
	private RuleFieldAdapter mRuleFieldAdapter;
	private ListView mFieldListView;
	private CheckBox mCbSelect;
	private List<String> mFieldList;
	private ImageView mTopBackBtn;
	private TextView mTopCommitBtn;
	private ImageView mTopTips;
	private TextView mTopTitle;
	
	/**
	 * Read from the intent in onCreate but not used anywhere else in this class.
	 */
	private String keys;
	private static final String TAG = "ManagerCardRule";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_card_rule);
		// Registration here is paired with unregister in onDestroy; the onEventMainThread handlers
		// only receive responses while the activity is registered.
		EventBus.getDefault().register(this);
		Log.d(TAG,"onCreate");
		keys = getIntent().getStringExtra("keys");
		
		initView();
		
		getRuleField();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		Log.d(TAG,"onDestroy");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Leaving the screen is what saves: back posts the current selection, and the activity
		// closes from the result dialog.
		case R.id.top_btn_back:
			setRuleField();
			break;
		case R.id.top_btn_tips:
			// No break, so this falls through into default, which only breaks.
			RuleTipsActivity.show(this);
		default:
			break;
		}
		
	}
	
	protected void initView() {
		mTopBackBtn = (ImageView) findViewById(R.id.top_btn_back);
		mTopBackBtn.setOnClickListener(this);
		mTopCommitBtn = (TextView) findViewById(R.id.top_tv_commit);
		mTopCommitBtn.setVisibility(View.GONE);
		mTopTips = (ImageView) findViewById(R.id.top_btn_tips);
		mTopTips.setVisibility(View.VISIBLE);
		mTopTips.setOnClickListener(this);
		mTopTitle = (TextView) findViewById(R.id.top_tv_title);
		mTopTitle.setText("设置陌生人浏览权限");
		
		/* 资料项目 */
		mFieldList = new ArrayList<String>();
		mFieldList.add("个人照");
		mFieldList.add("联系方式");
		mFieldList.add("行业");
		mFieldList.add("单位名称&地址");
		mFieldList.add("工作履历");
		mFieldList.add("兴趣");
		mFieldList.add("教育历史");
		mFieldList.add("个人分享");
		mFieldList.add("需求");
		
		mRuleFieldAdapter = new RuleFieldAdapter(getLayoutInflater(), mFieldList);
		mFieldListView = (ListView)findViewById(R.id.list_field);
		mFieldListView.setAdapter(mRuleFieldAdapter);
		mFieldListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				RuleFieldAdapter.RuleViewHolder vHolder = (RuleFieldAdapter.RuleViewHolder)view.getTag();
				vHolder.cbSelected.toggle();
				// Mirrors the toggled checkbox into the shared map, which setRuleField reads when
				// saving.
				RuleFieldAdapter.getIsSelected().put(position, vHolder.cbSelected.isChecked());
				mCbSelect = (CheckBox)view.findViewById(R.id.rule_item_cb);
				if (vHolder.cbSelected.isChecked()) {
					mCbSelect.setBackgroundResource(R.drawable.icon_xuanzhong_2x);
				}else {
					mCbSelect.setBackgroundResource(0);
				}
			}
		});		
	}
	
	
	/* 访问服务器 - 获取陌生人名片浏览权限设置 */
	protected void getRuleField() {
		RequestParams params = new RequestParams();
		params.add("key", SharedPreferencesUtils.getUserKey(this));
		HttpUtil.getInstance().post("https://app.example/api/v1/users/getcompetence/", params, "rule_field");
	}
	
	/* 设置陌生人名片浏览权 */
	protected void setRuleField() {
		// Builds a comma-joined list of selected names with a trailing comma, e.g. "行业,兴趣,". If
		// nothing is selected it stays "".
		String influencelist = "";
		HashMap<Integer, Boolean> rule = RuleFieldAdapter.getIsSelected();
		for (int i = 0; i < mFieldList.size(); i++) {
			// Unboxing fails if a position has no entry in the map, so every index below
			// mFieldList.size() must already be filled before saving.
			if (rule.get(i)==true) {
				influencelist += mFieldList.get(i);
				influencelist += ",";
			}
		}
		RequestParams params = new RequestParams();
		params.add("key", SharedPreferencesUtils.getUserKey(this));
		params.add("content", influencelist);
		HttpUtil.getInstance().post("https://app.example/api/v1/users/setcompetence/", params, "set_rule");
	}
	
	/**
	 * Handles the getcompetence reply: a comma-separated list of field names that are already
	 * allowed.
	 */
	public void onEventMainThread(RuleFieldResp ruleFieldResp) {
		StringTokenizer token = new StringTokenizer(ruleFieldResp.getContent(),",");
		List<String> tmpFieldList = new ArrayList<String>();
		while (token.hasMoreTokens()) {
			tmpFieldList.add(token.nextToken());
		}
		
		// An empty reply leaves the current selection as it is and skips the refresh.
		if (!tmpFieldList.isEmpty()) {
			// For each known field, the inner loop writes false on every mismatch until it finds a
			// match; the last value written is true only when the name appears in the reply.
			for (int j = 0; j < mFieldList.size(); j++) {
				String name = mFieldList.get(j);
				for (int i = 0; i < tmpFieldList.size(); i++) {
					String fieldName = tmpFieldList.get(i);
					if (name.equals(fieldName)) {
						RuleFieldAdapter.getIsSelected().put(j, true);
						break;
					}else {
						RuleFieldAdapter.getIsSelected().put(j, false);
					}
				}
			}
			Log.d(TAG, "onEventMainThread");
			mRuleFieldAdapter.notifyDataSetChanged();
		}
	}
	
	public void onEventMainThread(SetRuleResp ruleResp) {
		Log.d(TAG, "onEventMainThread SetRuleResp");
		// Error "0" means success, and the server message is shown. Any other value, or a null
		// response, shows a generic failure. Both dialogs close the activity.
		if (ruleResp != null && ruleResp.getError().equalsIgnoreCase("0")) {
			final MyAlertDialog dialog = new MyAlertDialog(this);
			dialog.setNegativeButton("知道了", new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					finishActivity();
				}
			});
			dialog.setMessage(ruleResp.getMsg());
			dialog.show();
		}else {
			final MyAlertDialog dialog = new MyAlertDialog(this);
			dialog.setNegativeButton("知道了", new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					finishActivity();
				}
			});
			dialog.setMessage("设置失败");
			dialog.show();
		}
	}
	
	/**
	 * Catch-all for failed requests, reported as a network problem; dismissing it closes the
	 * activity.
	 */
	public void onEventMainThread(BaseProtocolData resp) {
		if (resp != null && !(resp instanceof RuleFieldResp) && !(resp instanceof SetRuleResp)) { // EventBus also hands the replies above here
			final MyAlertDialog dialog = new MyAlertDialog(this);
			dialog.setNegativeButton("知道了", new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					finishActivity();
				}
			});
			dialog.setMessage("失败！\n请检查您的网络是否正常。");
			dialog.show();
		}
	}

}
