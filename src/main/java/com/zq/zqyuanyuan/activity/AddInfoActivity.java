/*
 * Edits one free-text entry (capped at MAX_LENGTH characters) and a row of uploaded pictures for
 * the record named by the intent extras. onCreate asks NetRequestApi for the picture list and the
 * text. The replies come back as EventBus events, which the onEventMainThread handlers apply to
 * the views; the activity receives them only between onStart and onStop. A picture is taken by
 * camera or picked from the album, then cropped, uploaded with a progress message, appended to
 * picDatas and redrawn by addImageView. Save posts the text, and both a successful save and cancel
 * finish with RESULT_OK and an "edit" flag.
 */
package com.zq.zqyuanyuan.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zq.zqyuanyuan.BaseActivity;
import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.bean.ExperienceInfo;
import com.zq.zqyuanyuan.bean.Info;
import com.zq.zqyuanyuan.bean.PicData;
import com.zq.zqyuanyuan.bean.PicListData;
import com.zq.zqyuanyuan.bean.SubmitSuccessData;
import com.zq.zqyuanyuan.net.NetRequestApi;
import com.zq.zqyuanyuan.util.FileUtil;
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

public class AddInfoActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Hard cap on the text length, enforced by the TextWatcher and shown in the counter as
     * "n/1000".
     */
    protected static final int MAX_LENGTH = 1000;
    /**
     * Length counted after the last edit. It starts at 0, so the first over-limit text (for
     * example a long entry loaded by setText) takes the truncating branch in afterTextChanged.
     */
    private int curWordNum = 0;
    private EditText mContentEditTextView;
    private TextView mWordNumTextView;
    private TextView mSaveTextView;
    private TextView mCancelTextView;
    private TextView titleTextView;
    protected List<Info> infoList;
    private List<PicData> picDatas;
    private String title;
    /**
     * Replaced in onCreate by the intent extra, which may be null. Every check uses
     * TextUtils.isEmpty, which treats null and "" alike.
     */
    protected String cardid = "";
    private String type;
    /**
     * Read only when cardid is empty. Otherwise it stays null and is still passed to the network
     * calls.
     */
    protected String tempid;
    protected String uid = "";
    /**
     * Destination file for the captured or copied image. A new one is created on each add_pic
     * click, and in the upload cases it is rebuilt from imageUri's path.
     */
    private File file;
    /**
     * Crop settings: a 1:1 aspect and a 300x300 output, set once in onCreate.
     */
    private int aspectX, aspectY, outputX, outputY;
    Uri imageUri;
    protected LinearLayout addPicLayout;
    protected ImageView addPicImageView;
    /**
     * Set true once any picture exists or a save succeeds, and never reset. It is returned to the
     * caller as the "edit" extra.
     */
    private boolean isEdit = false;
    private static final String TAG = "AddInfoActivity";

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means events posted while the screen is
        // stopped do not reach these handlers.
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
        setContentView(R.layout.activity_show_info);
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        cardid = getIntent().getStringExtra("cardid");
        if (TextUtils.isEmpty(cardid)) {
            tempid = getIntent().getStringExtra("tempid");
        }
        uid = getIntent().getStringExtra("uid");
        aspectX = 1;
        aspectY = 1;
        outputX = 300;
        outputY = 300;
        initView();
        // The two requests are answered by the PicListData and ExperienceInfo events. getInfo uses
        // cardid when present, else tempid.
        NetRequestApi.getInstance().getPicList(type, tempid, cardid, uid);
        NetRequestApi.getInstance().getInfo(title,
                TextUtils.isEmpty(cardid) ? tempid : cardid);
    }

    private void initView() {
        picDatas = new ArrayList<PicData>();
        addPicLayout =(LinearLayout) findViewById(R.id.add_pic_layout);
        mContentEditTextView = (EditText) findViewById(R.id.content);
        mWordNumTextView = (TextView) findViewById(R.id.word_num);
        mSaveTextView = (TextView) findViewById(R.id.save);
        mCancelTextView = (TextView) findViewById(R.id.cancel);
        titleTextView = (TextView) findViewById(R.id.title);
        addPicImageView =(ImageView) findViewById(R.id.add_pic);
        mContentEditTextView.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Keeps the full post-change text for afterTextChanged, which decides from its
                // length whether to trim.
                temp = s;
                Log.i(TAG, temp.toString());

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: a 1200-character text set while curWordNum is 0 is cut to its first
                // 1000 characters. That setText runs the watcher again with 1000 characters, so
                // the else branch then sets curWordNum to 1000.
                if (curWordNum <= 0 && temp.length() > MAX_LENGTH) {
                    curWordNum = MAX_LENGTH;
                    mContentEditTextView.setText(temp.subSequence(0,
                            MAX_LENGTH));
                    mContentEditTextView.setSelection(MAX_LENGTH);
                } else {
                    curWordNum = s.length();
                    selectionStart = Selection.getSelectionStart(s);
                    selectionEnd = Selection.getSelectionEnd(s);
                    if (temp.length() > MAX_LENGTH) {
                        // The over-limit branch deletes the characters over MAX_LENGTH just before
                        // the selection start, up to the selection end. For a single typed
                        // character at position 1001, it removes just that character; a paste
                        // loses its last characters over the limit. This assumes the cursor sits
                        // right after the inserted text.
                        s.delete(selectionStart - (s.length() - MAX_LENGTH), selectionEnd);
                        // Re-setting the text fires the watcher again. That nested pass sees
                        // exactly MAX_LENGTH characters and makes no further cut.
                        mContentEditTextView.setText(s);
                        mContentEditTextView.setSelection(MAX_LENGTH);
                    }
                }
                // Runs after every change, so the counter follows both trimmed and normal edits.
                updateTextNumbers();
            }
        });
        updateTextNumbers();
        titleTextView.setText(title);
        mSaveTextView.setOnClickListener(this);
        mCancelTextView.setOnClickListener(this);
        addPicImageView.setOnClickListener(this);
    }

    private void updateTextNumbers() {
        // Renders for example "250/1000".
        mWordNumTextView.setText(curWordNum + "/" + MAX_LENGTH);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.cancel:
            Intent intent = new Intent();
            // Cancel also reports RESULT_OK. The caller relies on the edit flag to know whether
            // pictures were changed.
            intent.putExtra("edit",isEdit);
            setResult(RESULT_OK,intent);
            finish();
            break;
        case R.id.save:
            // An empty text only shows a toast. Otherwise the reply arrives later as a
            // SubmitSuccessData event.
            if (TextUtils.isEmpty(mContentEditTextView.getText().toString())) {
                Toast.makeText(this, "请填写内容", Toast.LENGTH_SHORT).show();
            } else {
                NetRequestApi.getInstance().setInfo(type, tempid, cardid,
                        mContentEditTextView.getText().toString());
            }
            break;
        case R.id.add_pic:
            try {
                // A fresh cache file per attempt. If the cache path cannot be obtained, the click
                // ends here without showing the dialog.
                file = new File(FileUtil.getPicCachePath(getApplicationContext())
                        + FileUtil.getFileName());
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
            // The camera path writes to this URI. Case 118 of onActivityResult then crops the same
            // file.
            imageUri = Uri.fromFile(file);
            showPicDialog(new YYTipsDialog.OntakeAlbumClickListener() {

                @Override
                public void takeAlbum() {
                    takePictureFromAlbum(AddInfoActivity.this);
                }
            }, new YYTipsDialog.OntakePhotoClickListener() {

                @Override
                public void takePhoto() {
                    dispatchTakePictureIntent(AddInfoActivity.this, imageUri);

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
        // Any result other than RESULT_OK is ignored, so a cancelled camera, album, crop or viewer
        // leaves the state unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 118:
                // The photo is now in the file behind imageUri and is handed straight to cropping.
                getcCropImageFromCamera(imageUri, aspectX, aspectY, outputX,
                        outputY);
                break;
            case 119:
                if (data != null) {
                    imageUri = data.getData();
                    // The picked content URI is resolved to a filesystem path through the DATA
                    // column of the media store.
                    String[] proj = { MediaStore.Images.Media.DATA };
                    @SuppressWarnings("deprecation")
                    Cursor actualimagecursor = managedQuery(imageUri, proj,
                            null, null, null);
                    // A URI with no cursor, no row or no file path in the DATA column leaves the
                    // pick unused.
                    int actual_image_column_index = actualimagecursor == null ? -1 : actualimagecursor
                            .getColumnIndex(MediaStore.Images.Media.DATA);
                    if (actual_image_column_index < 0 || !actualimagecursor.moveToFirst() || actualimagecursor.isNull(actual_image_column_index)) {
                        break;
                    }
                    String img_path = actualimagecursor
                            .getString(actual_image_column_index);
                    System.out.println(img_path);
                    // The picked image is copied into this activity's own file, so the crop and
                    // upload work on the copy and not the album original.
                    FileUtil.saveFile(img_path, file.getAbsolutePath());
                    imageUri = Uri.fromFile(file);
                    getcCropImageFromCamera(imageUri, aspectX, aspectY, outputX,
                            outputY);
                }
                break;
            case 125:
                // The cropped image sits at imageUri's path. file is rebuilt from it before
                // uploading.
                file = new File(imageUri.getPath());
                upload();
                break;
            case 124:
                // This is the request code used when opening PhotoViewActivity, where pictures can
                // be deleted. The list is reloaded from the server, and the PicListData handler
                // dismisses the dialog.
                showDialog();
                NetRequestApi.getInstance().getPicList(type, tempid, cardid,
                        uid);
                break;
            case 126:
                // Handled the same way as 125: the image at imageUri's path is uploaded.
                file = new File(imageUri.getPath());
                upload();
                break;
            default:
                break;
            }
        }
    }

    private void upload() {
        // The dialog stays open until onSuccess or onFailure dismisses it.
        showDialog();
        NetRequestApi.getInstance().uploadImg(type, tempid, cardid, file,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onProgress(int bytesWritten, int totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                        // Example: 51200 of 204800 bytes gives 0.25, which the "##%" pattern
                        // formats as "25%".
                        double num1 = bytesWritten * 1.0;
                        double num2 = totalSize * 1.0;
                        double result = num1 / num2;
                        DecimalFormat df = new DecimalFormat("##%");
                        setMessage("请稍后..." + df.format(result));
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            byte[] responseBody) {
                        dismissDialog();
                        String str = "";
                        try {
                            // The response body is decoded as UTF-8. If decoding fails, str stays
                            // empty.
                            str = new String(responseBody, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        System.out.println("上传图片: " + str);
                        JSONObject object = JSONObject.parseObject(str);
                        // The server reports success with error "0". The new picture's id and URL
                        // are read from the first element of the data array.
                        if (!object.getString("error").equals("0")) {
                            Toast.makeText(AddInfoActivity.this, "上传失败",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            PicData picData = new PicData();
                            picData.setPicid(object.getJSONArray("data")
                                    .getJSONObject(0).getIntValue("picid"));
                            picData.setPicurl(object.getJSONArray("data")
                                    .getJSONObject(0).getString("picurl"));
                            // The picture is added locally without a refetch, and the strip is
                            // rebuilt so it appears at once.
                            picDatas.add(picData);
                            addImageView();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            byte[] responseBody, Throwable throwable) {
                        dismissDialog();
                        System.out.println(statusCode + "," + throwable.toString());
                        Toast.makeText(AddInfoActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void addImageView() {
        // The strip is rebuilt from scratch on every call. Removing all views also detaches
        // addPicImageView, so it can be appended again at the end.
        addPicLayout.removeAllViews();
        for (int i = 0; i < picDatas.size(); i++) {
            ImageView imageView=new ImageView(this);
            // Each thumbnail is a square sized by the high4 dimension, with 10-pixel side margins.
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams((int)(getResources().getDimension(R.dimen.high4)),(int)(getResources().getDimension(R.dimen.high4)));
            params.setMargins(10, 0, 10, 0);
            imageView.setLayoutParams(params);
            mImageLoader.displayImage(picDatas.get(i).getPicurl(),imageView, getDisplayOption(R.drawable.icon_morentouxiang_2x, 0));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The tag holds the list index, so the viewer opens at the tapped picture.
            imageView.setTag(i);
            imageView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AddInfoActivity.this,
                            PhotoViewActivity.class);
                    intent.putExtra("title", "个人照");
                    intent.putExtra("position", (Integer)imageView.getTag());
                    // The whole list goes to the viewer. Its result returns with request code 124.
                    intent.putExtra("images", (Serializable) picDatas);
                    intent.putExtra("can_delete", true);
                    startActivityForResult(intent, 124);
                    
                }
            });
            addPicLayout.addView(imageView);
        }
        // The add button stays visible only while fewer than three pictures exist. With three or
        // more, no more can be added from this screen.
        if (picDatas.size()<3) {
            addPicLayout.addView(addPicImageView);
        }
        if (picDatas.size()>0) {
            // Loading an existing non-empty list also marks the entry as edited.
            isEdit = true;
        }
       
    }

    public void onEventMainThread(SubmitSuccessData submitSuccessData) {
        dismissDialog();
        // Error "0" closes the screen with edit set to true. Any other code shows the server's
        // message and keeps the screen open for another try.
        if (submitSuccessData.getError().equals("0")) {
            isEdit = true;
            Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.putExtra("edit", isEdit);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Toast.makeText(this, submitSuccessData.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    public void onEventMainThread(PicListData picDataList) {
        dismissDialog();
        // The server's list replaces the local one wholesale, including any pictures appended
        // after uploads.
        picDatas = picDataList.getPicDatas();
        addImageView();
    }

    public void onEventMainThread(ExperienceInfo experienceInfo) {
        infoList = experienceInfo.getInfos();
        // Only the first info's content is used. setText passes through the TextWatcher, so
        // content longer than MAX_LENGTH is truncated on load.
        if (infoList != null && infoList.size() > 0) {
            mContentEditTextView.setText(experienceInfo.getInfos().get(0)
                    .getContent());
        }
    }
}
