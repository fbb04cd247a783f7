/*
 * Shows a name card as a QR code that can be saved to the gallery. onCreate registers with
 * EventBus and asks NetRequestApi for the card whose id and user key are stored in
 * SharedPreferencesUtils. The NameCard event that comes back is turned into a MECARD string and
 * drawn as a 400×400 bitmap. The save button writes that bitmap once per screen instance, and
 * onDestroy unregisters from EventBus.
 */
package com.zq.zqyuanyuan.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.zq.zqyuanyuan.BaseActivity;
import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.bean.NameCard;
import com.zq.zqyuanyuan.net.NetRequestApi;
import com.zq.zqyuanyuan.util.FileUtil;
import com.zq.zqyuanyuan.util.ImageUtil;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

public class BaseQRCodeActivity extends BaseActivity implements View.OnClickListener{
	private ImageView mBtnBack, mQRCode;
	private Bitmap mQRCodeBitmap;
	private Button saveQrcodeBtn;
	private boolean isSaveBitmap = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_qrcode);
		
		mBtnBack = (ImageView) findViewById(R.id.iv_btn_back);
		mBtnBack.setOnClickListener(this);
		
		mQRCode = (ImageView) findViewById(R.id.img_base_qrcode);
		mQRCode.setOnClickListener(this);
		
		saveQrcodeBtn = (Button) findViewById(R.id.btn_save_qrcode);
		saveQrcodeBtn.setOnClickListener(this);
		// The guard avoids registering twice, which EventBus rejects with an exception.
		if(!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		NetRequestApi.getInstance().getCardInfo(SharedPreferencesUtils.getCardId(getApplicationContext()) + "", "", SharedPreferencesUtils.getUserKey(getApplicationContext()));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		finishActivity();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.iv_btn_back:
			finishActivity();
			break;
		case R.id.btn_save_qrcode:
			// Saves at most once per screen instance; later presses only show the toast. Before the
			// card's reply has drawn the code there is nothing to save.
			if(mQRCodeBitmap == null) {
				break;
			}
			if(!isSaveBitmap) {
				FileUtil.saveImageToGallery(BaseQRCodeActivity.this, mQRCodeBitmap);
				Toast.makeText(BaseQRCodeActivity.this, "二维码已保存到本地", Toast.LENGTH_SHORT).show();
				isSaveBitmap = true;
			} else {
				Toast.makeText(BaseQRCodeActivity.this, "该二维码已保存到本地", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	/**
	 * EventBus calls this on the main thread for any NameCard posted while the screen is
	 * registered, so the view can be set directly. A later card replaces the bitmap that the save
	 * button would write.
	 */
	public void onEventMainThread(NameCard card) {
		String content = createMeCard(card);
		mQRCodeBitmap = ImageUtil.createQRImage(content, 400, 400);
		mQRCode.setImageBitmap(mQRCodeBitmap);
	}
	
	/**
	 * Needs at least one mobile: get(0) throws on an empty list. Null fields are appended as the
	 * text "null", so a card without an email yields "EMAIL:null;".
	 */
	public String createMeCard(NameCard card) {
		// MECARD format: N, ORG, TIL, TEL, EMAIL, ADR fields separated by ';', ended by ";;"
		StringBuilder builder = new StringBuilder();
		builder.append("MECARD:")
		.append("N:").append(card.getSur() + card.getName()).append(";")
		.append("ORG:").append(card.getCompany()).append(";")
		.append("TIL:").append(card.getJob()).append(";")
		.append("TEL:").append(card.getMobiles().get(0)).append(";")
		.append("EMAIL:").append(card.getEmail()).append(";")
		.append("ADR:").append(card.getAddress()).append(";")
		.append(";");
		return builder.toString();
	}
}
