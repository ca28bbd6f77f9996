/*
 * Holds the string keys shared across the app: names for values passed between screens, for the
 * preferences store and for cached entries. A value is found only when the code that writes it and
 * the code that reads it use the same field.
 */
package com.rennozo.bigmanager.forworker.constants;

public class StaticValues {

	// intent传递时传值用的标识名字
	public static String FROMWHERE = "from_where";
	// SharedPreferences存储时用的标识名字
	public static String SHARE_INFO = "share_info";
	// 缓存登陆的用户信息时 用到的key
	public static String LOGIN_USERINFO_BEAN = "LoginUserInfoBean";
	// 缓存用户订单信息时 用到的key
	public static String LOGIN_USERORDER_BEAN = "LoginUserOrderBean";
	// 缓存用户帐号密码时 用到的key
	public static String USER_NUMBER_PASSERD = "user_number_passerd";
	public static String USER_NUMBER = "user_number";
	// 缓存搜索框历史记录时 用到的key
	public static String HISTORY_SEARCH = "historySearch";
	// 存储是否推送缓存key
	public static String IF_PUSH_NEWS = "if_push_news";
	// 存储地址使用缓存key
	public static String ADDRESS_INFO = "address_info";

	public static String IS_LOGIN = "is_login";

	/**
	 * LNG and LAT hold the same text as the lng and lat column names in the devices table, but the
	 * two are declared separately.
	 */
	public static String LNG = "lng";
	public static String LAT = "lat";
	public static String PWD = "pwd";

}
