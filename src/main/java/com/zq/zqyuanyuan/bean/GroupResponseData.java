/*
 * Reply that carries one group, with a setter but no getter.
 */
package com.zq.zqyuanyuan.bean;

public class GroupResponseData extends BaseResp {
	private Group group;

	public void setGroup(Group group) {
		this.group = group;
	}
}
