package com.zq.zqyuanyuan.bean;

public class GroupResponseData extends BaseResp {
	private Group group;

	public Group getGroup() {
		return group;
	}

	public void setGroup(Group group) {
		this.group = group;
	}
}
