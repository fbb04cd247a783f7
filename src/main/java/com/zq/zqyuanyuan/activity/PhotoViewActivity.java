/*
 * Full-screen image browser backed by a Gallery over a copy of the images passed in. The title
 * shows the caption with the 1-based position and the total. Delete works on the selected image:
 * mDeleting marks one request as in flight, and the SubmitSuccessData reply either removes the
 * image locally or leaves the list unchanged. Deleting the last image closes the screen.
 */
package com.zq.zqyuanyuan.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zq.zqyuanyuan.BaseActivity;
import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.bean.PicData;
import com.zq.zqyuanyuan.bean.SubmitSuccessData;
import com.zq.zqyuanyuan.net.NetRequestApi;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 看大图："images" 中的图片从 "position" 起左右翻看，标题为 "title" 与页码；带 "can_delete" 时可经
 * pics/del 删除当前图片，删过之后以 RESULT_OK 返回，调用者（请求码 124）重新读取图片
 */
@SuppressWarnings("deprecation")
public class PhotoViewActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener {

	private List<PicData> mImages;
	private Gallery mGallery;
	private BaseAdapter mAdapter;
	private TextView mTitleTextView;
	/**
	 * Non-null only while a delete request is waiting for its reply. It blocks a second delete and
	 * tells the event handler to act.
	 */
	private PicData mDeleting;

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

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_view);
		// The list is copied so local removals do not touch the extra's object. The extra must be
		// present, because a null list would make the copy throw.
		mImages = new ArrayList<PicData>((List<PicData>) getIntent().getSerializableExtra("images"));
		mTitleTextView = (TextView) findViewById(R.id.top_tv_title);
		findViewById(R.id.top_btn_back).setOnClickListener(this);
		TextView delete = (TextView) findViewById(R.id.top_tv_commit);
		delete.setText("删除");
		delete.setOnClickListener(this);
		// The delete button is hidden unless the caller allows it.
		delete.setVisibility(getIntent().getBooleanExtra("can_delete", false) ? View.VISIBLE : View.GONE);
		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mImages.size();
			}

			@Override
			public Object getItem(int position) {
				return mImages.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled views already have layout params and scale type, so only the image is
				// reloaded.
				ImageView imageView = (ImageView) convertView;
				if (imageView == null) {
					imageView = new ImageView(PhotoViewActivity.this);
					imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}
				// Loaded with square corners, using the default avatar as placeholder and error
				// image.
				mImageLoader.displayImage(mImages.get(position).getPicurl(), imageView,
						getDisplayOption(R.drawable.icon_morentouxiang_2x, 0));
				return imageView;
			}
		};
		mGallery = (Gallery) findViewById(R.id.gallery);
		mGallery.setAdapter(mAdapter);
		mGallery.setOnItemSelectedListener(this);
		// The selection is set before the first title so the title shows the starting page, not
		// page 1.
		mGallery.setSelection(getIntent().getIntExtra("position", 0));
		updateTitle();
	}

	private void updateTitle() {
		// For example, selected index 2 of 5 images with title "相册" shows "相册 (3/5)".
		mTitleTextView.setText(getIntent().getStringExtra("title") + " (" + (mGallery.getSelectedItemPosition() + 1)
				+ "/" + mImages.size() + ")");
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		updateTitle();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_btn_back) {
			finish();
		} else if (mDeleting == null) {
			// The image is picked when the tap happens. Later swipes during the request do not
			// change which image is removed.
			mDeleting = mImages.get(mGallery.getSelectedItemPosition());
			showDialog();
			NetRequestApi.getInstance().deleteImage(mDeleting.getPicid());
		}
	}

	public void onEventMainThread(SubmitSuccessData data) {
		// A SubmitSuccessData posted while no delete is pending belongs to some other request and
		// is skipped.
		if (mDeleting == null) {
			return;
		}
		dismissDialog();
		Toast.makeText(this, data.getMsg(), Toast.LENGTH_SHORT).show();
		// On failure, the message is shown, nothing is removed, and the guard is cleared so the
		// user can retry.
		if ("0".equals(data.getError())) {
			// Removes by the stored object, so the right entry goes even if the selection moved.
			mImages.remove(mDeleting);
			setResult(RESULT_OK);
			// With no images left there is nothing to show, so the screen closes with the
			// RESULT_OK already set.
			if (mImages.isEmpty()) {
				finish();
			} else {
				mAdapter.notifyDataSetChanged();
				updateTitle();
			}
		}
		// Cleared in every case that reaches here, so one delete is allowed again.
		mDeleting = null;
	}
}
