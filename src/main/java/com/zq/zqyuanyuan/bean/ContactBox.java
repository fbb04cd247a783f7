package com.zq.zqyuanyuan.bean;

import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于管理联系人框的类,是联系人类的集合
 * {@link Contact}
 *
 */
public class ContactBox {

	/**储存联系人表*/
	private List<Contact> mContacts=new ArrayList<Contact>();
	/**
	 * 添加联系人
	 * @param label 标签
	 * @param content 内容
	 * @param view 联系人对应的控件
	 * @param watcher 监听内容变化的监听类
	 */
	public void addContact(String label, String content, View view,
			TextWatcher watcher) {
		// setView must run before the contact is stored, so every contact in the list already has
		// its widgets bound and getContent works on it.
		Contact mContact=new Contact(label,content,watcher);
		mContact.setView(view);
		mContacts.add(mContact);
	}
	/**
	 * 添加联系人
	 * @param label 标签
	 * @param content 内容
	 * @param view 联系人对应的控件
	 */
	public void addContact(String label, String content, View view) {
		Contact mContact=new Contact(label,content);
		mContact.setView(view);
		mContacts.add(mContact);
	}
	/**
	 * 获得当前联系人的大小
	 * @return 联系人的个数
	 */
	public int getSize(){
		return mContacts.size();
	}
	/**
	 * 获得当前联系人
	 * @param pos 当前要获取的联系人位置
	 * @return 当前联系人
	 */
	public Contact getContact(int pos){
		return mContacts.get(pos);
	}
	/**
	 * 清除联系人
	 */
	public void clearContact(){
		// Only drops the references held here; views already attached elsewhere and their watchers
		// are left untouched.
		mContacts.clear();
	}
	
}
