/*
 * Edits the card whose id is kept in shared preferences: onCreate asks the server for it, and the
 * NameCard event fills the head images, the photo grid and every inherited section. Taps on
 * section rows open sub-editors through startActivityForResult, and onActivityResult maps each
 * returned request code to a layout toggle, a crop step or a reload. Image taps first set apiType
 * and a crop ratio and size, then uploadImage prepares a cache file and a picker; camera, gallery
 * and crop results lead to uploadImg, whose reply is routed by apiType. Server replies reach this
 * screen through EventBus only between onStart and onStop.
 */
package com.zq.zqyuanyuan.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.bean.Contact;
import com.zq.zqyuanyuan.bean.NameCard;
import com.zq.zqyuanyuan.bean.PicData;
import com.zq.zqyuanyuan.bean.SubmitSuccessData;
import com.zq.zqyuanyuan.net.NetRequestApi;
import com.zq.zqyuanyuan.util.FileUtil;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;
import com.zq.zqyuanyuan.util.UIHelper;
import com.zq.zqyuanyuan.view.CompatibleGridView;
import com.zq.zqyuanyuan.view.YYTipsDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class EditYYNameCardActivity extends BaseEditNameCardActivity implements View.OnClickListener{

    private ImageView bgImageView;
    private ImageView editHeadImageView;

    private TextView commimtTextView;

    private CompatibleGridView gridView;
    private ImageViewAdapter adapter;

    /**
     * Starts as the URI of the prepared cache file, is replaced by the picked gallery URI, and is
     * then pointed back at the file; crop and upload steps read it later in onActivityResult.
     */
    private Uri imageUri;//图片URI
    /**
     * Target for camera shots and gallery copies; before uploading it is reassigned to imageUri's
     * path, so uploadImg sends whatever file that path names.
     */
    private File file;
    /**
     * Crop ratio and output size, set by the tapped image before uploadImage and read back when
     * the camera or gallery result arrives.
     */
    private int aspectX;
    private int aspectY;
    private int outputX;
    private int outputY;
    /**
     * Upload category sent to the server; onSuccess also uses it to decide which view shows the
     * uploaded picture.
     */
    private String apiType;
    /**
     * Backing list of the photo grid adapter; replaced wholesale by the server's list and appended
     * to after each personal photo upload.
     */
    private List<PicData> picDatas;
    private NameCard mNameCard;

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means a card or submit reply posted while
        // the activity is stopped is not delivered to it.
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
        setContentView(R.layout.activity_edit_yy_name_card);
        // Created before the card arrives so that a photo upload finishing first still has a list
        // to append to; setYYHeadData later replaces it.
        picDatas = new ArrayList<PicData>();
        initView();
        // The progress dialog opened here is closed by whichever reply handler runs, the NameCard
        // one or the SubmitSuccessData one.
        showDialog();
        //获取源源名片信息
        NetRequestApi.getInstance().getCardInfo(SharedPreferencesUtils.getCardId(getApplicationContext()) + "","","card_info");
    }

    /**
     * 初始化
     */
    private void initView(){
        bgImageView = (ImageView) findViewById(R.id.bg);
        commimtTextView = (TextView) findViewById(R.id.top_tv_commit);
        backImageView = (ImageView) findViewById(R.id.top_btn_back);
        editHeadImageView = (ImageView) findViewById(R.id.edit_head);
        gridView = (CompatibleGridView) findViewById(R.id.add_pic_layout);
        adapter = new ImageViewAdapter();
        gridView.setAdapter(adapter);
        surEditText = (EditText) findViewById(R.id.sur);
        nameEditText = (EditText) findViewById(R.id.name);

        initCompanyView();

        initIndustryView();

        iniContactView(null);

        iniWorkExperience();

        iniEduExperience();

        iniInterestInfo();

        iniPersonalShareInfo();

        iniNeedInfo();

        backImageView.setOnClickListener(this);
        commimtTextView.setOnClickListener(this);
        addIndustryInfoLayout.setOnClickListener(this);
        addJobInfoLayout.setOnClickListener(this);
        addContactLayout.setOnClickListener(this);
        editWorkLayout.setOnClickListener(this);
        editEduLayout.setOnClickListener(this);
        editNeedLayout.setOnClickListener(this);
        editShareInfoLayout.setOnClickListener(this);
        editInterestLayout.setOnClickListener(this);
        editHeadImageView.setOnClickListener(this);
        bgImageView.setOnClickListener(this);
        // Only the add tile (view type 1) starts an upload, with a 1:1 crop at 300x300; existing
        // photos (type 0) do nothing here because getView gives them their own click listener that
        // opens the viewer.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int type = adapter.getItemViewType(position);
                switch (type) {
                    case 0:
                        break;
                    case 1:
                        apiType = "个人照";
                        aspectX = 1;
                        aspectY = 1;
                        outputX = 300;
                        outputY = 300;
                        uploadImage();
                        break;
                }
            }
        });

    }

    /**
     * 设置源源头像数据
     * @param nameCard
     */
    private void setYYHeadData(NameCard nameCard){
        mImageLoader.displayImage(nameCard.getBanner(), bgImageView, getDisplayOption(R.drawable.icon_beijing, 0));
        mImageLoader.displayImage(nameCard.getHead_url(), editHeadImageView, getDisplayOption(R.drawable.icon_morentouxiang_2x, 10));
        //保存缓存
        SharedPreferencesUtils.setYYHead(nameCard.getHead_url(), getApplicationContext());
        // A null list from the server becomes an empty list, so the grid then shows only the add
        // tile.
        picDatas = nameCard.getPiclist();
        if(picDatas == null)
            picDatas = new ArrayList<PicData>();
        adapter.notifyDataSetChanged();
    }

    /**
     * 上传图片
     */
    public void uploadImage() {
        try {
            // Each pick gets a new file under the picture cache path; if that path cannot be built
            // the dialog is never shown and nothing is picked.
            file = new File(FileUtil.getPicCachePath(getApplicationContext()) + FileUtil.getFileName());
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The URI is built before the dialog opens because the camera option writes its photo to
        // it.
        imageUri = Uri.fromFile(file);
        showPicDialog(new YYTipsDialog.OntakeAlbumClickListener() {
            @Override
            public void takeAlbum() {
                takePictureFromAlbum(EditYYNameCardActivity.this);
            }
        }, new YYTipsDialog.OntakePhotoClickListener() {
            @Override
            public void takePhoto() {
                dispatchTakePictureIntent(EditYYNameCardActivity.this, imageUri);
            }
        });
    }

    /**
     * Handles submit replies: only error "0" with key "add_card" counts as success; any other key
     * or error shows the network tips dialog and leaves the screen open.
     */
    public void onEventMainThread(SubmitSuccessData data){
        dismissDialog();
        if(data.getError().equals("0") && data.getKey().equals("add_card")){
            SharedPreferencesUtils.setUserName(surEditText.getText().toString() + nameEditText.getText().toString(),getApplicationContext());
            SharedPreferencesUtils.setYYCompany(companyEditText.getText().toString(),getApplicationContext());
            SharedPreferencesUtils.setYYJob(jobEditText.getText().toString(),getApplicationContext());
            // The loop keeps the last contact labelled "手机", so with two mobile entries the second
            // one is cached; with none an empty string is stored.
            String mobile = "";
            for(int i=0;i<mContactBox.getSize();i++){
                Contact contact = mContactBox.getContact(i);
                if(contact.getLabel().equals("手机")){
                    mobile = contact.getContent();
                }
            }
            SharedPreferencesUtils.setYYMobile(mobile,EditYYNameCardActivity.this);
            Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
            finish();
        }else {
            UIHelper.showNetTipsDialog(this);
        }
    }

    /**
     * 获取源源名片信息
     * @param nameCard
     */
    public void onEventMainThread(NameCard nameCard){
        dismissDialog();
        mNameCard = nameCard;
        setYYHeadData(nameCard);
        setBaseData(nameCard);
        setContactData(nameCard);
        setCompanyData(nameCard);
        setWorkData(nameCard);
        setEduData(nameCard);
        setIndustryData(nameCard);
        setInterestData(nameCard);
        setShareData(nameCard);
        setDemandData(nameCard);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_btn_back:
                finish();
                break;
            case R.id.top_tv_commit:
                // Sending this submit leads to a SubmitSuccessData reply, handled in
                // onEventMainThread above.
                submit("own", "");
                break;
            case R.id.add_job_info:
                // Adding job info needs no sub-screen; the hidden job fields are simply revealed.
                addJobInfoLayout.setVisibility(View.GONE);
                jobInfoLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.add_contact:
                Intent addContactIntent = new Intent(this, AddContactsActivity.class);
                addContactIntent.putExtra("tempid", "own");
                addContactIntent.putExtra("contacts", addContactStr);
                // Request codes 115, 117, 121, 122 and 123 from the sub-editors below are handled
                // in onActivityResult by showing or hiding the matching layout.
                startActivityForResult(addContactIntent, 113);
                break;
            case R.id.select_industry:
                Intent intent = new Intent(this, SelectIndustryActivity.class);
                intent.putExtra("tempid", "own");
                startActivityForResult(intent, 112);
                break;
            case R.id.edit_work_experience_layout://编辑工作经历
                Intent addWorkExpIntent = new Intent(this, WorkExperienceActivity.class);
                addWorkExpIntent.putExtra("tempid", "own");
                addWorkExpIntent.putExtra("cardid", SharedPreferencesUtils.getCardId(getApplicationContext()) + "");
                addWorkExpIntent.putExtra("uid", "");
                startActivityForResult(addWorkExpIntent, 115);
                break;
            case R.id.edit_education_info_layout://编辑教育经历
                Intent addWorkEduIntent = new Intent(this, EduExperienceActivity.class);
                addWorkEduIntent.putExtra("tempid", "own");
                addWorkEduIntent.putExtra("cardid", SharedPreferencesUtils.getCardId(getApplicationContext()) + "");
                addWorkEduIntent.putExtra("uid", "");
                startActivityForResult(addWorkEduIntent, 117);
                break;
            case R.id.edit_share_info_layout://编辑个人分享
                Intent addPersonalShareInfoIntent = new Intent(this, AddInfoActivity.class);
                addPersonalShareInfoIntent.putExtra("type", "个人分享");
                addPersonalShareInfoIntent.putExtra("title", "个人分享");
                addPersonalShareInfoIntent.putExtra("tempid", "own");
                addPersonalShareInfoIntent.putExtra("cardid", SharedPreferencesUtils.getCardId(getApplicationContext()) + "");
                addPersonalShareInfoIntent.putExtra("uid", "");
                startActivityForResult(addPersonalShareInfoIntent, 122);
                break;
            case R.id.edit_interest_info_layout://编辑兴趣
                Intent addInterestInfoIntent = new Intent(this, AddInfoActivity.class);
                addInterestInfoIntent.putExtra("type","兴趣");
                addInterestInfoIntent.putExtra("title", "兴趣");
                addInterestInfoIntent.putExtra("tempid", "own");
                addInterestInfoIntent.putExtra("cardid",SharedPreferencesUtils.getCardId(getApplicationContext()) + "");
                addInterestInfoIntent.putExtra("uid", "");
                startActivityForResult(addInterestInfoIntent, 121);
                break;
            case R.id.edit_need_info_layout://编辑需求
                Intent addNeedIntent = new Intent(this, AddInfoActivity.class);
                addNeedIntent.putExtra("type", "需求");
                addNeedIntent.putExtra("title", "需求");
                addNeedIntent.putExtra("tempid", "own");
                addNeedIntent.putExtra("cardid", SharedPreferencesUtils.getCardId(getApplicationContext()) + "");
                addNeedIntent.putExtra("uid", "");
                startActivityForResult(addNeedIntent, 123);
                break;
            case R.id.bg:
                // Background is cropped 3:1 to 600x200 (600 / 200 = 3, matching the ratio); the
                // head below is cropped 1:1 to 100x100.
                apiType = "背景图";
                aspectX = 3;
                aspectY = 1;
                outputX = 600;
                outputY = 200;
                uploadImage();
                break;
            case R.id.edit_head:
                apiType = "头像";
                aspectX = 1;
                aspectY = 1;
                outputX = 100;
                outputY = 100;
                uploadImage();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled result is ignored.
        if (resultCode == RESULT_OK) {
            System.out.println("onActivityResult," + requestCode + "," + (data == null ? "null" : "not null"));
            switch (requestCode) {
                case 118://拍照返回
                    // The camera wrote its photo to imageUri, so the crop starts from that file
                    // with the ratio and size chosen by the tapped image.
                    getcCropImageFromCamera(imageUri, aspectX, aspectY, outputX, outputY);
                    break;
                case 119://相册返回
                    if (data != null) {
                        // The gallery URI is resolved to a file path through the MediaStore DATA
                        // column. The image is copied into the prepared file, and imageUri is
                        // pointed back at that copy before cropping. A URI with no cursor, no row
                        // or no file path leaves the pick unused.
                        imageUri = data.getData();
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor actualimagecursor = managedQuery(imageUri, proj, null, null, null);
                        int actual_image_column_index = actualimagecursor == null ? -1 : actualimagecursor
                                .getColumnIndex(MediaStore.Images.Media.DATA);
                        if (actual_image_column_index < 0 || !actualimagecursor.moveToFirst() || actualimagecursor.isNull(actual_image_column_index)) {
                            break;
                        }
                        String img_path = actualimagecursor.getString(actual_image_column_index);
                        System.out.println(img_path);
                        FileUtil.saveFile(img_path, file.getAbsolutePath());
                        imageUri = Uri.fromFile(file);
                        getcCropImageFromCamera(imageUri, aspectX, aspectY, outputX, outputY);
                    }
                    break;
                case 125://裁剪返回
                    // The crop result is read from imageUri's path, not from the returned intent;
                    // file is reassigned so uploadImg sends that path.
                    System.out.println(imageUri.getPath());
                    file = new File(imageUri.getPath());
                    uploadImg();
                    break;
                case 126:
                    System.out.println(imageUri.getPath());
                    file = new File(imageUri.getPath());
                    uploadImg();
                    break;
                case 115:
                    //编辑工作经历
                    if (data.getBooleanExtra("edit", false)) {
                        addWorkInfoLayout.setVisibility(View.GONE);
                        workInfoLayout.setVisibility(View.VISIBLE);
                    } else {
                        addWorkInfoLayout.setVisibility(View.VISIBLE);
                        workInfoLayout.setVisibility(View.GONE);
                    }
                    break;
                case 117://添加教育经历
                    if (data.getBooleanExtra("edit", false)) {
                        addEducationInfoLayout.setVisibility(View.GONE);
                        educationInfoLayout.setVisibility(View.VISIBLE);
                    } else {
                        addEducationInfoLayout.setVisibility(View.VISIBLE);
                        educationInfoLayout.setVisibility(View.GONE);
                    }
                    break;
                case 121:// 添加兴趣
                    if (data.getBooleanExtra("edit", false)) {
                        addInterestInfoLayout.setVisibility(View.GONE);
                        interestInfoLayout.setVisibility(View.VISIBLE);
                    } else {
                        addInterestInfoLayout.setVisibility(View.VISIBLE);
                        interestInfoLayout.setVisibility(View.GONE);
                    }
                    break;
                case 122://添加个人分享
                    if (data.getBooleanExtra("edit", false)) {
                        addPersonalShareInfoLayout.setVisibility(View.GONE);
                        shareInfoLayout.setVisibility(View.VISIBLE);
                    } else {
                        addPersonalShareInfoLayout.setVisibility(View.VISIBLE);
                        shareInfoLayout.setVisibility(View.GONE);
                    }
                    break;
                case 123:
                    if (data.getBooleanExtra("edit", false)) {
                        addNeedInfoLayout.setVisibility(View.GONE);
                        needInfoLayout.setVisibility(View.VISIBLE);
                    } else {
                        addNeedInfoLayout.setVisibility(View.VISIBLE);
                        needInfoLayout.setVisibility(View.GONE);
                    }
                    break;
                // The photo viewer was opened with deletion allowed, so on an OK result the whole
                // card is fetched again and the photo grid is rebuilt from the server list.
                case 124:
                    showDialog();
                    NetRequestApi.getInstance().getCardInfo(SharedPreferencesUtils.getCardId(getApplicationContext()) + "","","card_info");
                    break;
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadImg(){
        // The dialog shown here is updated with a percentage during upload and closed on both
        // success and failure.
        showDialog();
        NetRequestApi.getInstance().uploadImg(apiType, "own", SharedPreferencesUtils.getCardId(getApplicationContext()) + "", file, new AsyncHttpResponseHandler() {
            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // Progress as a fraction: for example 512 of 2048 bytes gives 0.25, which the
                // "##%" pattern formats as "25%".
                double d = bytesWritten * 1.0;
                double d2 = totalSize * 1.0;
                double result = d / d2;
                DecimalFormat df = new DecimalFormat("##%");
                setMessage("请稍后..." + df.format(result));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissDialog();
                String jsonData = "";
                try {
                    jsonData = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                System.out.println("上传图片: " + jsonData);
                JSONObject jsonObject = JSONObject.parseObject(jsonData);
                // Any error value other than "0" ends with a failure toast and no view change.
                if(!jsonObject.getString("error").equals("0")){
                    Toast.makeText(EditYYNameCardActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only the first element of the "data" array is read, giving the new picture's id
                // and URL.
                PicData picData = new PicData();
                picData.setPicid(jsonObject.getJSONArray("data").getJSONObject(0).getIntValue("picid"));
                picData.setPicurl(jsonObject.getJSONArray("data").getJSONObject(0).getString("picurl"));

                // The head URL is also cached in preferences, as setYYHeadData does; a personal
                // photo is appended to the grid; any other type, here the background, only updates
                // the background view.
                if(apiType.equals("头像")) {
                    mImageLoader.displayImage(picData.getPicurl(), editHeadImageView, getDisplayOption(R.drawable.icon_morentouxiang_2x, 10));
                    SharedPreferencesUtils.setYYHead(picData.getPicurl(),getApplicationContext());
                }
                else if(apiType.equals("个人照")) {
                    picDatas.add(picData);
                    adapter.notifyDataSetChanged();
                }
                else {
                    mImageLoader.displayImage(picData.getPicurl(), bgImageView, getDisplayOption(R.drawable.icon_beijing, 0));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissDialog();
                System.out.println(statusCode + "," + error.toString());
                Toast.makeText(EditYYNameCardActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 图片适配器
     */
    public class ImageViewAdapter extends BaseAdapter {

        /**
         * The grid holds at most 8 cells: with fewer than 8 photos it shows each photo plus one
         * add tile, with no list just the add tile, and with 8 or more the first 8 photos and no
         * add tile. For example 3 photos give 4 cells and 10 photos give 8.
         */
        @Override
        public int getCount() {
            return picDatas != null && picDatas.size() < 8 ? picDatas.size() + 1 : picDatas == null || picDatas.size() < 8 ? 1 : 8;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Positions below the photo count are photos (0) and the remaining cell is the add tile
         * (1); with 8 or more photos every cell is type 0.
         */
        @Override
        public int getItemViewType(int position) {
            return picDatas != null && picDatas.size() < 8 ? position < picDatas.size() ? 0 : 1 : picDatas == null || picDatas.size() < 8 ? 1 : 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            // A recycled view is reused as is; a new one is a square of the high4 dimension with
            // centre crop.
            if (convertView == null) {
                imageView = new ImageView(EditYYNameCardActivity.this);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams((int) getResources().getDimension(
                        R.dimen.high4), (int) getResources().getDimension(R.dimen.high4));
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            switch (getItemViewType(position)) {
                case 0:
                    mImageLoader.displayImage(picDatas.get(position).getPicurl(), imageView, getDisplayOption(R.drawable.icon_morentouxiang_2x,0));
                    // Opens the viewer on the tapped photo with the whole list and deletion
                    // allowed; its OK result arrives as request 124, which reloads the card.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(EditYYNameCardActivity.this, PhotoViewActivity.class);
                            intent.putExtra("title","个人照");
                            intent.putExtra("position", position);
                            intent.putExtra("images", (Serializable) picDatas);
                            intent.putExtra("can_delete",true);
                            startActivityForResult(intent,124);
                        }
                    });
                    break;
                case 1:
                    imageView.setImageResource(R.drawable.icon_tianjia2_2x);
                    break;
            }
            return imageView;
        }
    }

}
