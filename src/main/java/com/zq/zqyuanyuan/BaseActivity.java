/*
 * Base class for the app's screens, holding helpers that subclasses call directly. It lazily
 * creates one wait dialog per activity, builds ImageLoader display options, launches camera, album
 * and crop intents under fixed request codes, and starts the contacts, dialer and SMS apps.
 * onCreate must run before any helper that uses application or mImageLoader. The wait dialog is
 * dismissed in onDestroy so it does not outlive the activity's window.
 */
package com.zq.zqyuanyuan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.zq.controls.dialog.MyProgressDialog;
import com.zq.zqyuanyuan.bean.NameCard;
import com.zq.zqyuanyuan.view.YYTipsDialog;

/**
 * 所有界面的基类：等待框、图片加载、拍照/相册/裁剪、存通讯录、打电话与发短信
 */
public class BaseActivity extends Activity {

	/** 拍照、相册、裁剪的请求码，由子类的 onActivityResult 读取 */
	private static final int REQUEST_CAMERA = 118;
	private static final int REQUEST_ALBUM = 119;
	private static final int REQUEST_CROP = 125;

	/**
	 * The app-wide YuanApplication, set in onCreate. finishActivity goes through it.
	 */
	protected YuanApplication application;
	/**
	 * The process-wide ImageLoader singleton. YuanApplication initializes it before any activity
	 * is created.
	 */
	protected ImageLoader mImageLoader;
	/**
	 * Created on the first showDialog and reused afterwards. It is null until then, which the null
	 * checks in setMessage and dismissDialog allow for.
	 */
	private MyProgressDialog mWaitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (YuanApplication) getApplication();
		mImageLoader = ImageLoader.getInstance();
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so a dialog that is still showing does not leak its
		// window when the activity goes away.
		dismissDialog();
		super.onDestroy();
	}

	/** 关闭当前界面 */
	public void finishActivity() {
		// Goes through the application so the activity is removed from its list before finish().
		application.finishActivity(this);
	}

	/** 显示等待框 */
	public void showDialog() {
		if (mWaitDialog == null) {
			mWaitDialog = new MyProgressDialog(this, "请稍后...");
		}
		// Showing is skipped on a finishing activity, where showing a dialog could fail because
		// the window is being torn down. Repeated calls while it is visible do nothing.
		if (!mWaitDialog.isShowing() && !isFinishing()) {
			mWaitDialog.show();
		}
	}

	/** 等待框的提示文字 */
	public void setMessage(String message) {
		// Calling this before showDialog has no effect, because the dialog does not exist yet.
		if (mWaitDialog != null) {
			mWaitDialog.setMessage(message);
		}
	}

	public void dismissDialog() {
		if (mWaitDialog != null && mWaitDialog.isShowing()) {
			mWaitDialog.dismiss();
		}
	}

	/**
	 * 图片显示选项
	 * @param resId 加载中、无地址和失败时显示的图片
	 * @param radius 圆角半径，0 为直角
	 */
	public DisplayImageOptions getDisplayOption(int resId, int radius) {
		// The same placeholder resId covers loading, empty URL and failure. Images are cached in
		// memory and on disk and rotated by their EXIF data. For example, radius 10 draws rounded
		// corners of 10, while 0 or a negative radius draws a plain bitmap.
		return new DisplayImageOptions.Builder().showImageOnLoading(resId).showImageForEmptyUri(resId)
				.showImageOnFail(resId).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(radius > 0 ? new RoundedBitmapDisplayer(radius) : new SimpleBitmapDisplayer()).build();
	}

	/** 选择图片来源：相册或拍照 */
	public void showPicDialog(YYTipsDialog.OntakeAlbumClickListener albumListener,
			YYTipsDialog.OntakePhotoClickListener photoListener) {
		// The dialog's album and photo buttons call the given listeners, which usually go on to
		// takePictureFromAlbum or dispatchTakePictureIntent.
		new YYTipsDialog(this).initSelectPicDialog(R.layout.yy_select_pic_dialog, albumListener, photoListener);
	}

	/** 从相册选择，结果为 119 */
	public void takePictureFromAlbum(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// The result goes to the activity passed in, not necessarily this one, so that activity's
		// onActivityResult must handle code 119.
		activity.startActivityForResult(intent, REQUEST_ALBUM);
	}

	/** 拍照存入 uri，结果为 118 */
	public void dispatchTakePictureIntent(Activity activity, Uri uri) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full-size picture to uri, and the result intent usually carries no
		// image data, so the caller must keep uri to read it.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	/** 裁剪 uri 中的图片并写回 uri，结果为 125 */
	public void getcCropImageFromCamera(Uri uri, int aspectX, int aspectY, int outputX, int outputY) {
		// Uses the system crop action by its intent name. It starts from this activity, so this
		// activity receives code 125.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// With return-data false, the cropped image is not sent back in the result. It is written
		// as JPEG to the same uri as the input and replaces the source picture.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, REQUEST_CROP);
	}

	/** 把名片存入通讯录 */
	public void addContactPeople(NameCard card) {
		Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
		intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
		// Surname and given name are joined with no space. A null part becomes "", so surname "Li"
		// with a null name gives "Li".
		intent.putExtra(ContactsContract.Intents.Insert.NAME, (card.getSur() == null ? "" : card.getSur())
				+ (card.getName() == null ? "" : card.getName()));
		// Only the first mobile number is passed. With a null or empty list, the phone field is
		// left out.
		if (card.getMobiles() != null && !card.getMobiles().isEmpty()) {
			intent.putExtra(ContactsContract.Intents.Insert.PHONE, card.getMobiles().get(0));
		}
		// Company, job and email are passed even when null, and the contacts editor then shows
		// those fields empty.
		intent.putExtra(ContactsContract.Intents.Insert.COMPANY, card.getCompany());
		intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, card.getJob());
		intent.putExtra(ContactsContract.Intents.Insert.EMAIL, card.getEmail());
		startActivity(intent);
	}

	/** 打开拨号界面 */
	public void callPhone(String phone) {
		// ACTION_DIAL only fills in the dialer and lets the user press call, so no call permission
		// is needed.
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	/** 打开短信界面 */
	public void sendMessage(String content, String phone) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
		// sms_body pre-fills the message text, and the user still sends it from the SMS app.
		intent.putExtra("sms_body", content);
		startActivity(intent);
	}
}
