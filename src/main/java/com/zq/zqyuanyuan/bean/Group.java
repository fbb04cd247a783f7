/*
 * One group with its id, name and card count, either built from a group-table row by fromCursor or
 * filled through setters.
 */
package com.zq.zqyuanyuan.bean;

import android.database.Cursor;

import com.zq.zqyuanyuan.db.NameCardGroupHelper.NameCardGroupInfo;

public class Group {
	private int groupId;
	private String name;
	private int total;

	/**
	 * 读取分组表当前行
	 */
	public static Group fromCursor(Cursor cursor) {
		Group group = new Group();
		// Each column index is looked up by name, so the cursor must include GROUP_ID, GROUP_NAME
		// and TOTAL. The cursor is read at its current row and is not moved.
		group.setGroupId(cursor.getInt(cursor.getColumnIndex(NameCardGroupInfo.GROUP_ID)));
		group.setName(cursor.getString(cursor.getColumnIndex(NameCardGroupInfo.GROUP_NAME)));
		group.setTotal(cursor.getInt(cursor.getColumnIndex(NameCardGroupInfo.TOTAL)));
		return group;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
