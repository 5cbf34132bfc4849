/*
 * Holds app-wide settings and key names as static fields. These are screen size and language
 * defaults that other code can overwrite at run time, and build-time values read from BuildConfig.
 * The rest are parameter names for uploaded statistics, key names for country, area and map
 * choices, short server paths beginning with a slash, and one absolute address.
 */
package com.allaria.globalexchange.constantobj;

import com.allaria.globalexchange.BuildConfig;

public class ConstantObj {
	/**
	 * Not initialised here, so it stays null until some code assigns it.
	 */
	public static String getuuid;
	/**
	 * Non-final defaults of 1280 by 720; as plain statics, one write changes the value for every
	 * reader until the process ends.
	 */
	public static int ScreenW = 1280;
	public static int ScreenH = 720;
	/**
	 * Fixed at build time by BuildConfig; LOG and SYSTEM_TYPE are final, so code cannot change
	 * them at run time.
	 */
	public static final boolean LOG = BuildConfig.SHOW_LOG;
	public static final String SYSTEM_TYPE = BuildConfig.SYSTEM_ID;
	/**
	 * Empty until assigned, and not final, so any writer changes it for every reader.
	 */
	public static String language = "";
	/**
	 * USERNAME, USERPWD and APP are mutable statics holding fixed text, so code can reassign them
	 * at run time like the screen size.
	 */
	public static String USERNAME = "app_username";
	public static String USERPWD = "app_pwd";
	public static String APP = "egdome";
	/**
	 * Unlike LOG and SYSTEM_TYPE, this is not final, so the base address taken from BuildConfig
	 * can be replaced at run time.
	 */
	public static String URL = BuildConfig.URL;

	/**
	 * 上传的统计参数
	 */
	public static final String CANSHU_KEY_A = "a";
	public static final String CANSHU_KEY_B = "b";
	public static final String CANSHU_KEY_C = "c";
	public static final String CANSHU_KEY_D = "d";
	public static final String CANSHU_KEY_E = "e";
	public static final String CANSHU_KEY_F = "f";
	public static final String CANSHU_KEY_G = "g";
	public static final String CANSHU_KEY_H = "h";
	public static final String CANSHU_KEY_I = "i";
	public static final String CANSHU_KEY_J = "j";
	public static final String CANSHU_KEY_K = "k";
	public static final String CANSHU_KEY_L = "l";
	public static final String CANSHU_KEY_W = "w";
	/**
	 * 语言编号
	 */
	public static final String COUNTRY_CODE = "COUNTRY_CODE";

	/**
	 * 语言名称
	 */
	public static final String COUNTRY_NAME = "COUNTRY_NAME";
	/**
	 * 国家编号
	 */
	public static final String AREA_ID = "AREA_ID";
	/**
	 * Its value is lowercase text, unlike AREA_ID, so the two keys stay distinct despite their
	 * similar names.
	 */
	public static final String AREA_ID_STR = "area_id_str";
	/**
	 * 国家文字
	 */
	public static final String AREA_NAME = "AREA_NAME";

	public static final String URL_TOKEN = "mToken";

	/**
	 * get die userid
	 */
	public static final String URL_USERID = "userId";

	/**
	 * 地图选择
	 */
	public static final String DEFAULT_MAP = "DEFAULT_MAP";
	/**
	 * Int codes 1 and 2 for the choices named by the DEFAULT_MAP key; comparisons must use these
	 * values, not the key string.
	 */
	public static final int DEFAULT_MAP_BAIDU = 1;
	public static final int DEFAULT_MAP_GOOGLE = 2;

	/**
	 * 主页
	 */
	public static final String URL_HOME = "/c/ab";

	/**
	 * 智能华信
	 **/
	public static final String URL_HX_USER = "/a/ac";
	/**
	 * 公告列表
	 **/
	public static final String URL_NOTICE_LIST = "/c/ad";

	/**
	 * 登录请求
	 */
	public static final String URL_LOGIN = "/a/aa";

	/**
	 * 订单处理
	 */
	public static final String URL_ORDER_OPERATE = "/b/ab";

	/**
	 * 国家列表
	 */
	public static final String URL_COUNTRY_LIST = "/a/ad";
	/**
	 * 获取IP
	 */
	public static final String URL_IP = "url_ip";
	/**
	 * webip url
	 */
	public static final String URL_GETWEBIPURL = "http://www.ip138.com/ip2city.asp";

	/**
	 * 版本更新
	 */
	public static final String URL_UPDATE_VERSION = "/a/ab";

	/**
	 * 获取公告详情
	 */
	public static final String URL_GET_NOTICE = "/c/ac";

	/**
	 * 投诉
	 */
	public static final String URL_TOUSU = "/c/aa";
	/**
	 * 财富列表
	 */
	public static final String WEALTH_LIST = "/b/ag";
	/**
	 * 获取财富
	 */
	public static final String URL_GETCAIFU = "/b/ac";
	/**
	 * 订单列表
	 */
	public static final String URL_ORDER_LIST = "/b/aa";

	/**
	 * 取消订单
	 */
	public static final String CANCEL_ORDER = "/b/ae";

	/**
	 * 注单
	 */
	public static final String URL_ORDER_note = "/b/ad";
	/**
	 * 响应指数
	 */
	public static final String RESPONSE_USER_ORDER = "/b/af";
	/**
	 * 市场列表
	 */
	public static final String URL_AREA_LIST = "/e/eu";
	/**
	 * 订单详情 url 使用的参数key
	 */
	public static final String URL_KEY_ZN = "zn";
	/**
	 * 订单详情 token 使用的参数key
	 */
	public static final String URL_KEY_ZO = "zo";
	/**
	 * 订单详情 优先等级 使用的参数key
	 */
	public static final String URL_KEY_ZP = "zp";
	/**
	 * 订单详情 订单单价 使用的参数key
	 */
	public static final String URL_KEY_ZQ = "zq";
	/**
	 * 订单详情 订单位置 使用的参数key
	 */
	public static final String URL_KEY_ZR = "zr";
	/**
	 * 订单详情 订单重量 使用的参数key
	 */
	public static final String URL_KEY_ZS = "zs";
	/**
	 * Further keys in the same series, each with its name's last two letters in lowercase as its
	 * value; no meaning is given for them here.
	 */
	public static final String URL_KEY_ZT = "zt";
	public static final String URL_KEY_ZU = "zu";
	public static final String URL_KEY_ZV = "zv";
	public static final String URL_KEY_ZW = "zw";
	public static final String URL_KEY_ZX = "zx";
	public static final String URL_KEY_ZY = "zy";
	public static final String URL_KEY_ZZ = "zz";
}
