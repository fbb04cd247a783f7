/*
 * Adds one friend flag to YYUser; its accessor is named isIsfriend after the field.
 */
package com.zq.zqyuanyuan.bean;

/**
 * 持有我名片的用户：原原用户的字段，另有是否已设为好友
 */
public class StrangeUser extends YYUser {
	private boolean isfriend;

	public boolean isIsfriend() {
		return isfriend;
	}

	public void setIsfriend(boolean isfriend) {
		this.isfriend = isfriend;
	}
}
