/*
 * Shows up to eight photo thumbnails from a list of PicData, loading each picture URL through the
 * shared image loader. Tapping a thumbnail opens PhotoViewActivity with a title, the tapped
 * position and the whole list, including any pictures past the eighth that are not shown.
 */
package com.zq.zqyuanyuan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.activity.PhotoViewActivity;
import com.zq.zqyuanyuan.bean.PicData;

import java.io.Serializable;
import java.util.List;

public class ImageAdapter extends BaseAdapter {
	private Context mContext;
	private List<PicData> picList;
	protected DisplayImageOptions options;
	// 图片加载器
	protected ImageLoader mImageLoader;
	public ImageAdapter(Context context,List<PicData> picList) {
		mContext = context;
		this.picList = picList;
		mImageLoader = ImageLoader.getInstance();
		// Unlike the avatar adapters, no rounded displayer is set here, so thumbnails keep square
		// corners.
		options = new DisplayImageOptions.Builder()
				// 加载中显示的图片
				.showImageOnLoading(R.drawable.icon_morentouxiang_2x)
				// uri为null时显示的图片
				.showImageForEmptyUri(R.drawable.icon_morentouxiang_2x)
				// 加载或解析失败时显示的图片
				.showImageOnFail(R.drawable.icon_morentouxiang_2x)
				// 内存缓存
				.cacheInMemory(true)
				// 本地缓存
				.cacheOnDisc(true)
				// 是否考虑图片的EXIF
				.considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		int size=0;
		// The count is capped at eight: a list of 12 gives 8, a list of 5 gives 5, and a null list
		// gives 0.
		if(picList!=null&&picList.size()<8){
			size=picList.size();
		}else if(picList!=null&&picList.size()>=8){
			size=8;
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		Object object=null;
		if(picList!=null){
			object = picList.get(position);
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The direct cast works because this adapter only returns bare ImageViews. A new view gets
		// a square size of high4 on each side and center-crop scaling.
		ImageView imgView = (ImageView) convertView;
		if (imgView == null) {
			imgView = new ImageView(mContext);
			// 参数为ViewGroup布局参数类型GridView的LayoutParams。
            AbsListView.LayoutParams param = new AbsListView.LayoutParams((int) mContext.getResources().getDimension(R.dimen.high4), (int) mContext.getResources().getDimension(R.dimen.high4));
            imgView.setLayoutParams(param);
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// Only positions below getCount are requested, so a list longer than eight is never read
		// past index 7 here.
		mImageLoader.displayImage(picList.get(position).getPicurl(), imgView, options);
		// A new listener is attached on every bind, so a recycled view opens the position it now
		// shows. The list must be Serializable at runtime, or the cast for the images extra
		// throws.
		imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent intent=new Intent(mContext,PhotoViewActivity.class);
        	   	  intent.putExtra("title", "个人照");
                  intent.putExtra("position", position);
                  intent.putExtra("images", (Serializable)picList);
        	   	  mContext.startActivity(intent);
            }
        });
		return imgView;
	}
}
