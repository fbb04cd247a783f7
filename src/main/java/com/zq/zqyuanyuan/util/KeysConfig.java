/*
 * Constant names used as preference file names and entry keys. UserUtil.GetUserInfo reads
 * User_Key, and GetUserToken reads User_Token_Key, each from a preferences file of the same name.
 */
package com.zq.zqyuanyuan.util;

/**
 * 一些常用的Key值
 * 
 */
public class KeysConfig
{
	/**
	 * 用户Token的Key
	 */
	public static final String User_Token_Key="User_Token_Key";
	
	public static final String User_Key="JSlogin2014";
	
	/**
	 * 公司用户信息Key
	 */
	public static final String Company_User_KEY="Company_User_KEY";
	
	public static final String Company_Key="Company_Key";
	
	public static final String CompanyInfo_Key="CompanyInfo_Key";
	
	public static final String Woshare_Result_Key="Woshare_Result_Key";
	
	public static final String User_Property_Key="User_Property_Key";
	
	/**
	 * 第三方登录获取的key
	 */
	public static final String User_Third_Key="User_Third_Key";
}
