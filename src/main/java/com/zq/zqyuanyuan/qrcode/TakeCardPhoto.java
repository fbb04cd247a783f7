/*
 * Launches the camera to write into a new cache file, and on a successful result decodes a
 * downsampled bitmap and hands it to GardanexCloud for recognition. The recognition callback is
 * posted to the UI thread, where showCard parses the JSON reply into a NameCard. The card is then
 * wrapped in ScanData and passed to EditNameCardActivity. Every path, whether a cancelled shot, a
 * failed recognition or success, ends by closing this screen.
 */
package com.zq.zqyuanyuan.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gardanex.HWCloudManager;
import com.gardanex.utils.BitmapUtil;
import com.zq.zqyuanyuan.BaseActivity;
import com.zq.zqyuanyuan.activity.EditNameCardActivity;
import com.zq.zqyuanyuan.bean.NameCard;
import com.zq.zqyuanyuan.bean.ScanData;
import com.zq.zqyuanyuan.namecard.GardanexCloud;
import com.zq.zqyuanyuan.util.FileUtil;

import java.io.File;
import java.io.IOException;

/**
 * 拍名片：用相机拍下名片，交给汉王云端识别，识别出的字段填入添加名片界面
 */
public class TakeCardPhoto extends BaseActivity {

	/** 识别服务的 key：没有申请到正式的 key，这里是占位值（服务按白名单即包名放行） */
	private static final String GARDANEX_KEY = "zqyuanyuan-bcard";
	/** BaseActivity.dispatchTakePictureIntent 的请求码 */
	private static final int REQUEST_CAMERA = 118;

	/**
	 * Set in onCreate and read back in onActivityResult to decode the photo the camera wrote.
	 */
	private File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// The name is a timestamp inside the pic cache directory. If that directory cannot be
			// created, getPicCachePath throws IOException and the screen closes.
			file = new File(FileUtil.getPicCachePath(this) + FileUtil.getFileName());
			dispatchTakePictureIntent(this, Uri.fromFile(file));
		} catch (IOException e) {
			e.printStackTrace();
			finishActivity();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code, or a cancelled shot, closes the screen without recognition.
		if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK) {
			finishActivity();
			return;
		}
		// 照片按 960x640 缩小后再识别
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions; calculateInSampleSize then picks a subsampling
		// factor from them before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		options.inSampleSize = BitmapUtil.calculateInSampleSize(options, 960, 640);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

		GardanexCloud cloud = GardanexCloud.getInstance();
		cloud.init(new HWCloudManager(this, GARDANEX_KEY), this, bitmap);
		cloud.onGardanex(new GardanexCloud.GardanexCloudResult() {
			@Override
			public void onResult(final String result) {
				// The callback may arrive off the main thread, so showCard, with its Toast and
				// startActivity, is posted to the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showCard(result);
					}
				});
			}
		});
	}

	/** 识别结果填入名片，打开添加名片界面 */
	private void showCard(String result) {
		// getIntValue yields 0 for a missing code, so failure means a null result or a code that
		// is present and not 0.
		JSONObject reply = result == null ? null : JSON.parseObject(result);
		if (reply == null || reply.getIntValue("code") != 0) {
			Toast.makeText(this, "名片识别失败", Toast.LENGTH_SHORT).show();
			finishActivity();
			return;
		}
		NameCard nameCard = new NameCard();
		String name = reply.getString("name");
		// For example, "ABC" gives surname "A" and name "BC", while a one-character name leaves
		// name empty. A missing name leaves both fields null.
		if (!TextUtils.isEmpty(name)) {
			// 第一个字作姓，其余为名
			nameCard.setSur(name.substring(0, 1));
			nameCard.setName(name.substring(1));
		}
		nameCard.setJob(reply.getString("job"));
		nameCard.setCompany(reply.getString("company"));
		// Only a non-empty mobile is set, so otherwise mobiles stays null instead of holding an
		// empty string.
		if (!TextUtils.isEmpty(reply.getString("mobile"))) {
			nameCard.setMobile(reply.getString("mobile"));
		}
		nameCard.setCompanytel(reply.getString("tel"));
		nameCard.setFax(reply.getString("fax"));
		nameCard.setEmail(reply.getString("email"));
		nameCard.setAddress(reply.getString("address"));

		ScanData scanData = new ScanData();
		scanData.setNameCard(nameCard);
		Intent intent = new Intent(this, EditNameCardActivity.class);
		// The ScanData travels as an extra under this key, so the receiving screen must read the
		// same key.
		intent.putExtra("com.zq.zqyuanyuan", scanData);
		startActivity(intent);
		// This screen closes once the editor starts, so pressing back in the editor does not
		// return here.
		finishActivity();
	}
}
