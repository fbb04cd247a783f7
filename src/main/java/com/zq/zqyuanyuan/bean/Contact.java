/*
 * Holds one labelled contact field and binds it to a row view. setView finds the label TextView
 * and the content EditText, attaches the optional TextWatcher, then fills both widgets with the
 * stored text. After that, getContent reads the live EditText rather than the stored content
 * string.
 */
package com.zq.zqyuanyuan.bean;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zq.zqyuanyuan.R;

/**
 * 联系人类
 * 
 */
public class Contact{

	/**标签*/
	private String label;
	/**标签对应的内容*/
	private String content;
	/**标签对应的文本框*/
	private EditText contentTextView;
	/**标签对应的标签*/
	private TextView labelTextView;
	/**联系人对应的总视图*/
	private View mView;
	/**监听文本变化的类*/
	private TextWatcher mWatcher;
	
	public Contact(String label,String content){
		this.label=label;
		this.content=content;
	}
	public Contact(String label, String content, TextWatcher watcher) {
		this.label=label;
		this.content=content;
		this.mWatcher=watcher;
	}
	/**************同标签相关函数***************/
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	/**
	 * 设置联系人总视图
	 * @param view
	 */
	public void setView(View view){
		this.mView=view;
		labelTextView=(TextView) view.findViewById(R.id.label);
		contentTextView=(EditText) view.findViewById(R.id.content);
		//注册文本改变监听
		if(mWatcher!=null){
			contentTextView.addTextChangedListener(mWatcher);
		}
		// Runs after the watcher is attached, so the watcher is also notified of this initial
		// text.
		contentTextView.setText(content);
		labelTextView.setText(label);
		
	}
	/**
	 * 获得总视图
	 * @return
	 */
	public View getView(){
		return mView;
	}
	/**************同内容相关函数***************/
	public String getContent(){
		// Reads the EditText, so setView must run first; before it, contentTextView is null and
		// this throws NullPointerException.
		return contentTextView.getText().toString();
	}
	
}
