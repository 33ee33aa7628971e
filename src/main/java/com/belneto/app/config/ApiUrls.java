/*
 * Holds the server root and the API action names. Each constant is appended after act= in the
 * query that HttpHelper.buildUrl builds on SITE_ROOT_URL, so the values are action names rather
 * than addresses to fetch directly. SITE_ROOT_URL is the only mutable field, so a URL built before
 * it changes keeps the old root. The strings are sent exactly as written, so slashes, underscores
 * and suffixes such as _v2_6 or _v3 must not be altered.
 */
package com.belneto.app.config;

/**
 * 接口地址
 * 请求地址由 HttpHelper.buildUrl 拼成:
 * SITE_ROOT_URL + "home/m?&v=..&target=android[&channel=..]&act=" + 下列接口名
 */
public class ApiUrls {
	/** 站点根地址(以"/"结尾)，由服务器配置 api_url 更新 */
	public static String SITE_ROOT_URL = "http://api.shop.example/";

	// 登录注册
	public static final String LOGIN_URL = "user/login";
	public static final String REGISTER_URL = "user/register";
	public static final String SEND_SMS_URL = "sendSms";
	public static final String CHECK_PHONE_VERIFY_URL = "check/phone/verify";
	public static final String REFRESH_PHONE_VERIFY_URL = "refresh/phone/verify";
	public static final String FIND_PASSWORD_URL = "find/password";
	public static final String SAVE_PASSWORD_URL = "save/password";
	public static final String SLOGIN_URL = "user/slogin";
	public static final String LOGOUT_URL = "user/logout";
	// 第三方登录、绑定
	public static final String SYNC_LOGIN_URL = "sync/login_v2_6";
	public static final String SYNC_PHONE_REGISTER_URL = "sync/phone/register";
	public static final String BIND_SYNC_PHONE_URL = "bind/sync/phone";
	public static final String CHECK_SYNC_URL = "check/sync";
	public static final String SYNC_EXIST_ACCOUNT_URL = "sync/existaccount";
	// 用户信息
	public static final String REFRESH_INFO_URL = "refresh/info";
	public static final String EDIT_USER_INFO_URL = "edit/user/info";
	public static final String UPLOAD_IMAGE_URL = "upload/image";
	// 首页、商品
	public static final String HOME_DATA_URL = "home/data";
	/**
	 * Underscored names such as get_cate and record_yungou are sent unchanged, just like the
	 * slashed ones.
	 */
	public static final String GET_CATE_URL = "get_cate";
	public static final String DO_LIKE_URL = "do/like";
	public static final String CHECK_LIKE_URL = "check/like";
	// 云购
	public static final String YUNGOU_LIST_URL = "yungou/list";
	public static final String MIAOSHA_CATE_URL = "miaosha/cate";
	public static final String YUNGOU_DETAIL_URL = "yungou/detail";
	public static final String YUNGOU_WIN_INFO_URL = "yungou/win/info";
	public static final String RECORD_YUNGOU_DETAIL_URL = "record_yungou_detail";
	public static final String RECORD_YUNGOU_URL = "record_yungou";
	public static final String RECORD_YUNGOU_WIN_URL = "record_yungou_win";
	// 购物车
	public static final String BUY_CAR_INFO_URL = "buycar/info";
	public static final String ADD_BUYCAR_URL = "add/buycar";
	public static final String DELETE_BUY_CAR_URL = "delete/buycar";
	public static final String MIAOSHA_INFO_URL = "miaosha/info";
	public static final String GET_BUYCAR_INFO_URL = "get/buycar/info";
	// 支付、余额
	public static final String PAY_MIAOSHA_URL = "pay/miaosha";
	public static final String RECHARGE_URL = "recharge";
	public static final String PAY_SHOP_URL = "pay/shop";
	public static final String DELETE_YUNGOU_ORDER_URL = "delete/yungou/order";
	public static final String CHARGE_INFO_URL = "charge/info";
	public static final String CHECK_CASH_URL = "check/cash";
	/**
	 * The _v3 suffix belongs to the action name, not to a separate version parameter.
	 */
	public static final String RECORD_MONEY_V3_URL = "record_money_v3";
	// 晒单
	public static final String YUNGOU_SHOW_URL = "yungou/show";
	public static final String RECORD_YUNGOU_SHOW_URL = "record_yungou_show";
	public static final String RECORD_MIAOSHA_SHOW_URL = "record_miaosha_show";
	public static final String ORDER_STATUS_URL = "order/status";
	public static final String USER_YUNGOU_SHOW_URL = "user/yungou/show";
	public static final String EDIT_MIAOSHA_SHOW_URL = "edit/miaosha/show";
	public static final String MIAOSHA_SHOW_TIPS_URL = "miaosha/show/tips";
	// 摇一摇、发现
	public static final String REPORT_DEVICE_URL = "report/device";
	public static final String WAVE_LEAVE_NUM_URL = "wave/leavenum";
	public static final String WAVE_TIPS_URL = "wave/tips";
	public static final String DISCOVERY_MENU_URL = "discovery/menu";
	public static final String SHARE_REDPACKAGE_URL = "share/redpackage";
	// 配置
	public static final String CONFIGURE_URL = "configure";
	public static final String CONFIG_URL = "config";
	public static final String WALLPAPER_LIST_URL = "wallpaper/list";
	// 旧版页面：客服留言、分享回调、红包
	public static final String CHAT_MESSAGE_LIST = "chat/message/list";
	public static final String CHAT_MESSAGE_SEND = "chat/message/send";
	public static final String SHARE_RECHARGE_CALLBACK = "share/recharge/callback";
	public static final String SHARE_YL_CALLBACK = "share/yl/callback";
	public static final String UPDATE_RED_SHARE = "update/red/share";
	/**
	 * These two use camel-case names, unlike the other constants, but they are used as act values
	 * in the same way.
	 */
	public static final String redShareUrl = "red/share";
	public static final String newPackageUrl = "new/package";
}
