package com.zq.zqyuanyuan.bean;

/**
 * 登录用户，UserUtil.GetUserInfo 从 KeysConfig.User_Key 下保存的 JSON（userid、account、name）读出。
 */
public class User {
	/**
	 * No accessors are declared. Gson writes these fields directly, by these names.
	 */
	private int userid;
	private String account;
	private String name;
}
