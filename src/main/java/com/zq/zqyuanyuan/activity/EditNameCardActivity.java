/*
 * Runs a screen that edits a name card or shows a scanned one, then submits it or saves it to the
 * card box or address book. onCreate reads a ScanData extra, fills every form section through the
 * inherited set*Data methods and asks the server for a temp id. onClick opens a sub-editor for
 * each section with startActivityForResult, and most of them carry the temp id stored in
 * SharedPreferences; onActivityResult then switches each section between its add prompt and its
 * filled layout. Camera or album pictures go to uploadImg, which posts the file and shows the
 * returned picture. EventBus results arrive only between onStart and onStop: a NameCard swaps in a
 * found card, and an "add_card" reply closes the screen.
 */
package com.zq.zqyuanyuan.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.bean.BaseProtocolData;
import com.zq.zqyuanyuan.bean.NameCard;
import com.zq.zqyuanyuan.bean.PicData;
import com.zq.zqyuanyuan.bean.ScanData;
import com.zq.zqyuanyuan.net.NetRequestApi;
import com.zq.zqyuanyuan.util.FileUtil;
import com.zq.zqyuanyuan.util.MyRegular;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;
import com.zq.zqyuanyuan.view.YYTipsDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;

import org.apache.http.Header;

public class EditNameCardActivity extends BaseEditNameCardActivity  implements View.OnClickListener {

	private static final String TAG = "EditNameCardActivity";
	private LinearLayout saveAddressBookLayout;
	private LinearLayout saveContactBoxLayout;
	private ImageView defaultHeadImageView;
	private TextView commimtTextView;
	private TextView titleTextView;
	/**
	 * Card that the form works on: it comes from the intent extra or is replaced by a NameCard
	 * event, and stays null when neither happened. The industry, group and commit paths fall back
	 * to no card id while it is null.
	 */
	private NameCard mNameCard;
	/**
	 * Header view that links to the found card; it is inflated once in initView with no parent and
	 * only attached to contentLayout when a NameCard event arrives.
	 */
	private View checkView;
	private TextView scanTextVIew;
	private View oprationLayout;
	/**
	 * Image to upload as the head picture: takePhoto sets it before the camera starts, and the
	 * album branch sets it from the picked image's path, so uploadImg always reads whichever was
	 * set last.
	 */
	private File file;
	/**
	 * File URI of the camera target, built from file and handed to the camera intent.
	 */
	Uri imageUri;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_name_card);
		initView();
		// Without this extra the form stays empty and the title keeps its layout text, but the
		// temp id is still requested below.
		ScanData data = (ScanData) getIntent().getSerializableExtra("com.zq.zqyuanyuan");
		if(data != null){
			mNameCard = data.getNameCard();
			// Type "扫码" (scan) turns the header into a scan result view: the scan button is shown
			// in place of back and the operation layout with the save buttons appears; "编辑" only
			// changes the title.
			if(data.getType().equals("扫码")){
				titleTextView.setText("扫描结果");
				scanTextVIew.setVisibility(View.VISIBLE);
				backImageView.setVisibility(View.GONE);
				oprationLayout.setVisibility(View.VISIBLE);
			}
			if(data.getType().equals("编辑")){
				titleTextView.setText("编辑名片");
			}
			setData();
		}
		// Requested on every create, whatever the extra held; the sub-editors, the upload and
		// submit all read a temp id from SharedPreferencesUtils.
		NetRequestApi.getInstance().getTempId();
	}

	/**
	 * Fills each form section from mNameCard through the inherited setters; it is only called when
	 * the intent carried a ScanData.
	 */
	private void setData() {
		setBaseData(mNameCard);
		setContactData(mNameCard);
		setCompanyData(mNameCard);
		setWorkData(mNameCard);
		setEduData(mNameCard);
		setShareData(mNameCard);
		setIndustryData(mNameCard);
		setGroupData(mNameCard);
		setDemandData(mNameCard);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registering here and unregistering in onStop means a NameCard or BaseProtocolData event
		// posted while the screen is stopped is not delivered to it.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	private void initView() {
		this.saveAddressBookLayout = (LinearLayout) findViewById(R.id.save_address_book);
		this.saveContactBoxLayout = (LinearLayout) findViewById(R.id.save_contact_box);
		this.defaultHeadImageView = (ImageView) findViewById(R.id.default_head);
		this.contentLayout =(LinearLayout) findViewById(R.id.content_layout);
		this.commimtTextView = (TextView) findViewById(R.id.top_tv_commit);
		this.backImageView = (ImageView) findViewById(R.id.top_btn_back);
		this.titleTextView = (TextView) findViewById(R.id.top_tv_title);
		this.scanTextVIew = (TextView) findViewById(R.id.top_tv_scan);
		this.oprationLayout = findViewById(R.id.opration_layout);
		
		surEditText = (EditText) findViewById(R.id.sur);
		nameEditText = (EditText) findViewById(R.id.name);
		
		// Inflated with a null root so it can be added to and removed from contentLayout later
		// without being bound to a parent.
		checkView = mLayoutInfalter.inflate(R.layout.check_card_top_layout, null);
		initCompanyView();
		iniWorkExperience();
		iniEduExperience();
		iniInterestInfo();
		iniPersonalShareInfo();
		iniNeedInfo();
		addGroupInfoLayout = (RelativeLayout) findViewById(R.id.select_group);
		selectGroupNameTextView = (TextView) findViewById(R.id.select_group_name);
		initIndustryView();
		// A whole mobile number typed in the first row is looked up in the card box (card/chk); a
		// card holding it comes back as a NameCard event.
		iniContactView(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.i(TAG, "afterTextChanged");
				// Only a string that matches a whole mobile number sends a request, so typing a
				// partial number costs nothing; each later edit that still matches sends another
				// lookup.
				if (MyRegular.regularMobile(s.toString())) {
					NetRequestApi.getInstance().checkCard(s.toString());
				}

			}
		});
		saveContactBoxLayout.setOnClickListener(this);
		saveAddressBookLayout.setOnClickListener(this);
		scanTextVIew.setOnClickListener(this);
		defaultHeadImageView.setOnClickListener(this);
		backImageView.setOnClickListener(this);
		commimtTextView.setOnClickListener(this);
		addIndustryInfoLayout.setOnClickListener(this);
		addGroupInfoLayout.setOnClickListener(this);
		addJobInfoLayout.setOnClickListener(this);
		addContactLayout.setOnClickListener(this);
		editWorkLayout.setOnClickListener(this);
		editEduLayout.setOnClickListener(this);
		editNeedLayout.setOnClickListener(this);
		editShareInfoLayout.setOnClickListener(this);
		editInterestLayout.setOnClickListener(this);
		
		// Opens the found card in NameCardInfoActivity in check mode, using the card id that the
		// latest NameCard event put in mNameCard.
		checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditNameCardActivity.this, NameCardInfoActivity.class);
                intent.putExtra("cardid", mNameCard.getCardId()+"");
                intent.putExtra("isCheck", true);
                EditNameCardActivity.this.startActivity(intent);
            }
        });
	}
	
	@Override
	public void onClick(View v) {
		// Request codes pair each launch with its branch in onActivityResult: 111 group, 112
		// industry, 113 contacts, 115 work, 117 education, 121 interest, 122 share, 123 need; 118
		// and 119 are handled there as picture results.
		switch (v.getId()) {
		case R.id.top_btn_back:
			finish();
			break;
		case R.id.edit_work_experience_layout:
			// Work, education, interest, share and need editors get the temp id with empty cardid
			// and uid even when a card was passed in, while industry and group send the card id
			// when one exists.
			Intent intent = new Intent(this, WorkExperienceActivity.class);
			intent.putExtra("tempid", SharedPreferencesUtils.getTempId(getApplicationContext()));
			intent.putExtra("cardid", "");
			intent.putExtra("uid", "");
			this.startActivityForResult(intent, 115);
			break;
		case R.id.edit_interest_info_layout:
			Intent intent4 = new Intent(this, AddInfoActivity.class);
			intent4.putExtra("type", "兴趣");
			intent4.putExtra("title", "兴趣");
			intent4.putExtra("tempid", SharedPreferencesUtils.getTempId(getApplicationContext()));
			intent4.putExtra("cardid", "");
			intent4.putExtra("uid", "");
			this.startActivityForResult(intent4, 121);
			break;
		case R.id.edit_education_info_layout:
			Intent intent3 = new Intent(this, EduExperienceActivity.class);
			intent3.putExtra("tempid", SharedPreferencesUtils.getTempId(getApplicationContext()));
			intent3.putExtra("cardid", "");
			intent3.putExtra("uid", "");
			this.startActivityForResult(intent3, 117);
			break;
		case R.id.edit_share_info_layout:
			Intent intent2 = new Intent(this, AddInfoActivity.class);
			intent2.putExtra("type", "个人分享");
			intent2.putExtra("title", "个人分享");
			intent2.putExtra("tempid", SharedPreferencesUtils.getTempId(getApplicationContext()));
			intent2.putExtra("cardid", "");
			intent2.putExtra("uid", "");
			this.startActivityForResult(intent2, 122);
			break;
		case R.id.edit_need_info_layout:
			Intent intent5 = new Intent(this, AddInfoActivity.class);
			intent5.putExtra("type", "需求");
			intent5.putExtra("title", "需求");
			
			intent5.putExtra("tempid", SharedPreferencesUtils.getTempId(getApplicationContext()));
			intent5.putExtra("cardid", "");
			intent5.putExtra("uid", "");
			this.startActivityForResult(intent5, 123);
			break;
		case R.id.save_contact_box:
			// Sends the card id and the logged-in user id as strings; the outcome arrives through
			// the server's own reply, not through this handler.
			NetRequestApi.getInstance().exchangeCard(mNameCard.getCardId()+"", SharedPreferencesUtils.getUserId(getApplicationContext())+"");
			
			break;
		case R.id.default_head:
			 showPicDialog(new YYTipsDialog.OntakeAlbumClickListener() {
                 
                 @Override
                 public void takeAlbum() {
                     takePictureFromAlbum(EditNameCardActivity.this);
                 }
             }, new YYTipsDialog.OntakePhotoClickListener() {
                 
                 @Override
                 public void takePhoto() {
                     try {
                         // If building the path throws, the camera is not opened, so no old file
                         // is overwritten or uploaded.
                         file = new File(FileUtil.getPicCachePath(getApplicationContext())+FileUtil.getFileName());
                     } catch (IOException e) {
                         e.printStackTrace();
                         return;
                     }
                     imageUri = Uri.fromFile(file);
                     dispatchTakePictureIntent(EditNameCardActivity.this,
                             imageUri);
                 }
             });
			break;
		case R.id.select_industry:
			Intent intent1 = new Intent(this, SelectIndustryActivity.class);
			if (mNameCard != null) {
				intent1.putExtra("cardid", mNameCard.getCardId()+"");
			}
			intent1.putExtra("tempid", SharedPreferencesUtils.getTempId(getApplicationContext()));
			startActivityForResult(intent1, 112);
			break;
		case R.id.add_contact:
			Intent AddContactsIntent = new Intent(this, AddContactsActivity.class);
			// The current contacts string goes to the contacts editor so it can start from what is
			// already entered.
			AddContactsIntent.putExtra("contacts", addContactStr);
			this.startActivityForResult(AddContactsIntent, 113);
			break;
		case R.id.select_group:
			Intent selectGroupIntent = new Intent(this, SelectGroupActivity.class);
			if (mNameCard != null) {
				selectGroupIntent.putExtra("cardid", mNameCard.getCardId()+"");
			}
			selectGroupIntent.putExtra("tempid", SharedPreferencesUtils.getTempId(getApplicationContext()));
			this.startActivityForResult(selectGroupIntent, 111);
			break;
		case R.id.add_job_info:
			this.addJobInfoLayout.setVisibility(View.GONE);	
			this.jobInfoLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.top_tv_scan:
			finish();
			break;
		case R.id.top_tv_commit:
			// Submits under the temp id, with the card id when a card exists or an empty string
			// for a new card; the "add_card" reply later closes the screen.
			submit(SharedPreferencesUtils.getTempId(this),mNameCard!=null?mNameCard.getCardId()+"":"");
			break;
		case R.id.save_address_book:
			// Passes the current card, as set by the extra or the latest lookup, to the inherited
			// address book helper.
			addContactPeople(mNameCard);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 117:
				// The sub-editor's "edit" flag says whether the section now holds data: true hides
				// the add prompt and shows the filled layout, false or missing shows the prompt
				// again. For example, the work editor returning edit=true makes addWorkInfoLayout
				// GONE and workInfoLayout VISIBLE.
				if (data.getBooleanExtra("edit", false)) {
					addEducationInfoLayout.setVisibility(View.GONE);
					educationInfoLayout.setVisibility(View.VISIBLE);
				}else{
					addEducationInfoLayout.setVisibility(View.VISIBLE);
					educationInfoLayout.setVisibility(View.GONE);
					
				}
				break;
			case 115:
				if (data.getBooleanExtra("edit", false)) {
					addWorkInfoLayout.setVisibility(View.GONE);
					workInfoLayout.setVisibility(View.VISIBLE);
				}else{
					addWorkInfoLayout.setVisibility(View.VISIBLE);
					workInfoLayout.setVisibility(View.GONE);
					
				}
				
				break;
			case 123:
				if (data.getBooleanExtra("edit", false)) {
					addNeedInfoLayout.setVisibility(View.GONE);
					needInfoLayout.setVisibility(View.VISIBLE);
				}else{
					addNeedInfoLayout.setVisibility(View.VISIBLE);
					needInfoLayout.setVisibility(View.GONE);
					
				}
				break;
			case 122:
				if (data.getBooleanExtra("edit", false)) {
					addPersonalShareInfoLayout.setVisibility(View.GONE);
					shareInfoLayout.setVisibility(View.VISIBLE);
				}else{
					addPersonalShareInfoLayout.setVisibility(View.VISIBLE);
					shareInfoLayout.setVisibility(View.GONE);
					
				}
				break;
			case 121:
				if (data.getBooleanExtra("edit", false)) {
					addInterestInfoLayout.setVisibility(View.GONE);
					interestInfoLayout.setVisibility(View.VISIBLE);
				}else{
					addInterestInfoLayout.setVisibility(View.VISIBLE);
					interestInfoLayout.setVisibility(View.GONE);
					
				}
				break;
			case 118:
                // The camera wrote into the file that takePhoto created, so that same file is
                // uploaded.
                uploadImg();
                break;
            case 119:
              //选择好了照片之后回调的  
                if(data!=null){  
                    Uri uri = data.getData();  
                    
                    String[] proj = { MediaStore.Images.Media.DATA };  
                    // Maps the picked content URI to a file path through the DATA column; the
                    // first row is taken as the image. A provider that gives no cursor, no row or
                    // no path fails the upload.
                    Cursor cursor = managedQuery(uri, proj, null, null, null);   
                    //获取图片路径所在列的索引  
                    int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);   
                    //将光标移至开头  
                    //最后根据索引值获取图片路径 
                    String imagePath = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
                    if (imagePath == null) {
                        Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    file = new File(imagePath);
                    uploadImg();
                }
                break;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * Shows the progress dialog, then uploads file as the "头像" (head picture) type under the temp
	 * id; the dialog is dismissed on both success and failure.
	 */
	private void uploadImg(){
	    showDialog();
        NetRequestApi.getInstance().uploadImg("头像", SharedPreferencesUtils.getTempId(getApplicationContext()), "", file, new AsyncHttpResponseHandler(){
            

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // The ratio is formatted by "##%", which multiplies by 100: 25,000 of 100,000
                // bytes gives 0.25 and the message ends in "25%".
                double num1 = (bytesWritten * 1.0);
                double num2 = (totalSize*1.0);
                double result = num1/num2;
                DecimalFormat df = new DecimalFormat("##%"); 
                setMessage("请稍后..."+df.format(result));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissDialog();
                // If decoding fails, str stays empty and is still passed to the parser below.
                String str = "";
                try {
                    str = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                JSONObject jsonObject = JSONObject
                        .parseObject(str);
                // Any "error" other than "0" counts as failure; on success the first element of
                // the "data" array gives the picture id and URL, and the URL is loaded into the
                // head image with the default avatar as its placeholder.
                if (!jsonObject.getString("error").equals("0")) {
                    Toast.makeText(EditNameCardActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                } else {
                    PicData picData = new PicData();
                    picData.setPicid(jsonObject.getJSONArray(
                            "data").getJSONObject(0).getIntValue("picid"));
                    picData.setPicurl(jsonObject.getJSONArray("data")
                            .getJSONObject(0).getString("picurl"));
                    mImageLoader.displayImage(picData.getPicurl(),
                            defaultHeadImageView, getDisplayOption(
                                    R.drawable.icon_morentouxiang_2x, 0));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable error) {
                dismissDialog();
                Toast.makeText(EditNameCardActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
            }
        });
	}
	
    /**
     * A card found by the mobile lookup replaces mNameCard, so later exchange, check and submit
     * act on it. Removing checkView before adding it again keeps it attached once, at the end of
     * contentLayout, however many lookups succeed.
     */
    public void onEventMainThread(NameCard nameCard) {
    	mNameCard = nameCard;
        contentLayout.removeView(checkView);
        contentLayout.addView(checkView);
    }

    /**
     * Every protocol reply closes the progress dialog. A reply with an empty key is ignored, and
     * only "add_card" shows the server message and finishes the screen.
     */
    public void onEventMainThread(BaseProtocolData data) {
        dismissDialog();
		if(TextUtils.isEmpty(data.getKey())){
			return;
		}
        if(data.getKey().equals("add_card")){
            Toast.makeText(this, data.getMsg(), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

}
