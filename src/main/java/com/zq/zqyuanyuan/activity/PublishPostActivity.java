/*
 * Screen for writing a post of at most 140 characters, with a live "n/140" counter. A text watcher
 * trims any text past the limit and refreshes the counter after each change. The publish button
 * sends the current text through submitData. The reply comes back as a BaseProtocolData event
 * while the screen is started: error "0" shows the message, sets RESULT_OK and closes the screen,
 * and any other error shows the message and stays.
 */
package com.zq.zqyuanyuan.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zq.zqyuanyuan.BaseActivity;
import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.bean.BaseProtocolData;
import com.zq.zqyuanyuan.net.NetRequestApi;
import com.zq.zqyuanyuan.util.RejectEmojiEditText;

import de.greenrobot.event.EventBus;

/**
 * 发布朋友圈
 * 
 */
public class PublishPostActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PublishPostActivity";
    
    /**
     * The limit counts Java chars, not user-visible symbols.
     */
    private static final int MAX_LENGTH = 140;
    
    private TextView mPublishTextView;
    private TextView mWordNumTextView;
    private RejectEmojiEditText mPublishContentEditTextView;
    
    /**
     * Length last shown in the counter; it stays 0 until the first edit.
     */
    private int curWordNum = 0;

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
        setContentView(R.layout.activity_publish_post);
        initView();
    }

    private void initView() {
        mPublishTextView = (TextView) findViewById(R.id.publish);
        mWordNumTextView = (TextView) findViewById(R.id.word_num);
        mPublishContentEditTextView = (RejectEmojiEditText) findViewById(R.id.publish_content);
        findViewById(R.id.back).setOnClickListener(this);
        mPublishTextView.setOnClickListener(this);
        mPublishContentEditTextView.addTextChangedListener(new TextWatcher() {
            
            private CharSequence temp;
            private int selectionStart ;
            private int selectionEnd ;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the whole text after the change, so temp always holds the full current
                // content.
                temp = s;
                Log.i(TAG, temp.toString());
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Covers text that arrives over the limit before any count exists, e.g. 200 pasted
                // characters are cut to the first 140 and the counter set to 140; the setText
                // re-enters this watcher, where the second branch sees exactly 140 characters and
                // trims nothing.
                if(curWordNum <= 0 && temp.length() > MAX_LENGTH){
                    curWordNum = MAX_LENGTH;
                    mPublishContentEditTextView.setText(temp.subSequence(0, MAX_LENGTH));
                    mPublishContentEditTextView.setSelection(MAX_LENGTH);
                }else{
                    curWordNum = s.length();
                    selectionStart = Selection.getSelectionStart(s);
                    selectionEnd = Selection.getSelectionEnd(s);
                    if (temp.length() > MAX_LENGTH) {
                        // For typing or pasting past the limit, the characters over the limit
                        // just before the cursor are removed; e.g. 141 characters with the cursor
                        // at the end drops the last one.
                        s.delete(selectionStart - (s.length() - MAX_LENGTH), selectionEnd);
                        // setText re-enters the watcher with text now at the limit, so the nested
                        // pass only updates the count.
                        mPublishContentEditTextView.setText(s);
                        mPublishContentEditTextView.setSelection(MAX_LENGTH);
                    }
                }
               // The counter is refreshed after every change, trimmed or not.
               updateTextNumbers();
            }
        });
         // Shows "0/140" before any typing.
         updateTextNumbers();
    }

    private void updateTextNumbers() {
        mWordNumTextView.setText(curWordNum + "/" + MAX_LENGTH);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.publish:
            // The text is sent as it stands, even if empty; the watcher keeps it at no more than
            // 140 characters.
            NetRequestApi.getInstance().submitData(mPublishContentEditTextView.getText().toString());
            break;
        default:
            break;
        }
    }

    /**
     * Both outcomes show the server's message; only error "0" closes the screen with RESULT_OK.
     */
    public void onEventMainThread(BaseProtocolData baseProtocolData) {
        if (baseProtocolData.getError().equals("0")) {
            Toast.makeText(PublishPostActivity.this, baseProtocolData.getMsg(), Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(PublishPostActivity.this, baseProtocolData.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }
}
