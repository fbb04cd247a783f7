/*
 * Form for one experience entry. Save parses the two dates strictly and converts them to seconds.
 * The request is sent only when both dates parse, with a wait dialog shown while it runs. The
 * server reply comes back as a BaseProtocolData event on the main thread. Error "0" closes the
 * form with RESULT_OK, and any other error leaves it open after showing the message.
 */
package com.zq.zqyuanyuan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zq.zqyuanyuan.BaseActivity;
import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.bean.BaseProtocolData;
import com.zq.zqyuanyuan.net.NetRequestApi;
import com.zq.zqyuanyuan.util.TimeUtils;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 添加一条工作履历或教育历史（"type"）：起止日期与内容经 card/addinfo 存入名片（"cardid"，或编辑中的
 * "tempid"），时间以秒发送；成功后以 RESULT_OK 返回
 */
public class AddExperienceActivity extends BaseActivity implements View.OnClickListener {

	private EditText mStartEditText, mEndEditText, mContentEditText;
	/**
	 * Set only after a request is sent, so protocol events from other requests are ignored before
	 * then.
	 */
	private boolean mSubmitted;

	@Override
	public void onStart() {
		super.onStart();
		// Registered only while started, so a reply that arrives while the screen is stopped is
		// not delivered here.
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
		setContentView(R.layout.activity_add_experience);
		((TextView) findViewById(R.id.top_tv_title)).setText(getIntent().getStringExtra("title"));
		TextView save = (TextView) findViewById(R.id.top_tv_commit);
		save.setText("保存");
		save.setOnClickListener(this);
		findViewById(R.id.top_btn_back).setOnClickListener(this);
		mStartEditText = (EditText) findViewById(R.id.start_time);
		mEndEditText = (EditText) findViewById(R.id.end_time);
		mContentEditText = (EditText) findViewById(R.id.content);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_btn_back) {
			finish();
			return;
		}
		// A new formatter on each click. TIME_STYLE_DATE_TIME_5 decides the accepted pattern, and
		// the toast below shows users that pattern.
		SimpleDateFormat format = new SimpleDateFormat(TimeUtils.TIME_STYLE_DATE_TIME_5);
		// Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
		// into the next year.
		format.setLenient(false);
		long start, end;
		try {
			// parse() can ignore text after a valid date. Milliseconds are divided down to whole
			// seconds, so 1,000,500 ms becomes 1000 s. No check compares the end date with the
			// start date.
			start = format.parse(mStartEditText.getText().toString()).getTime() / 1000;
			end = format.parse(mEndEditText.getText().toString()).getTime() / 1000;
		} catch (ParseException e) {
			Toast.makeText(this, "请按 2015-01-01 的格式填写起止日期", Toast.LENGTH_SHORT).show();
			return;
		}
		// Set before the request so the reply event is not dropped by the check in
		// onEventMainThread.
		mSubmitted = true;
		showDialog();
		NetRequestApi.getInstance().addInfo(getIntent().getStringExtra("type"), start + "", end + "",
				mContentEditText.getText().toString(), getIntent().getStringExtra("tempid"),
				getIntent().getStringExtra("cardid"));
	}

	public void onEventMainThread(BaseProtocolData data) {
		// Every BaseProtocolData posted while this screen is registered arrives here, so the flag
		// is the only filter.
		if (!mSubmitted) {
			return;
		}
		dismissDialog();
		Toast.makeText(this, data.getMsg(), Toast.LENGTH_SHORT).show();
		// On any other error code, the form stays open and can be edited and saved again.
		if ("0".equals(data.getError())) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
