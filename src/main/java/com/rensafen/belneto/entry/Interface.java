/*
 * Holds URL string constants that share one host and path and differ only in the act query
 * parameter. Nothing here builds or sends requests; callers read the constants directly. Each is a
 * compile-time constant String, so Java inlines its value into every class that uses it, and
 * changing a value means rebuilding those classes too.
 */
package com.rensafen.belneto.entry;

public class Interface {
    /**
     * The same host also appears as literal fallbacks in Person.getShare_url and
     * Person.getShare_pic, so moving the server means editing both files.
     */
    public static final String HOME_TOP = "http://www.shop-host.example/home/m?act=home/top";
    public static final String GOODS_LIST = "http://www.shop-host.example/home/m?act=home/data";
    public static final String EXPERIENCE_LIST = "http://www.shop-host.example/home/m?act=home/exp";
    /**
     * Six constants use act values under record/: COMMENT_LIST, COLLECTION_LIST, SEC_RECORD,
     * WITH_DRAWA_RECORD, RED_RECORD and INTEGRAL_RECORD.
     */
    public static final String COMMENT_LIST = "http://www.shop-host.example/home/m?act=record/comment";
    public static final String COLLECTION_LIST = "http://www.shop-host.example/home/m?act=record/collection";
    public static final String SEC_RECORD = "http://www.shop-host.example/home/m?act=record/seckill";
    public static final String HOME_GOODS = "http://www.shop-host.example/home/m?act=home/data_v2_3";
    public static final String JOIN_WAVE = "http://www.shop-host.example/home/m?act=join/wave_v2_6";
    /**
     * act values mix slash and underscore separators, as JOIN_WAVE and JOIN_SECKILL show, so each
     * value must be copied character for character rather than built from a shared pattern.
     */
    public static final String JOIN_SECKILL = "http://www.shop-host.example/home/m?act=join_seckill_v2_6";
    public static final String CHECK_LEAVE_NUM = "http://www.shop-host.example/home/m?act=wave/leavenum";
    public static final String CHECK_SEC_INFO = "http://www.shop-host.example/home/m?act=check/seckillinfo";
    public static final String CHECK_CASH = "http://www.shop-host.example/home/m?act=check/cash"; //判断是否可提现
    public static final String USER_LOGIN = "http://www.shop-host.example/home/m?act=user/login"; //用户登录
    public static final String USER_REGISTER = "http://www.shop-host.example/home/m?act=user/register"; //用户注册
    /**
     * BIND_SYN_ACCOUNT and OTHER_SYN_BIND carry the same trailing comment but hold different act
     * values, bind/existsyncaccount and sync/existaccount, so they are not interchangeable.
     */
    public static final String BIND_SYN_ACCOUNT = "http://www.shop-host.example/home/m?act=bind/existsyncaccount"; //同步账号绑定
    public static final String OTHER_SYN_BIND = "http://www.shop-host.example/home/m?act=sync/existaccount"; //同步账号绑定
    public static final String BACK_PASSWORD = "http://www.shop-host.example/home/m?act=find/password";  //找回密码
    public static final String SAVE_PASSWORD = "http://www.shop-host.example/home/m?act=save/password";  //保存修改密码
    public static final String EXIT_LOGIN = "http://www.shop-host.example/home/m?act=user/logout";  //退出登录
    public static final String SYN_OTHER_LOGIN = "http://www.shop-host.example/home/m?act=sync/login_v2_6";  //第三方登录
    /**
     * Several act values, such as those of USER_SIGN and WITH_DRAWAL, end in an underscore suffix
     * that is part of the string and cannot be dropped.
     */
    public static final String USER_SIGN = "http://www.shop-host.example/home/m?act=user/sign_v2_2";  //用户签到
    public static final String GET_COMMENT_LIST = "http://www.shop-host.example/home/m?act=comment/list";  //获取评论列表
    public static final String DO_COMMENT = "http://www.shop-host.example/home/m?act=do/comment";  //进行评论
    public static final String GET_ACTIVITY_IMAGE = "http://www.shop-host.example/home/m?act=wallpaper";  //获取活动图片
    public static final String UPDATE_HEAD_IMAGE = "http://www.shop-host.example/home/m?act=uploadImag";  //上传用户头像
    public static final String DO_LIKE = "http://www.shop-host.example/home/m?act=do/like"; //点赞
    public static final String DO_COLLECT = "http://www.shop-host.example/home/m?act=do/collect"; //收藏
    public static final String GET_CODES = "http://www.shop-host.example/home/m?act=sendSms"; //获取验证码
    /**
     * CHECK_PHONE_VERIFY is the only act value here with three slash-separated parts.
     */
    public static final String CHECK_PHONE_VERIFY = "http://www.shop-host.example/home/m?act=check/phone/verify"; //验证手机验证码等
    public static final String SEC_GOODS_LIST = "http://www.shop-host.example/home/m?act=seckill_v2_3"; //获取秒杀列表
    public static final String SAVE_SEC_ADDRESS = "http://www.shop-host.example/home/m?act=seckill_saveaddr_v2_3"; //保存用户收货地址
    public static final String SEC_DETAIL = "http://www.shop-host.example/home/m?act=seckill_detail_v2_6"; //获取秒杀商品详情
    /**
     * CHECK_EXP_STATE and COLLECTION_LIST both end in collection but under different prefixes,
     * check/ and record/.
     */
    public static final String CHECK_EXP_STATE = "http://www.shop-host.example/home/m?act=check/collection";//后台审核体验状态
    public static final String UPLOAD_SEC_PICTURE = "http://www.shop-host.example/home/m?act=confirm_seckill";//上传秒杀图片
    public static final String GEG_WICHAT_RED = "http://www.shop-host.example/home/m?act=get/weichatred";//领取微信红包
    public static final String SEND_RED_ENVELOPE = "http://www.shop-host.example/home/m?act=deliver_weired";//发送微信红包
    public static final String GET_LOGISTIC = "http://www.shop-host.example/home/m?act=sec/deliverpage";//获取物流信息
    public static final String WITH_DRAWAL = "http://www.shop-host.example/home/m?act=get/cash_v2_2";//提现
    public static final String FEED_BACK = "http://www.shop-host.example/home/m?act=suggestion";//意见反馈
    public static final String UPDATE_VERSION = "http://www.shop-host.example/home/m?act=config";//更新
    public static final String USER_SLOGIN = "http://www.shop-host.example/home/m?act=user/slogin";//展示登录注册提示信息
    public static final String WITH_DRAWA_RECORD = "http://www.shop-host.example/home/m?act=record/money";//提现记录
    public static final String RED_RECORD = "http://www.shop-host.example/home/m?act=record/wave";//红包记录
    /**
     * EXCHANGE_GOODS and INTEGRAL_EXCHANGE_LIST share the exchange/ prefix, while INTEGRAL_RECORD
     * sits under record/.
     */
    public static final String EXCHANGE_GOODS = "http://www.shop-host.example/home/m?act=exchange/goods";//积分兑换商品
    public static final String INTEGRAL_RECORD = "http://www.shop-host.example/home/m?act=record/score";//积分记录
    public static final String INTEGRAL_EXCHANGE_LIST = "http://www.shop-host.example/home/m?act=exchange/list";//兑换商品列表
}
