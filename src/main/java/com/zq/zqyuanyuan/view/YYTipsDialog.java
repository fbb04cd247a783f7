/*
 * Wraps one AlertDialog whose default content is replaced by a caller-supplied layout, then wires
 * that layout's buttons as one of four dialogs: edit a group name, confirm a group deletion, pick
 * album or camera, or acknowledge a network notice. The constructor shows the dialog at once, so
 * each init method's setContentView replaces the alert's own content rather than being overwritten
 * when it is first shown. Each layout passed in must contain the view ids its init method looks
 * up.
 */
package com.zq.zqyuanyuan.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zq.zqyuanyuan.R;

public class YYTipsDialog {

	private AlertDialog alertDialog;
	private Window window;
	private OnPositiveButtonClickListener mOnPositiveButtonClickListener;
	
	public YYTipsDialog(Context context) {
		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.show();
		
		window = alertDialog.getWindow();
		// lets the soft keyboard show for edit fields in the custom content view
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	}
	
	public void initEditGroupDialog(int resId,String group){
		window.setContentView(resId);
		// Final so the ok handler reads the field's text at click time, not at setup.
		final EditText gName = (EditText) window.findViewById(R.id.edit_group_name);
		if(!TextUtils.isEmpty(group)){
			gName.setText(group);
		}
		Button cancel = (Button) window.findViewById(R.id.cancel_btn);
		Button ok = (Button) window.findViewById(R.id.ok_btn);
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Ok does not dismiss the dialog; the listener is read on each click, so it may be
				// set after this method, and while it is null a click does nothing.
				if(mOnPositiveButtonClickListener != null)
					mOnPositiveButtonClickListener.click(gName.getText().toString());
			}
		});  
	}
	
	public void initDeleteGroupDialog(int resId,String groupName,View.OnClickListener deleteListener){
		window.setContentView(resId);
		TextView dGroupName = (TextView) window.findViewById(R.id.delete_group_name);
		if(!TextUtils.isEmpty(groupName)){
			dGroupName.setText(groupName);
		}
		
		// the layout's cancel/ok buttons are reused as delete/cancel
		Button delete = (Button) window.findViewById(R.id.cancel_btn);
		delete.setText("删除");
		delete.setTextColor(Color.RED);
		Button cancel = (Button) window.findViewById(R.id.ok_btn);
		cancel.setText("取消");
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// The delete handler is the caller's own, so closing the dialog after a delete is left to
		// it.
		delete.setOnClickListener(deleteListener);
	}
	
	public void initSelectPicDialog(int resId,final OntakeAlbumClickListener ontakeAlbumClickListener,
			final OntakePhotoClickListener ontakePhotoClickListener){
		window.setContentView(resId);
		Button takeAlbum = (Button) window.findViewById(R.id.take_album);
		Button takePhoto = (Button) window.findViewById(R.id.take_photo);
		
		// The callback runs before dismiss, and a null callback still closes the dialog.
		takeAlbum.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ontakeAlbumClickListener != null)
					ontakeAlbumClickListener.takeAlbum();
				dismiss();
			}
		});
		
		takePhoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ontakePhotoClickListener != null)
					ontakePhotoClickListener.takePhoto();
				dismiss();
			}
		});
	}

	public void initInternetTipsDialog(int resId) {
		window.setContentView(resId);
		Button ok = (Button) window.findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	public void dismiss(){
		alertDialog.dismiss();
	}
	
	/**
	 * Only initEditGroupDialog's ok button reads this listener.
	 */
	public void setOnPositiveButtonClickListener(OnPositiveButtonClickListener onPositiveButtonClickListener){
		this.mOnPositiveButtonClickListener = onPositiveButtonClickListener;
	}
	
	public interface OnPositiveButtonClickListener{
		public void click(String groupName);
	}
	
	public interface OntakeAlbumClickListener{
		public void takeAlbum();
	}
	
	public interface OntakePhotoClickListener{
		public void takePhoto();
	}
}
