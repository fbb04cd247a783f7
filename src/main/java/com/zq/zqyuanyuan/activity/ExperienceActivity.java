/*
 * Abstract base screen that shows a list of entries and up to three attached pictures for one
 * card, with the list type and title supplied by subclasses through getType and getTitleText.
 * Adding a picture first creates a cache file and points imageUri at it, then lets the user pick
 * camera or album. A camera result (118) or album result (119) is passed to a crop step, and a
 * crop result (125 or 126) uploads the file. A successful upload appends the returned picid and
 * picurl to picDatas and redraws the picture row. The back button returns RESULT_OK with an "edit"
 * flag telling whether any entries or pictures are held.
 */
package com.zq.zqyuanyuan.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zq.zqyuanyuan.BaseActivity;
import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.bean.Info;
import com.zq.zqyuanyuan.bean.PicData;
import com.zq.zqyuanyuan.net.NetRequestApi;
import com.zq.zqyuanyuan.util.FileUtil;
import com.zq.zqyuanyuan.util.TimeUtils;
import com.zq.zqyuanyuan.view.YYTipsDialog;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 工作经历
 * 
 */
public abstract class ExperienceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Pictures uploaded so far, in display order; each index doubles as the thumbnail tag and as
     * the position handed to the photo viewer, and three or more entries hide the add button.
     */
    protected List<PicData> picDatas;
    // 返回
    protected ImageView backImageView;
    // 标题
    protected TextView titleTextView;
    // 添加工作经历
    protected ImageView addExperienceImageView;
    // 显示工作经历
    protected LinearLayout workListLayout;
    // 显示图片布局
    protected LinearLayout addPicLayout;
    // 添加图片
    protected ImageView addPicImageView;
    // 已添加图片张数
    protected TextView countTextView;
    protected LayoutInflater mLayoutInflater;
    protected List<Info> infoList;
    // 设置空view
    protected TextView emptyTipsTextView;
    /**
     * tempid and cardid are sent both with the add-entry intent and with every upload; both start
     * as empty strings.
     */
    protected String tempid = "";
    protected String cardid = "";
    // 生成拍照图片
    private File file;
    protected String uid = "";
    /**
     * Crop settings, assigned in onCreate to a 1:1 aspect ratio and a 300 by 300 output, and read
     * only when a camera or album result starts a crop.
     */
    private int aspectX;
    private int aspectY;
    private int outputX;
    private int outputY;

    /**
     * Starts as the camera target file, is replaced by the picked content URI for album picks,
     * then by the cache file URI again; crop results rebuild file from its path, so it must point
     * at the cropped file by then.
     */
    Uri imageUri;

    /**
     * The crop values are set after initView, but nothing reads them until onActivityResult, so
     * the order is harmless.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_experience);

        initView();

        this.aspectX = 1;
        this.aspectY = 1;
        this.outputX = 300;
        this.outputY = 300;
    }

    private void initView() {
        picDatas = new ArrayList<PicData>();
        mLayoutInflater = LayoutInflater.from(this);
        titleTextView = (TextView) findViewById(R.id.title);
        backImageView = (ImageView) findViewById(R.id.back);
        addExperienceImageView = (ImageView) findViewById(R.id.add);

        workListLayout = (LinearLayout) findViewById(R.id.work_list);
        addPicLayout = (LinearLayout) findViewById(R.id.add_pic_layout);
        addPicImageView = (ImageView) findViewById(R.id.add_pic);
        countTextView = (TextView) findViewById(R.id.count);
        emptyTipsTextView = (TextView) findViewById(R.id.empty_tips);

        backImageView.setOnClickListener(this);
        addExperienceImageView.setOnClickListener(this);
        addPicImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            Intent intent = new Intent();
            // && binds tighter than ||, so either list being non-null and non-empty gives true;
            // null lists count as empty.
            if (infoList != null && !infoList.isEmpty() || (picDatas != null && !picDatas.isEmpty())) {
                intent.putExtra("edit", true);
            } else {
                intent.putExtra("edit", false);
            }
            setResult(RESULT_OK, intent);
            finish();
            break;
        case R.id.add:
            intent = new Intent();
            intent.setClass(this, AddExperienceActivity.class);
            intent.putExtra("type", getType());

            intent.putExtra("title", getTitleText());
            intent.putExtra("cardid", cardid);
            System.out.println("" + cardid);
            intent.putExtra("tempid", tempid);
            // Request code 116 has no branch in this class's onActivityResult.
            startActivityForResult(intent, 116);
            break;
        case R.id.add_pic:
            try {
                // If the cache path throws, no picture can be taken or picked.
                file = new File(FileUtil.getPicCachePath(getApplicationContext()) + FileUtil.getFileName());
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
            // imageUri is fixed before the dialog opens so the camera writes into the freshly
            // named cache file.
            imageUri = Uri.fromFile(file);
            showPicDialog(new YYTipsDialog.OntakeAlbumClickListener() {
                @Override
                public void takeAlbum() {
                    takePictureFromAlbum(ExperienceActivity.this);
                }
            }, new YYTipsDialog.OntakePhotoClickListener() {
                @Override
                public void takePhoto() {
                    dispatchTakePictureIntent(ExperienceActivity.this, imageUri);
                }
            });
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results fall through with no action.
        if (resultCode == RESULT_OK) {
            // 打开相机选择照片后的操作
            if (requestCode == 118) {
                // The camera has already written to imageUri, so that file is cropped directly.
                getcCropImageFromCamera(imageUri, aspectX, aspectY, outputX, outputY);
            }
            // 打开照片库选择照片后的操作
            if (requestCode == 119) {
                if (data != null) {
                    imageUri = data.getData();
                    String[] proj = { MediaStore.Images.Media.DATA };
                    // A URI with no cursor, no row or no file path in the DATA column leaves the
                    // pick unused.
                    Cursor actualimagecursor = managedQuery(imageUri, proj, null, null, null);
                    // managedQuery may return null, which is mapped to index -1 so the check below
                    // returns early instead of dereferencing it.
                    int actual_image_column_index = actualimagecursor == null ? -1 : actualimagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (actual_image_column_index < 0 || !actualimagecursor.moveToFirst() || actualimagecursor.isNull(actual_image_column_index)) {
                        return;
                    }
                    String img_path = actualimagecursor.getString(actual_image_column_index);
                    System.out.println(img_path);
                    // The picked image is copied into the cache file so the crop works on a local
                    // file URI rather than the content URI.
                    FileUtil.saveFile(img_path, file.getAbsolutePath());
                    imageUri = Uri.fromFile(file); // 裁剪的图片
                    getcCropImageFromCamera(imageUri, aspectX, aspectY, outputX, outputY);
                }
            }
            // 裁剪后上传
            if (requestCode == 125) {
                // The cropped image is read back from imageUri's path, replacing whatever file
                // pointed at before.
                file = new File(imageUri.getPath());
                uploadImage();
            }
            // 裁剪后上传
            if (requestCode == 126) {
                file = new File(imageUri.getPath());
                uploadImage();
            }
        }
    }

    /**
     * Shows the progress dialog, which each callback below dismisses, whether the upload succeeds
     * or fails.
     */
    private void uploadImage() {
        showDialog();
        NetRequestApi.getInstance().uploadImg(getType(), tempid, cardid, file, new AsyncHttpResponseHandler() {
            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                double num1 = 1.0 * bytesWritten;
                double num2 = 1.0 * totalSize;
                // For example 512 of 1024 bytes gives 0.5, which the "##%" pattern formats as 50%.
                double result = num1 / num2;
                DecimalFormat df = new DecimalFormat("##%");
                setMessage("请稍后..." + df.format(result));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissDialog();
                String str = "";
                try {
                    str = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                System.out.println("上传图片: " + str);
                // Expects an object whose "error" string is "0" on success and whose "data" array
                // holds the new picture's picid and picurl in its first element.
                JSONObject object = JSONObject.parseObject(str);
                if (object.getString("error").equals("0")) {
                    PicData picData = new PicData();
                    picData.setPicid(object.getJSONArray("data").getJSONObject(0).getIntValue("picid"));
                    picData.setPicurl(object.getJSONArray("data").getJSONObject(0).getString("picurl"));
                    picDatas.add(picData);
                    addImageView();
                } else {
                    Toast.makeText(ExperienceActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissDialog();
                System.out.println(statusCode + "," + error.toString());
                Toast.makeText(ExperienceActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Rebuilds the picture row from scratch on every call, so it can be called after any change to
     * picDatas.
     */
    protected void addImageView() {
        addPicLayout.removeAllViews();
        for (int i = 0; i < picDatas.size(); i++) {
            final ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.high4), (int) getResources()
                    .getDimension(R.dimen.high4));
            params.setMargins(10, 0, 10, 0);
            imageView.setLayoutParams(params);
            // Each thumbnail loads from its URL and shows the default avatar drawable while
            // loading or on failure.
            mImageLoader.displayImage(picDatas.get(i).getPicurl(), imageView, getDisplayOption(R.drawable.icon_morentouxiang_2x, 0));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The tag keeps the loop index, because i itself cannot be used inside the listener.
            imageView.setTag(i);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ExperienceActivity.this, PhotoViewActivity.class);
                    intent.putExtra("title", getType());
                    intent.putExtra("position", (Integer) imageView.getTag());
                    intent.putExtra("images", (Serializable) picDatas);
                    intent.putExtra("can_delete", true);
                    // Request code 124 has no branch in this class's onActivityResult.
                    startActivityForResult(intent, 124);
                }
            });
            addPicLayout.addView(imageView);
        }
        if (picDatas.size() < 3) {
            // The add button is the layout's own view, removed above with the others and
            // re-appended last only while fewer than three pictures exist.
            addPicLayout.addView(addPicImageView);
        }
        // The counter shows the raw number of pictures, e.g. "2".
        countTextView.setText(picDatas.size() + "");
    }

    /**
     * Replaces every row in workListLayout with one inflated item per entry, showing its date
     * range and content.
     */
    protected void addItemExperience(final List<Info> infos, View.OnClickListener onClickListener) {
        workListLayout.removeAllViews();
        for (int i = 0; i < infos.size(); i++) {
            final Info info = infos.get(i);
            View view = mLayoutInflater.inflate(R.layout.item_work_experience, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = (int) getResources().getDimension(R.dimen.spa3);
            view.setLayoutParams(params);
            TextView dateTextView = (TextView) view.findViewById(R.id.time);
            TextView contentTextView = (TextView) view.findViewById(R.id.content);
            ImageView deleteImageView = (ImageView) view.findViewById(R.id.delete);
            deleteImageView.setOnClickListener(onClickListener);
            deleteImageView.setTag(i);
            // The delete click sends deleteInfo with the entry's id and getType(); this method
            // does not remove the row itself.
            deleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NetRequestApi.getInstance().deleteInfo(info.getInfoId(), getType());
                }
            });
            // The time field holds two epoch-second values joined by a comma, each multiplied by
            // 1000 for milliseconds; "1500000000,1600000000" shows as two dates joined by 至.
            String[] time = info.getTime().split(",");
            String startTime = TimeUtils.translateLongToDate(Long.parseLong(time[0]) * 1000, TimeUtils.TIME_STYLE_DATE_TIME_5);
            String endTime = TimeUtils.translateLongToDate(Long.parseLong(time[1]) * 1000, TimeUtils.TIME_STYLE_DATE_TIME_5);
            dateTextView.setText(startTime + "至" + endTime);
            contentTextView.setText(info.getContent());
            workListLayout.addView(view);
        }
    }

    /**
     * The value is sent as the add-entry type, the upload type, the delete type and the photo
     * viewer's title.
     */
    public abstract String getType();

    public abstract String getTitleText();
}
