package com.zq.zqyuanyuan.db;

/**
 * 所有NameCard表需继承的接口
 * 
 */
public interface BaseNameCardInfo{

	/** 用户id列 */
	public static final String USER_ID = "user_id";
	/** 名片id列 */
	public static final String CARD_ID = "card_id";
	/** 联系人头像列 */
	public static final String HEAD_URL = "head_url";
	/** 联系人姓名列 */
	public static final String NAME = "name";
	/** 联系人拼音列 */
	public static final String PINYIN = "pinyin";
	/** 联系人职业列 */
	public static final String JOB = "job";
	/** 联系人公司列 */
	public static final String COMPANY = "company";
	/** 联系人部门列 */
	public static final String SUR = "sur";
	/** 分组名称列 */
	public static final String GROUP_NAME = "group_name";
}
