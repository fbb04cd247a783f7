/*
 * Shows a QR code built from the "share_line" extra, with the "name" extra as its caption.
 * Touching the summary area closes the screen through the application object.
 */
package com.zq.zqyuanyuan.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zq.zqyuanyuan.BaseActivity;
import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.util.ImageUtil;

public class QRCodeShareActivity extends BaseActivity {

    private static final String TAG = "QRCodeShareActivity";
    private String mShareLink;
    private String mName;
    private TextView mTvName;
    private ImageView mQRCode;
    private LinearLayout layoutSummary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_share);
        mShareLink = getIntent().getStringExtra("share_line");
        mName = getIntent().getStringExtra("name");
        mQRCode = (ImageView) findViewById(R.id.img_qrcode);
        mTvName = (TextView) findViewById(R.id.tv_desc_name);
        mTvName.setText(mName);
        // The link is rendered as a 400 by 400 bitmap.
        mQRCode.setImageBitmap(
                ImageUtil.createQRImage(mShareLink, 400, 400));

        layoutSummary = (LinearLayout)findViewById(R.id.layout_summary);
        layoutSummary.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch event, including the first down event, closes the screen and is
                // consumed by returning true.
                application.finishActivity(QRCodeShareActivity.this);
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishActivity();
    }
}
