/*
 * Scans QR codes from the camera or from a gallery picture and routes the decoded text to a card
 * screen, a browser chooser, a prefilled card editor or a toast. Camera results arrive through
 * handleDecode. Gallery results pass through three steps: pick (request 119), a copy into a cache
 * file, then a system crop (request 126). The crop result is decoded on a worker thread and handed
 * back to the UI thread. Both paths end in parseString, which also records each result in the scan
 * log. The field file carries the cached picture from the pick step to the crop step.
 */
package com.zq.zqyuanyuan.qrcode;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zq.common.other.StringUtils;
import com.zq.common.update.MyAlertDialog;
import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.YuanApplication;
import com.zq.zqyuanyuan.activity.EditNameCardActivity;
import com.zq.zqyuanyuan.activity.NameCardInfoActivity;
import com.zq.zqyuanyuan.bean.NameCard;
import com.zq.zqyuanyuan.bean.ScanData;
import com.zq.zqyuanyuan.util.FileUtil;
import com.zq.zqyuanyuan.util.SystemBarTintManager;
import com.zq.zqyuanyuan.util.TimeUtils;
import com.zenleren.zxing.qrcode.CaptureActivity;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Hashtable;
import java.util.List;

/**
 * 二维码扫描功能
 */
public class QRScanActivity extends CaptureActivity implements View.OnClickListener{
	
	private final String TAG = "QRScanActivity ";

	private static final int PHOTO_SCAN = 17;
	private static final int PHOTO_RESULT = 18;
	private YuanApplication application;
	private Uri mUriTemp = null;
	/**
	 * Cache copy of the picked picture. It is set when the pick result arrives and read again when
	 * the crop result arrives, so the 126 branch relies on an earlier pick in the same instance.
	 */
	File file;
	Uri imageUri;
	
	@Override 
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        // 初始化沉浸式导航栏
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
	    tintManager.setStatusBarTintEnabled(true);
	    tintManager.setTintColor(getResources().getColor(R.color.color_36b48d));
        
        btnScanLog.setOnClickListener(this);
        application = (YuanApplication) getApplication(); 
		application.addActivity(this); 

        findViewById(R.id.ll_btn_take_photo).setOnClickListener(this);
        findViewById(R.id.tv_import).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
    } 
	      
	@Override
	public void handleDecode(Result result, Bitmap barcode,float scaleFactor) { 
        String resultString = result.getText();
        System.out.println(TAG+"handleDecode "+resultString);
        
		// An empty decode shows a dialog instead of parsing. onPause is called while the dialog
		// shows and onResume when it is dismissed.
		if (StringUtils.isEmpty(result.getText())) {
			// 空二维码
			onPause();
			final MyAlertDialog myAlertDialog = new MyAlertDialog(QRScanActivity.this);
			myAlertDialog.setMessage("该二维码内容为空！");
			myAlertDialog.setNegativeButton("确定", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					myAlertDialog.dismiss();
					onResume();
				}
			});
			myAlertDialog.show();
			
		} else {
			// 解析二维码
			parseString(resultString);
		}
    }

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gallery pick result: the content Uri is resolved to a file path through the media DATA
		// column, then copied into the cache file.
		if (requestCode == 119 && resultCode == RESULT_OK && data != null) 
		{	
			imageUri = data.getData();
			 
			String[] proj = { MediaStore.Images.Media.DATA };
			
			// 查询多媒体数据库
			Cursor actualimagecursor = this.managedQuery(imageUri, proj, null,
					null, null);
			 
			// 获得图片路径所在列的索引
			int actual_image_column_index = actualimagecursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			
			// 将光标移至开头 ，这个很重要，不小心很容易引起越界
			actualimagecursor.moveToFirst();
			
			// 最后根据索引值获取图片路径
			String img_path = actualimagecursor
					.getString(actual_image_column_index);
			
			try {
				file = new File(FileUtil.getPicCachePath(getApplicationContext())+FileUtil.getFileName());
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The crop intent reads and writes the same Uri, so the cropped picture ends up in
			// this cache file, which the 126 branch decodes.
			FileUtil.saveFile(img_path, file.getAbsolutePath());
			// 剪裁图片
			imageUri = Uri.fromFile(file);
			getcCropImageFromCamera(imageUri);
		}
		// Crop result, handled whatever the resultCode. Decoding runs off the UI thread. The
		// outcome is posted back with runOnUiThread because parseString starts activities and
		// shows toasts.
		if(requestCode == 126){
			System.out.println("解析");
			new Thread(new Runnable() {
				@Override
				public void run() {
					
					
					final Result result = scanningImage(file.getAbsolutePath());
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							
							if (result == null) {
								Toast.makeText(QRScanActivity.this, "图片格式有误", Toast.LENGTH_SHORT)
										.show();

							} else {
								System.out.println(result.toString());
								// Gallery decodes pass through recode before parsing, while camera
								// decodes in handleDecode reach parseString unchanged.
								parseString(recode(result.toString()));
								
							}
						}
					});
					
				}
			}).start();
		}
	}
	 /**
	  * 裁剪图片
	  * @param uri 传入携带图片的Uri
	  */
	 public void getcCropImageFromCamera(Uri uri) {
	  // Output is written back to the input Uri and return-data is false, so the result is read
	  // from the file rather than from the returned Intent.
	  Intent intent = new Intent("com.android.camera.action.CROP");
	  intent.setDataAndType(uri, "image/*");
	  intent.putExtra("crop", "true");
	  intent.putExtra("scale", true);
	  // 将剪切的图片保存到目标Uri中
	  intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
	  intent.putExtra("return-data", false);
	  intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
	  intent.putExtra("noFaceDetection", true); // no face detection
	  startActivityForResult(intent, 126);
	 }
    /**
	 * 选择相册返回
	 */
	public void takePictureFromAlbum() {
		Intent intentPick = new Intent(Intent.ACTION_PICK, null);
		intentPick.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// Request code 119 is the one onActivityResult checks to start the copy-and-crop step.
		startActivityForResult(intentPick, 119);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			application.finishActivity(this);
			break;
		case R.id.btn_scanlog:
			startActivity(new Intent(this, ScanLogActivity.class));
			break;
		case R.id.tv_import:
			takePictureFromAlbum();
			break;
		case R.id.ll_btn_take_photo:
			// Opening the photo screen also finishes this activity through the application, unlike
			// the scan-log button.
			startActivity(new Intent(this, TakeCardPhoto.class));
			application.finishActivity(this);
			break;
		default:
			break;
		}
	}
	
	private String recode(String str) {  
        String formart = "";  
   
        try {  
            // Text that fits ISO-8859-1 has its bytes reinterpreted as GB2312. For pure ASCII such
            // as "abc" the text comes out the same. Text already holding Chinese characters fails
            // canEncode and is returned as is. If the charset is unsupported, the method returns
            // the empty string.
            boolean ISO = Charset.forName("ISO-8859-1").newEncoder()  
                    .canEncode(str);  
            if (ISO) {  
                formart = new String(str.getBytes("ISO-8859-1"), "GB2312");  
                Log.i("1234      ISO8859-1", formart);  
            } else {  
                formart = str;  
                Log.i("1234      stringExtra", str);  
            }  
        } catch (UnsupportedEncodingException e) {  
            e.printStackTrace();
        }  
        return formart;  
    } 
   
	// 解析图片
	protected Result scanningImage(String file) {
		// Returns null for an empty path, which the caller reports with a toast.
		if (TextUtils.isEmpty(file)) {

			return null;

		}
		Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
		
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); // 设置二维码内容的编码

		BitmapFactory.Options options = new BitmapFactory.Options();

		options.inJustDecodeBounds = true; // 先获取原大小

		
		BitmapFactory.decodeFile(file, options);

		options.inJustDecodeBounds = false; // 获取新的大小

		// Targets a decoded height of about 200 pixels. A 1000-pixel-tall picture gives sampleSize
		// 5; anything under 200 pixels gives 0, which is raised to 1.
		int sampleSize = (int) (options.outHeight / (float) 200);

		if (sampleSize <= 0)

			sampleSize = 1;

		options.inSampleSize = sampleSize;

		Bitmap scanBitmap = BitmapFactory.decodeFile(file, options);

		RGBLuminanceSource source = new RGBLuminanceSource(scanBitmap);

		BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));

		QRCodeReader reader = new QRCodeReader();

		Result result = null;

		try {

			// Not found, checksum and format failures are all caught and leave result null, so
			// every decode failure looks the same to the caller.
			result = reader.decode(binaryBitmap, hints);

		} catch (NotFoundException e) {

			e.printStackTrace();

		} catch (ChecksumException e) {

			e.printStackTrace();

		} catch (FormatException e) {

			e.printStackTrace();

		}

		return result;

	}
	
	/**
     * 解析扫描二维码
     * @param result
     */
    public void parseString(String result) {
    	NameCard nameCard = null;
    	// Every result is logged before it is classified, including text that matches none of the
    	// branches below.
    	InsertScanLog scanLog = new InsertScanLog(this);
    	scanLog.insertText(new String[] { String.valueOf(R.id.LINKTEXT), null, result, TimeUtils.translateLongToDate(System.currentTimeMillis(), TimeUtils.TIME_STYLE_DATE_TIME_2), null });
    	scanLog.close();
    	// For app card links, the card id is the text between the first '=' and the first '&'
    	// (or the end) after the last '?', and referenceid follows the last '='. E.g. "?id=12&ref=7"
    	// gives id "12" and referenceid "7".
    	if (result.startsWith("http://namecard.example/m/card/")) {
    		/**
    		 * 解析缘缘名片网址
    		 */
    		String subStr = result.substring(result.lastIndexOf("?")+1, result.length());
    		String id = subStr.substring(subStr.indexOf("=")+1, subStr.contains("&") ? subStr.indexOf("&") : subStr.length());
    		String referenceid = subStr.substring(subStr.lastIndexOf("=")+1, subStr.length());
    		
    		Intent i = new Intent(this, NameCardInfoActivity.class);
			i.putExtra("cardid", id);
			i.putExtra("referenceid", referenceid);
			startActivity(i);
    	} else if (result.startsWith("http://") || result.startsWith("https://")) {
    		/**
    		 * 解析一般网址, 打开浏览器
    		 */
			Intent i = new Intent(Intent.ACTION_VIEW);
			// Reached only for http or https text that does not start with the card prefix,
			// because that check comes first.
			i.setData(Uri.parse(result));
			
			// When no activity can handle the URL, nothing is shown.
			if (isIntentAvailable(QRScanActivity.this, i)) {
				startActivity(Intent.createChooser(i , "请选择打开方式"));
			}
		}  else if (result.startsWith("MECARD:")) {
			/**
			 * 解析一般名片
			 */
			ScanData scanData= new ScanData();
			scanData.setType("扫码");
			nameCard = new NameCard();
			// Takes the text between the first ':' and the last ';' and splits it on ';'. For
			// example, "MECARD:N:Li Lei;TEL:123;;" gives "N:Li Lei;TEL:123;", which splits into
			// "N:Li Lei" and "TEL:123". String.split drops the trailing empty field.
			String str = result.substring(result.indexOf(":")+1, result.lastIndexOf(";"));
			System.out.println(str);
			String[] nameValues = str.split(";");
			// Each field is matched by prefix, and fields with other keys are ignored. If a key
			// repeats, the later value overwrites the earlier one.
			for (int i = 0; i < nameValues.length; i++) {
				System.out.println(nameValues[i]);
				
				// 获取名字
				if (nameValues[i].startsWith("N:") && nameValues[i].length() > 2) {
					String name = nameValues[i].substring(nameValues[i].indexOf(":")+1, nameValues[i].length());
					// The first character of N is stored as the surname and the rest as the given
					// name. An empty N value leaves both unset.
					nameCard.setName(name.substring(1, name.length()));
					nameCard.setSur(name.substring(0, 1));
				}
				
				// 获取公司
				if (nameValues[i].startsWith("ORG:")) {
					nameCard.setCompany(nameValues[i].substring(nameValues[i].indexOf(":")+1, nameValues[i].length()));
				}
				
				// 获取职位
				if (nameValues[i].startsWith("TIL:")) {
					nameCard.setJob(nameValues[i].substring(nameValues[i].indexOf(":")+1, nameValues[i].length()));
				}
				
				// 获取电话
				if (nameValues[i].startsWith("TEL:")) {
					nameCard.setMobile(nameValues[i].substring(nameValues[i].indexOf(":")+1, nameValues[i].length()));
				}
				
				// 获取email
				if (nameValues[i].startsWith("EMAIL:")) {
					nameCard.setEmail(nameValues[i].substring(nameValues[i].indexOf(":")+1, nameValues[i].length()));
				}
				
				// 获取地址
				if (nameValues[i].startsWith("ADR:")) {
					nameCard.setAddress(nameValues[i].substring(nameValues[i].indexOf(":")+1, nameValues[i].length()));
				}
			}
			
			// The card is wrapped in a ScanData marked as a scan and passed under the package-name
			// extra key for EditNameCardActivity to read.
			scanData.setNameCard(nameCard);
			
			Intent i = new Intent(this, EditNameCardActivity.class);
			i.putExtra("com.zq.zqyuanyuan", scanData);
			startActivity(i);
			
		} else {
			// Text that is neither a card link, a web address nor a MECARD only gets this toast,
			// though it has already been logged above.
			Toast.makeText(this, "图片格式不对", Toast.LENGTH_SHORT)
			.show();
		}
    }
    
    public boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
    	List<ResolveInfo> list =
    		packageManager.queryIntentActivities(intent,
    				PackageManager.GET_ACTIVITIES);
    		// True when at least one activity resolves the intent.
    		return list.size() > 0;   
   	}
  
  
}
