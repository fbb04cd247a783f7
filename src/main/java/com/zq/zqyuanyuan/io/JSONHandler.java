package com.zq.zqyuanyuan.io;

/**
 * 数据处理类，每个接口的处理类都对应这里的一个子类。
 */
public class JSONHandler {

	protected void processData(String json) {
	}

	/**
	 * 删除群
	 * @param json
	 * @param groupId
	 */
	protected void deleteGroup(String json, String groupId) {
	}

	/**
	 * 编辑群
	 * @param json
	 */
	protected void editGroup(String json) {
	}

	/**
	 * 新建群
	 * @param json
	 */
	protected void newGroup(String json) {
	}

    protected void cardList(String json, String groupId) {}


    protected void dynamicSearch(String json) {}

    protected void cardSearch(String json) {}

    protected void cardInfo(String json) {}
}
