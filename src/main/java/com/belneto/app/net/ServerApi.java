/*
 * Builds the JSON request bodies for the app's server endpoints and hands each one to HttpHelper's
 * get, post, upload or getWithTimeout, together with a URL constant from ApiUrls and the caller's
 * ApiCallback. Every method is void, so results arrive only through the callback. Most methods
 * read the current Person and nest its uid and sid under a "session" key, and paged calls nest the
 * page number under "pagination". Many optional arguments are left out when empty. The class has
 * no fields; the only shared state it reads is the current Person and values from AppUtils,
 * AppUtils2 and the application resources.
 */
package com.belneto.app.net;

import android.text.TextUtils;

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.config.ApiUrls;
import com.belneto.app.entity.OfflineCart;
import com.belneto.app.entity.OtherLogin;
import com.belneto.app.entity.Person;
import com.belneto.app.util.AppUtils;
import com.belneto.app.util.AppUtils2;

import java.util.ArrayList;

/**
 * Has only static methods and no fields, so calls do not depend on each other. Every method that
 * calls Person.getCurPerson() outside an isLogin() check needs that call to return a non-null
 * Person, because getUid() is called on the result unconditionally.
 */
public class ServerApi {


    /**
     * Sends a GET with a null body to WALLPAPER_LIST_URL and attaches no session, so it needs no
     * current Person.
     */
    public static <T> void loadConfig(ApiCallback<T> callback) {
        HttpHelper.get(ApiUrls.WALLPAPER_LIST_URL, null, callback);
    }

    /**
     * Unlike the other session methods, this takes uid and sid from the caller rather than from
     * the current Person, so it can run before a Person is set. For uid 42 and sid abc, the
     * session object holds exactly those two values.
     */
    public static <T> void checkSession(String uid, String sid, ApiCallback<T> callback) {
        JsonParams params = new JsonParams();
        JsonParams session = new JsonParams();
        session.put("uid", uid);
        session.put("sid", sid);
        params.put("session", session.getJson());
        String json = params.toJsonString();
        HttpHelper.get(ApiUrls.SLOGIN_URL, json, callback);
    }

    /**
     * 获取个人信息
     *
     * @param callback
     * @param <T>
     */
    public static <T> void getPersonalInfo(ApiCallback<T> callback) {
        // Reads the current Person unconditionally. The body carries only the session and goes by
        // GET to the LOGOUT_URL constant.
        Person person = Person.getCurPerson();
        JsonParams params = new JsonParams();
        JsonParams session = new JsonParams();
        session.put("uid", person.getUid());
        session.put("sid", person.getSid());
        params.put("session", session.getJson());
        String json = params.toJsonString();
        HttpHelper.get(ApiUrls.LOGOUT_URL, json, callback);
    }

    /**
     * 兑奖记录详细
     *
     * @param id       订单id
     * @param callback
     * @param <T>
     */
    public static <T> void getOrderDetail(String id, String session_uid, ApiCallback<T> callback) {
        // When session_uid is empty or null, the current Person's uid and sid are sent. Otherwise
        // only the given uid goes into the session, with no sid; for example, session_uid "7"
        // gives a session holding just uid 7. The current Person is still looked up first in both
        // cases.
        Person person = Person.getCurPerson();
        JsonParams params = new JsonParams();
        JsonParams session = new JsonParams();
        if (TextUtils.isEmpty(session_uid)) {
            session.put("uid", person.getUid());
            session.put("sid", person.getSid());
        } else {
            session.put("uid", session_uid);
        }
        params.put("session", session.getJson());
        params.put("id", id);

        String json = params.toJsonString();
        HttpHelper.get(ApiUrls.RECORD_YUNGOU_DETAIL_URL, json, callback);
    }

    /**
     * 删除购物车的某个东西
     *
     * @param buycar_id
     * @param callback
     * @param <T>
     */
    public static <T> void removeCartItem(String buycar_id, ApiCallback<T> callback) {
        // Sends one buycar_id beside the current session. The id is passed as given, with no empty
        // check.
        Person person = Person.getCurPerson();
        JsonParams params = new JsonParams();
        JsonParams session = new JsonParams();
        session.put("uid", person.getUid());
        session.put("sid", person.getSid());
        params.put("session", session.getJson());
        params.put("buycar_id", buycar_id);
        String json = params.toJsonString();
        HttpHelper.get(ApiUrls.DELETE_BUY_CAR_URL, json, callback);
    }

    /**
     * 向购物车里加东西
     *
     * @param buycarInfo
     * @param callback
     * @param <T>
     */
    public static <T> void updateCart(String buycarInfo, ApiCallback<T> callback) {
        // The buycar_info key is always present in the body. An empty or null buycarInfo is
        // replaced by the literal text "info is null!", so the key is never absent.
        Person person = Person.getCurPerson();
        JsonParams params = new JsonParams();
        JsonParams session = new JsonParams();
        session.put("uid", person.getUid());
        session.put("sid", person.getSid());
        params.put("session", session.getJson());

        if (!TextUtils.isEmpty(buycarInfo)) {
            params.put("buycar_info", buycarInfo);
        } else {
            params.put("buycar_info", "info is null!");
        }

        String json = params.toJsonString();
        HttpHelper.get(ApiUrls.ADD_BUYCAR_URL, json, callback);
    }

    public static <T> void removeCartItems(ArrayList<OfflineCart> items, ApiCallback<T> callback) {
        // items must not be null, since size() is called before anything else. No session is
        // attached to this request.
        int len = items.size();
        JsonParams params = new JsonParams();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            OfflineCart offlineCart = items.get(i);
            // The comma is written before every entry after the first, so there is no trailing
            // separator. For example, three items with ygid 5, 7 and 9 give "5,7,9".
            if (i > 0) {
                sb.append(",");
            }
            sb.append(offlineCart.ygid);
        }
        String ids = sb.toString();
        // An empty list yields an empty string, and the request is skipped entirely. In that case
        // the callback is never invoked, so callers cannot rely on it to learn that nothing was
        // sent.
        if (!TextUtils.isEmpty(ids)) {
            params.put("id", ids);
            String json = params.toJsonString();
            HttpHelper.get(ApiUrls.MIAOSHA_INFO_URL, json, callback);
        }

    }

    public static <T> void getPagedOrders(int page, ApiCallback<T> callback) {
        // Puts page inside a nested pagination object beside the session rather than at the top
        // level. For example, page 3 becomes pagination {page: 3}.
        Person person = Person.getCurPerson();
        JsonParams params = new JsonParams();
        JsonParams session = new JsonParams();
        JsonParams pagination = new JsonParams();
        pagination.put("page", page);
        params.put("pagination", pagination.getJson());
        session.put("uid", person.getUid());
        session.put("sid", person.getSid());
        params.put("session", session.getJson());

        String json = params.toJsonString();
        HttpHelper.get(ApiUrls.RECORD_YUNGOU_WIN_URL, json, callback);
    }

    public static <T> void updateUserCenter(String userCenter, ApiCallback<T> callback) {
        // user_center is omitted when empty, so an empty string sends only the session to
        // REFRESH_INFO_URL.
        Person person = Person.getCurPerson();
        JsonParams params = new JsonParams();
        JsonParams session = new JsonParams();
        session.put("uid", person.getUid());
        session.put("sid", person.getSid());
        params.put("session", session.getJson());

        if (!TextUtils.isEmpty(userCenter)) {
            params.put("user_center", userCenter);
        }

        String json = params.toJsonString();
        HttpHelper.get(ApiUrls.REFRESH_INFO_URL, json, callback);
    }

    /**
     * 获取启动信息
     *
     * @param callback
     * @param <T>
     */
    public static <T> void getStartupData(ApiCallback<T> callback) {
        // Sends no parameters and no session, so it needs no current Person.
        HttpHelper.get(ApiUrls.MIAOSHA_SHOW_TIPS_URL, null, callback);
    }

    /**
     * 上传图片文件(type=2)
     *
     * @param path     本地文件路径
     * @param callback
     * @param <T>
     */
    public static <T> void getPaymentList(String path, ApiCallback<T> callback) {
        // Hands path to HttpHelper.upload as its third argument, next to a JSON body holding the
        // session and the number 2 under type.
        Person person = Person.getCurPerson();
        JsonParams params = new JsonParams();
        JsonParams session = new JsonParams();
        session.put("uid", person.getUid());
        session.put("sid", person.getSid());
        params.put("session", session.getJson());
        params.put("type", 2);
        String json = params.toJsonString();
        HttpHelper.upload(ApiUrls.UPLOAD_IMAGE_URL, json, path, callback);
    }

    /**
     * 追踪包裹
     *
     * @param yungouOrderId
     * @param ordernumber
     * @param callback
     * @param <T>
     */
    public static <T> void getOrderStatus(String yungouOrderId, String ordernumber, ApiCallback<T> callback) {
        // ordernumber is passed as HttpHelper.upload's third argument, the position that carries
        // path in getPaymentList. yungou_order_id travels inside the JSON body.
        Person person = Person.getCurPerson();
        JsonParams params = new JsonParams();
        JsonParams session = new JsonParams();
        session.put("uid", person.getUid());
        session.put("sid", person.getSid());
        params.put("session", session.getJson());
        params.put("yungou_order_id", yungouOrderId);

        String json = params.toJsonString();
        HttpHelper.upload(ApiUrls.ORDER_STATUS_URL, json, ordernumber, callback);
    }

    public static <T> void resetPasswordByEmail(String email, String verifyToken, String phoneVerify, ApiCallback<T> callback) {
        // Needs no session. email is always sent; verify_token and phone_verify are added only
        // when non-empty. The body goes by POST to FIND_PASSWORD_URL.
        JsonParams params = new JsonParams();
        params.put("email", email);
        if (!TextUtils.isEmpty(verifyToken)) {
            params.put("verify_token", verifyToken);
        }
        if (!TextUtils.isEmpty(phoneVerify)) {
            params.put("phone_verify", phoneVerify);
        }
        String json = params.toJsonString();
        HttpHelper.post(ApiUrls.FIND_PASSWORD_URL, json, callback);
    }

    /**
     * 提交秒杀评论
     *
     * @param id
     * @param img
     * @param content
     * @param callback
     * @param <T>
     */
    public static <T> void submitComment(String id, String img, String content, ApiCallback<T> callback) {
        // id, img and content are put without empty checks, so null or empty values reach
        // JsonParams as given. The body is sent by POST together with the current session.
        Person person = Person.getCurPerson();
        JsonParams params = new JsonParams();
        JsonParams session = new JsonParams();
        session.put("uid", person.getUid());
        session.put("sid", person.getSid());
        params.put("session", session.getJson());
        params.put("id", id);
        params.put("img", img);
        params.put("content", content);

        String json = params.toJsonString();
        HttpHelper.post(ApiUrls.EDIT_MIAOSHA_SHOW_URL, json, callback);
    }

    /**
     * 提交晒单
     *
     * @param yungouOrderId
     * @param path
     * @param content
     * @param callback
     * @param <T>
     */
    public static <T> void submitShowOrder(String yungouOrderId, String path, String content, ApiCallback<T> callback) {
        // The path argument is sent as the value of the img field inside the JSON body. It is not
        // uploaded as a file, since this uses post rather than upload.
        Person person = Person.getCurPerson();
        JsonParams params = new JsonParams();
        JsonParams session = new JsonParams();
        session.put("uid", person.getUid());
        session.put("sid", person.getSid());
        params.put("session", session.getJson());
        params.put("yungou_order_id", yungouOrderId);
        params.put("content", content);
        params.put("img", path);

        String json = params.toJsonString();
        HttpHelper.post(ApiUrls.USER_YUNGOU_SHOW_URL, json, callback);
    }

    /**
     * 获取签到和晒单相关信息
     *
     * @param callback
     * @param <T>
     */
    public static <T> void getSignInfo(ApiCallback<T> callback) {
        // A session-only POST: nothing but uid and sid is sent to CHECK_CASH_URL.
        Person person = Person.getCurPerson();
        JsonParams params = new JsonParams();
        JsonParams session = new JsonParams();
        session.put("uid", person.getUid());
        session.put("sid", person.getSid());
        params.put("session", session.getJson());

        String json = params.toJsonString();
        HttpHelper.post(ApiUrls.CHECK_CASH_URL, json, callback);
    }

    /**
     * 获取账号红包,余额,返利的记录
     *
     * @param page
     * @param callback
     * @param <T>
     */
    public static <T> void getRecordList(int page, ApiCallback<T> callback) {
        // Uses the same body shape as getPagedOrders, a pagination object holding page plus the
        // session. It is sent by POST to RECORD_MONEY_V3_URL instead.
        Person person = Person.getCurPerson();
        JsonParams params = new JsonParams();
        JsonParams session = new JsonParams();
        JsonParams pagination = new JsonParams();
        pagination.put("page", page);
        params.put("pagination", pagination.getJson());
        session.put("uid", person.getUid());
        session.put("sid", person.getSid());
        params.put("session", session.getJson());
        String json = params.toJsonString();
        HttpHelper.post(ApiUrls.RECORD_MONEY_V3_URL, json, callback);
    }

    /**
     * 注册接口
     *
     * @param phone
     * @param password
     * @param userToken
     * @param phoneVerify
     * @param callback
     * @param <T>
     */
    public static <T> void register(String phone, String password, String userToken, String phoneVerify, ApiCallback<T> callback) {
        // The phone number is sent under the key name. verify_token and phone_verify are included
        // only when non-empty. The request goes by POST to the LOGIN_URL constant with no session.
        JsonParams params = new JsonParams();

        params.put("name", phone);
        params.put("password", password);
        if (!TextUtils.isEmpty(userToken)) {
            params.put("verify_token", userToken);
        }
        if (!TextUtils.isEmpty(phoneVerify)) {
            params.put("phone_verify", phoneVerify);
        }
        String json = params.toJsonString();
        HttpHelper.post(ApiUrls.LOGIN_URL, json, callback);
    }

    /**
     * 对qq,微信,微博的用户信息授权
     *
     * @param openId
     * @param type
     * @param token
     * @param nickname
     * @param avatar
     * @param callback
     * @param <T>
     */
    public static <T> void syncLogin(String openId, String type, String token, String nickname, String avatar, ApiCallback<T> callback) {
        // Collects the third-party fields into a nested sync_info object using keys prefixed with
        // synclogin_. All five values are put without empty checks, and no session is sent.
        JsonParams params = new JsonParams();
        JsonParams syncInfo = new JsonParams();
        syncInfo.put("synclogin_openid", openId);
        syncInfo.put("synclogin_type", type);
        syncInfo.put("synclogin_token", token);
        syncInfo.put("nickname", nickname);
        syncInfo.put("avatar", avatar);
        params.put("sync_info", syncInfo.getJson());
        String json = params.toJsonString();
        HttpHelper.post(ApiUrls.SYNC_LOGIN_URL, json, callback);
    }

    /**
     * 获取夺宝详情
     *
     * @param yungouId
     * @param timestamp 大于0时才传递
     * @param callback
     * @param <T>
     */
    public static <T> void getLotteryRecords(String is_latest, String yungouId, Long timestamp, int page, ApiCallback<T> callback) {
        // timestamp is a boxed Long, and the > 0 comparison unboxes it, so passing null throws
        // NullPointerException. A value of 0 or below leaves timestamp out of pagination; for
        // example, page 1 with timestamp 0 sends only page 1. is_latest is added only when
        // non-empty, while yungou_id is always sent.
        Person person = Person.getCurPerson();
        JsonParams params = new JsonParams();
        JsonParams session = new JsonParams();
        JsonParams pagination = new JsonParams();
        pagination.put("page", page);
        if (timestamp > 0)
            pagination.put("timestamp", timestamp);
        params.put("pagination", pagination.getJson());
        session.put("uid", person.getUid());
        session.put("sid", person.getSid());
        params.put("session", session.getJson());
        if (!TextUtils.isEmpty(is_latest)) {
            params.put("is_latest", is_latest);
        }
        params.put("yungou_id", yungouId);
        String json = params.toJsonString();
        HttpHelper.post(ApiUrls.YUNGOU_DETAIL_URL, json, callback);
    }

    public static <T> void getLotteryDetail(String yungouId, ApiCallback<T> callback) {
        // Sends only yungou_id, with no session, by POST to YUNGOU_WIN_INFO_URL.
        JsonParams params = new JsonParams();

        params.put("yungou_id", yungouId);

        String json = params.toJsonString();
        HttpHelper.post(ApiUrls.YUNGOU_WIN_INFO_URL, json, callback);
    }

    public static <T> void getBannerList(ApiCallback<T> callback) {
        // A POST with a null body and no session.
        HttpHelper.post(ApiUrls.REFRESH_PHONE_VERIFY_URL, null, callback);
    }

    /**
     * 分页获取商家的商品
     *
     * @param page
     * @param ygpid
     * @param callback
     * @param <T>
     */
    public static <T> void getGoodsPage(int page, String ygpid, ApiCallback<T> callback) {
        // Uses no session. page goes inside pagination and ygpid at the top level, and the request
        // goes by GET to YUNGOU_SHOW_URL.
        JsonParams params = new JsonParams();
        JsonParams pagination = new JsonParams();
        pagination.put("page", page);
        params.put("pagination", pagination.getJson());
        params.put("ygpid", ygpid);
        String json = params.toJsonString();
        HttpHelper.get(ApiUrls.YUNGOU_SHOW_URL, json, callback);
    }

    /**
     * 获取商家的中奖晒单
     *
     * @param page
     * @param callback
     * @param <T>
     */
    public static <T> void getMyOrders(int page, ApiCallback<T> callback) {
        // Builds the same session-plus-pagination body as getPagedOrders and sends it by GET to
        // RECORD_YUNGOU_SHOW_URL. Only the order of the put calls differs, not the keys.
        Person person = Person.getCurPerson();
        JsonParams params = new JsonParams();
        JsonParams session = new JsonParams();
        JsonParams pagination = new JsonParams();
        session.put("uid", person.getUid());
        session.put("sid", person.getSid());
        params.put("session", session.getJson());
        pagination.put("page", page);
        params.put("pagination", pagination.getJson());
        String json = params.toJsonString();
        HttpHelper.get(ApiUrls.RECORD_YUNGOU_SHOW_URL, json, callback);
    }

    /**
     * 按状态获取我的宝贝
     *
     * @param page
     * @param status
     * @param callback
     * @param <T>
     */
    public static <T> void getOrdersByStatus(int page, String status, ApiCallback<T> callback) {
        // status is put without an empty check, so a null or empty status is passed along as
        // given. getRecordsByStatus builds an identical body but sends it to RECORD_YUNGOU_URL.
        Person person = Person.getCurPerson();
        JsonParams params = new JsonParams();
        JsonParams session = new JsonParams();
        JsonParams pagination = new JsonParams();
        session.put("uid", person.getUid());
        session.put("sid", person.getSid());
        params.put("session", session.getJson());
        pagination.put("page", page);
        params.put("pagination", pagination.getJson());
        params.put("status", status);
        String json = params.toJsonString();
        HttpHelper.get(ApiUrls.RECORD_MIAOSHA_SHOW_URL, json, callback);
    }

    public static <T> void submitFeedback(String type, String data, ApiCallback<T> callback) {
        // type and data are put beside the session without empty checks and go to
        // EDIT_USER_INFO_URL.
        Person person = Person.getCurPerson();
        JsonParams params = new JsonParams();
        JsonParams session = new JsonParams();
        session.put("uid", person.getUid());
        session.put("sid", person.getSid());
        params.put("session", session.getJson());
        params.put("type", type);
        params.put("data", data);
        String json = params.toJsonString();
        HttpHelper.get(ApiUrls.EDIT_USER_INFO_URL, json, callback);
    }

    public static <T> void checkUpdate(String url, ApiCallback<T> callback) {
        // Reports the installed versionName and versionCode from AppUtils. The channel read under
        // the UMENG_CHANNEL key is added only when non-empty.
        JsonParams params = new JsonParams();
        params.put("versionName", AppUtils.getVersionName());
        params.put("versionCode", AppUtils.getVersionCode());
        String channel = AppUtils2.getChannel("UMENG_CHANNEL");
        if (!TextUtils.isEmpty(channel)) {
            params.put("umeng_channel", channel);
        }
        String json = params.toJsonString();
        // An empty or null url falls back to CONFIGURE_URL, so callers pass null to use the
        // default endpoint.
        HttpHelper.get(TextUtils.isEmpty(url) ? ApiUrls.CONFIGURE_URL : url, json, callback);
    }

    public static <T> void bindPhone(String phone, String userToken, String phoneVerify, ApiCallback<T> callback) {
        // Sends the value of AppUtils.getMacAddress() under device_id. The optional tokens follow
        // the same only-when-non-empty rule as register, and no session is attached.
        JsonParams params = new JsonParams();
        params.put("phone", phone);
        String deviceId = AppUtils.getMacAddress();
        params.put("device_id", deviceId);
        if (!TextUtils.isEmpty(userToken)) {
            params.put("verify_token", userToken);
        }
        if (!TextUtils.isEmpty(phoneVerify)) {
            params.put("phone_verify", phoneVerify);
        }
        String json = params.toJsonString();
        HttpHelper.get(ApiUrls.FIND_PASSWORD_URL, json, callback);
    }

    /**
     * 发送验证码
     *
     * @param phone
     * @param userToken
     * @param phoneVerify
     * @param isVoice     不为空时才传递
     * @param callback
     * @param <T>
     */
    public static <T> void sendVerifyCode(String phone, String userToken, String phoneVerify, String isVoice, String voice_phone_verify, ApiCallback<T> callback) {
        // phone and device_id are always sent. verify_token, phone_verify and is_voice are each
        // added only when non-empty.
        JsonParams params = new JsonParams();
        params.put("phone", phone);
        String deviceId = AppUtils.getMacAddress();
        params.put("device_id", deviceId);
        if (!TextUtils.isEmpty(userToken)) {
            params.put("verify_token", userToken);
        }
        if (!TextUtils.isEmpty(phoneVerify)) {
            params.put("phone_verify", phoneVerify);
        }
        if (!TextUtils.isEmpty(isVoice)) {
            params.put("is_voice", isVoice);
        }
        // voice_phone_verify writes the same phone_verify key as phoneVerify. When both are
        // non-empty this put runs last, and which value the request keeps depends on how
        // JsonParams handles a repeated key.
        if (!TextUtils.isEmpty(voice_phone_verify)) {
            params.put("phone_verify", voice_phone_verify);
        }

        String json = params.toJsonString();
        HttpHelper.get(ApiUrls.SEND_SMS_URL, json, callback);
    }

    public static <T> void loginByPhone(String phone, String password, String verify_code, ApiCallback<T> callback) {
        // verify_code is sent under the key verify. All three fields are put without empty checks,
        // and no session is attached.
        JsonParams params = new JsonParams();
        params.put("phone", phone);
        params.put("password", password);
        params.put("verify", verify_code);
        String json = params.toJsonString();
        HttpHelper.get(ApiUrls.SAVE_PASSWORD_URL, json, callback);
    }

    /**
     * 获取版本升级信息
     *
     * @param callback
     * @param <T>
     */
    public static <T> void getVersionInfo(ApiCallback<T> callback) {
        // Sends the same versionName and versionCode pair as checkUpdate, but with no channel and
        // always to CONFIG_URL.
        JsonParams params = new JsonParams();
        params.put("versionName", AppUtils.getVersionName());
        params.put("versionCode", AppUtils.getVersionCode());
        String json = params.toJsonString();
        HttpHelper.get(ApiUrls.CONFIG_URL, json, callback);
    }

    /**
     * 绑定/更新QQ/微信/微博账号信息
     *
     * @param type
     * @param openId
     * @param token
     * @param callback
     * @param <T>
     */
    public static <T> void bindSyncAccount(String type, String openId, String token, ApiCallback<T> callback) {
        // The sync_info keys here use the synclogin_ prefix, as in syncLogin.
        // loginWithOtherAccount and registerWithOtherAccount use sync_ instead, so each set must
        // be edited on its own. The current session is attached as well.
        Person person = Person.getCurPerson();
        JsonParams params = new JsonParams();
        JsonParams session = new JsonParams();
        JsonParams sync_info = new JsonParams();
        session.put("uid", person.getUid());
        session.put("sid", person.getSid());
        params.put("session", session.getJson());

        sync_info.put("synclogin_type", type);
        sync_info.put("synclogin_openid", openId);
        sync_info.put("synclogin_token", token);
        params.put("sync_info", sync_info.getJson());
        String json = params.toJsonString();
        HttpHelper.get(ApiUrls.SYNC_EXIST_ACCOUNT_URL, json, callback);
    }

    /**
     * 搜索商品
     *
     * @param page
     * @param q
     * @param cid
     * @param keyword
     * @param childCid
     * @param callback
     * @param <T>
     */
    public static <T> void searchGoods(int page, String q, String cid, String keyword, String childCid, ApiCallback<T> callback) {
        // The session is added only when Person.isLogin() is true, so anonymous searches carry no
        // session key at all. getCurPerson() is called only inside that check.
        JsonParams params = new JsonParams();
        JsonParams session = new JsonParams();
        JsonParams pagination = new JsonParams();
        JsonParams search = new JsonParams();
        if (Person.isLogin()) {
            Person person = Person.getCurPerson();
            session.put("uid", person.getUid());
            session.put("sid", person.getSid());
            params.put("session", session.getJson());
        }
        // Each filter is optional, but the search object is always attached, even when all four
        // are empty. For example, q "phone" and cid "3" with the rest empty gives search {q:
        // phone, cid: 3}.
        if (!TextUtils.isEmpty(q)) {
            search.put("q", q);
        }
        if (!TextUtils.isEmpty(cid)) {
            search.put("cid", cid);
        }
        if (!TextUtils.isEmpty(keyword)) {
            search.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(childCid)) {
            // childCid is sent under the key chird_cid, exactly as spelled here.
            search.put("chird_cid", childCid);
        }
        params.put("search", search.getJson());
        pagination.put("page", page);
        params.put("pagination", pagination.getJson());

        String json = params.toJsonString();
        HttpHelper.get(ApiUrls.HOME_DATA_URL, json, callback);
    }

    /**
     * 点赞
     *
     * @param pid
     * @param callback
     * @param <T>
     */
    public static <T> void likeShow(int pid, ApiCallback<T> callback) {
        // Nests pid and the fixed type 1 inside a like_info object beside the session. likeProduct
        // puts the same two fields at the top level instead.
        JsonParams params = new JsonParams();
        JsonParams session = new JsonParams();
        JsonParams like_info = new JsonParams();
        Person person = Person.getCurPerson();
        session.put("uid", person.getUid());
        session.put("sid", person.getSid());
        params.put("session", session.getJson());
        like_info.put("pid", pid);
        like_info.put("type", 1);
        params.put("like_info", like_info.getJson());
        String json = params.toJsonString();
        HttpHelper.get(ApiUrls.DO_LIKE_URL, json, callback);
    }

    /**
     * 点赞
     *
     * @param pid
     * @param callback
     * @param <T>
     */
    public static <T> void likeProduct(int pid, ApiCallback<T> callback) {
        // Here pid and type 1 sit at the top level of the body, not nested. The request goes by
        // GET to CHECK_LIKE_URL.
        JsonParams params = new JsonParams();
        JsonParams session = new JsonParams();
        Person person = Person.getCurPerson();
        session.put("uid", person.getUid());
        session.put("sid", person.getSid());
        params.put("session", session.getJson());
        params.put("pid", pid);
        params.put("type", 1);
        String json = params.toJsonString();
        HttpHelper.get(ApiUrls.CHECK_LIKE_URL, json, callback);
    }

    public static <T> void getShoppingCart(ApiCallback<T> callback) {
        // Attaches the session only when logged in. Otherwise no key is put into params before it
        // is serialized.
        JsonParams params = new JsonParams();
        JsonParams session = new JsonParams();
        if (Person.isLogin()) {
            Person person = Person.getCurPerson();
            session.put("uid", person.getUid());
            session.put("sid", person.getSid());
            params.put("session", session.getJson());
        }

        String json = params.toJsonString();
        HttpHelper.get(ApiUrls.DISCOVERY_MENU_URL, json, callback);
    }

    public static <T> void loginWithOtherAccount(OtherLogin otherLogin, String nickname, String verifyCode, ApiCallback<T> callback) {
        // otherLogin must not be null, since its openId, type, token, phone and password fields
        // are read directly. The third-party fields use keys prefixed with sync_ inside sync_info,
        // and verifyCode goes under verify without an empty check. The channel and nickname are
        // added only when non-empty.
        JsonParams params = new JsonParams();
        JsonParams syncInfo = new JsonParams();
        syncInfo.put("sync_openid", otherLogin.openId);
        syncInfo.put("sync_type", otherLogin.type);
        syncInfo.put("sync_token", otherLogin.token);
        params.put("sync_info", syncInfo.getJson());
        params.put("verify", verifyCode);
        params.put("phone", otherLogin.phone);
        params.put("password", otherLogin.password);
        String channel = AppUtils2.getChannel("UMENG_CHANNEL");
        if (!TextUtils.isEmpty(channel)) {
            params.put("umeng_channel", channel);
        }
        if (!TextUtils.isEmpty(nickname)) {
            params.put("nickname", nickname);
        }

        String json = params.toJsonString();
        HttpHelper.get(ApiUrls.SYNC_PHONE_REGISTER_URL, json, callback);
    }

    public static <T> void registerWithOtherAccount(OtherLogin otherLogin, ApiCallback<T> callback) {
        // Builds the same sync_info, phone, password and channel fields as loginWithOtherAccount,
        // but without verify or nickname. The request goes to BIND_SYNC_PHONE_URL.
        JsonParams params = new JsonParams();
        JsonParams syncInfo = new JsonParams();
        syncInfo.put("sync_openid", otherLogin.openId);
        syncInfo.put("sync_type", otherLogin.type);
        syncInfo.put("sync_token", otherLogin.token);
        params.put("sync_info", syncInfo.getJson());
        params.put("phone", otherLogin.phone);
        params.put("password", otherLogin.password);
        String channel = AppUtils2.getChannel("UMENG_CHANNEL");
        if (!TextUtils.isEmpty(channel)) {
            params.put("umeng_channel", channel);
        }

        String json = params.toJsonString();
        HttpHelper.get(ApiUrls.BIND_SYNC_PHONE_URL, json, callback);
    }

    /**
     * 获取分类列表
     *
     * @param callback
     * @param <T>
     */
    public static <T> void getCategories(ApiCallback<T> callback) {
        // A GET with no body and no session.
        HttpHelper.get(ApiUrls.WAVE_TIPS_URL, null, callback);
    }

    /**
     * 上报当前用户的设备id
     *
     * @param callback
     * @param <T>
     */
    public static <T> void reportDeviceId(ApiCallback<T> callback) {
        // Pairs the current session with device_id from AppUtils.getMacAddress(), the same source
        // that bindPhone and sendVerifyCode use.
        JsonParams params = new JsonParams();
        JsonParams session = new JsonParams();
        Person person = Person.getCurPerson();
        session.put("uid", person.getUid());
        session.put("sid", person.getSid());
        params.put("session", session.getJson());
        params.put("device_id", AppUtils.getMacAddress());
        String json = params.toJsonString();
        HttpHelper.get(ApiUrls.REPORT_DEVICE_URL, json, callback);
    }

    /**
     * 按状态获取用户的记录
     *
     * @param page
     * @param status
     * @param callback
     * @param <T>
     */
    public static <T> void getRecordsByStatus(int page, String status, ApiCallback<T> callback) {
        // Builds the same session, pagination and status body as getOrdersByStatus; only the
        // endpoint differs.
        Person person = Person.getCurPerson();
        JsonParams params = new JsonParams();
        JsonParams session = new JsonParams();
        JsonParams pagination = new JsonParams();
        session.put("uid", person.getUid());
        session.put("sid", person.getSid());
        params.put("session", session.getJson());
        pagination.put("page", page);
        params.put("pagination", pagination.getJson());
        params.put("status", status);
        String json = params.toJsonString();
        HttpHelper.get(ApiUrls.RECORD_YUNGOU_URL, json, callback);
    }

    /**
     * 传入phone and verify 到后台验证
     *
     * @param phone
     * @param verify
     * @param callback
     * @param <T>
     */
    public static <T> void verifyPhoneCode(String phone, String verify, ApiCallback<T> callback) {
        // Sends phone and verify as given, with no session, to CHECK_PHONE_VERIFY_URL.
        JsonParams params = new JsonParams();
        params.put("phone", phone);
        params.put("verify", verify);
        String json = params.toJsonString();
        HttpHelper.get(ApiUrls.CHECK_PHONE_VERIFY_URL, json, callback);
    }

    public static <T> void registerByEmail(String email, String password, String verifyCode, String refCode, ApiCallback<T> callback) {
        // email and password are always sent. The channel, verify and invite_code (taken from
        // refCode) are each added only when non-empty, so a call with no refCode leaves
        // invite_code out.
        JsonParams params = new JsonParams();
        params.put("email", email);
        params.put("password", password);
        String channel = AppUtils2.getChannel("UMENG_CHANNEL");
        if (!TextUtils.isEmpty(channel)) {
            params.put("umeng_channel", channel);
        }
        if (!TextUtils.isEmpty(verifyCode)) {
            params.put("verify", verifyCode);
        }

        if (!TextUtils.isEmpty(refCode)) {
            params.put("invite_code", refCode);
        }
        String json = params.toJsonString();
        HttpHelper.get(ApiUrls.REGISTER_URL, json, callback);
    }

    /**
     * 获取个人优惠券
     *
     * @param callback
     * @param <T>
     */
    public static <T> void getMyCoupons(ApiCallback<T> callback) {
        // A session-only GET to SHARE_REDPACKAGE_URL.
        Person person = Person.getCurPerson();
        JsonParams params = new JsonParams();
        JsonParams session = new JsonParams();
        session.put("uid", person.getUid());
        session.put("sid", person.getSid());
        params.put("session", session.getJson());
        String json = params.toJsonString();
        HttpHelper.get(ApiUrls.SHARE_REDPACKAGE_URL, json, callback);
    }

    /**
     * 获取商城商品列表
     *
     * @param page
     * @param callback
     * @param <T>
     */
    public static <T> void getGoodsList(int page, ApiCallback<T> callback) {
        // Shares HOME_DATA_URL with searchGoods but never attaches a search object. Like
        // searchGoods, it adds the session only when logged in.
        JsonParams params = new JsonParams();
        JsonParams session = new JsonParams();
        JsonParams pagination = new JsonParams();

        if (Person.isLogin()) {
            Person person = Person.getCurPerson();
            session.put("uid", person.getUid());
            session.put("sid", person.getSid());
            params.put("session", session.getJson());
        }
        pagination.put("page", page);
        params.put("pagination", pagination.getJson());

        String json = params.toJsonString();
        HttpHelper.get(ApiUrls.HOME_DATA_URL, json, callback);
    }

    /**
     * 获取快讯
     *
     * @param callback
     * @param <T>
     */
    public static <T> void getHotKeywords(ApiCallback<T> callback) {
        // A GET with a null body to MIAOSHA_CATE_URL.
        HttpHelper.get(ApiUrls.MIAOSHA_CATE_URL, null, callback);
    }

    /**
     * 获取进行中的商品
     *
     * @param page
     * @param cid  不为空时才传递
     * @param sort 不为空时才传递
     * @param callback
     * @param <T>
     */
    public static <T> void getOngoingLotteries(int page, long updateTime, String cid, String sort, ApiCallback<T> callback) {
        // The session is optional, as in searchGoods. status is fixed to ING, and update_time is
        // always sent, even when it is 0, unlike the timestamp in getLotteryRecords.
        JsonParams params = new JsonParams();
        JsonParams session = new JsonParams();
        JsonParams pagination = new JsonParams();
        if (Person.isLogin()) {
            Person person = Person.getCurPerson();
            session.put("uid", person.getUid());
            session.put("sid", person.getSid());
            params.put("session", session.getJson());
        }
        pagination.put("page", page);
        params.put("pagination", pagination.getJson());
        params.put("status", "ING");
        params.put("update_time", updateTime);
        // cid and sort are each added only when non-empty, so null for both sends neither key.
        if (!TextUtils.isEmpty(cid))
            params.put("cid", cid);
        if (!TextUtils.isEmpty(sort)) {
            params.put("sort", sort);
        }
        String json = params.toJsonString();
        HttpHelper.get(ApiUrls.YUNGOU_LIST_URL, json, callback);
    }

    /**
     * 获取已开奖的商品
     *
     * @param page
     * @param callback
     * @param <T>
     */
    public static <T> void getFinishedLotteries(int page, long updateTime, ApiCallback<T> callback) {
        // Counterpart of getOngoingLotteries with status END. It never attaches a session, even
        // when logged in, and takes no cid or sort.
        JsonParams params = new JsonParams();
        JsonParams pagination = new JsonParams();
        pagination.put("page", page);
        params.put("pagination", pagination.getJson());
        params.put("status", "END");
        params.put("update_time", updateTime);

        String json = params.toJsonString();
        HttpHelper.get(ApiUrls.YUNGOU_LIST_URL, json, callback);
    }

    public static <T> void getMyWins(ApiCallback<T> callback) {
        // A session-only GET to BUY_CAR_INFO_URL.
        Person person = Person.getCurPerson();

        JsonParams params = new JsonParams();
        JsonParams session = new JsonParams();

        session.put("uid", person.getUid());
        session.put("sid", person.getSid());
        params.put("session", session.getJson());
        String json = params.toJsonString();
        HttpHelper.get(ApiUrls.BUY_CAR_INFO_URL, json, callback);

    }

    public static <T> void getCartPreview(String id, ApiCallback<T> callback) {
        // Sends one buycar_id, without an empty check, beside the session to GET_BUYCAR_INFO_URL.
        JsonParams params = new JsonParams();
        JsonParams session = new JsonParams();

        Person person = Person.getCurPerson();
        session.put("uid", person.getUid());
        session.put("sid", person.getSid());
        params.put("session", session.getJson());
        params.put("buycar_id", id);

        String json = params.toJsonString();
        HttpHelper.get(ApiUrls.GET_BUYCAR_INFO_URL, json, callback);
    }

    public static <T> void getUserAccount(ApiCallback<T> callback) {
        // A session-only GET to CHECK_SYNC_URL, so the current Person must be non-null.
        JsonParams params = new JsonParams();
        JsonParams session = new JsonParams();

        Person person = Person.getCurPerson();
        session.put("uid", person.getUid());
        session.put("sid", person.getSid());

        params.put("session", session.getJson());

        String json = params.toJsonString();
        HttpHelper.get(ApiUrls.CHECK_SYNC_URL, json, callback);
    }

    public static <T> void getTimerConfig(ApiCallback<T> callback) {
        // 5 * 60 * 60 evaluates to 18000, which is passed as getWithTimeout's third argument. This
        // is the only method here that calls getWithTimeout rather than get.
        HttpHelper.getWithTimeout(ApiUrls.GET_CATE_URL, null, 5 * 60 * 60, callback);
    }

    public static <T> void getAppConfig(ApiCallback<T> callback) {
        // A GET with a null body to CHARGE_INFO_URL.
        HttpHelper.get(ApiUrls.CHARGE_INFO_URL, null, callback);
    }

    public static <T> void getMessages(ApiCallback<T> callback) {
        // A session-only GET to WAVE_LEAVE_NUM_URL.
        JsonParams params = new JsonParams();
        JsonParams session = new JsonParams();
        Person p = Person.getCurPerson();

        session.put("uid", p.getUid());
        session.put("sid", p.getSid());

        params.put("session", session.getJson());

        String json = params.toJsonString();
        HttpHelper.get(ApiUrls.WAVE_LEAVE_NUM_URL, json, callback);
    }


    public static <T> void submitFlashSale(String flashSaleJson, String pay_type, String pay_other, int coupon, ApiCallback<T> callback) {

        // flashSaleJson is put under miaosha as a string, without an empty check, beside the
        // session.
        JsonParams params = new JsonParams();
        JsonParams session = new JsonParams();
        Person p = Person.getCurPerson();

        session.put("uid", p.getUid());
        session.put("sid", p.getSid());

        params.put("session", session.getJson());

        params.put("miaosha", flashSaleJson);
        // pay_type here and pay_other below are each omitted when empty.
        if (!TextUtils.isEmpty(pay_type))
            params.put("pay_type", pay_type);

        // buyplatform is always set, using the string resource R.string.android read through
        // MyApplication.string.
        params.put("buyplatform", MyApplication.string(R.string.android));

        if (!TextUtils.isEmpty(pay_other))
            params.put("pay_other", pay_other);

        // coupon is sent as coupons_id only when positive, so 0 or a negative value sends no
        // coupon. For example, coupon 12 adds coupons_id 12.
        if (coupon > 0)
            params.put("coupons_id", coupon);

        String json = params.toJsonString();
        HttpHelper.get(ApiUrls.PAY_MIAOSHA_URL, json, callback);
    }

    public static <T> void notifyPayResult(String recharge_id, String order_id, String type, String bill_payChannel, String bill_resultInfo, ApiCallback<T> callback) {

        JsonParams params = new JsonParams();
        JsonParams session = new JsonParams();
        // recharge_id, order_id and type are all put without empty checks beside the session.
        Person p = Person.getCurPerson();

        session.put("uid", p.getUid());
        session.put("sid", p.getSid());

        params.put("session", session.getJson());

        params.put("recharge_id", recharge_id);
        params.put("order_id", order_id);
        params.put("type", type);

        // paystate "1" is added only when the channel is alipay or 1 in any letter case; for
        // example, "ALIPAY" matches. Because equalsIgnoreCase is called on the literal, a null
        // channel skips this step instead of throwing.
        if ("alipay".equalsIgnoreCase(bill_payChannel) || "1".equalsIgnoreCase(bill_payChannel))
            params.put("paystate", "1");//支付状态

        // The result text is always sent under aibeiPay_resultInfo, even when null or empty.
        params.put("aibeiPay_resultInfo", bill_resultInfo);


        String json = params.toJsonString();
        HttpHelper.get(ApiUrls.PAY_SHOP_URL, json, callback);
    }

    public static <T> void confirmOrder(String order_id, String exprress_code, ApiCallback<T> callback) {

        JsonParams params = new JsonParams();
        JsonParams session = new JsonParams();
        // exprress_code is sent under ordernumber and order_id under yungou_order_id, beside the
        // session, to DELETE_YUNGOU_ORDER_URL.
        Person p = Person.getCurPerson();

        session.put("uid", p.getUid());
        session.put("sid", p.getSid());

        params.put("session", session.getJson());

        params.put("yungou_order_id", order_id);
        params.put("ordernumber", exprress_code);
        String json = params.toJsonString();
        HttpHelper.get(ApiUrls.DELETE_YUNGOU_ORDER_URL, json, callback);
    }

    public static <T> void requestWithdraw(int money, String bill_platform, ApiCallback<T> callback) {
        JsonParams params = new JsonParams();
        JsonParams session = new JsonParams();
        // bill_platform becomes type only when non-empty, and money is added only when greater
        // than 0. So requestWithdraw(0, null, cb) sends just the session to RECHARGE_URL.
        Person p = Person.getCurPerson();

        session.put("uid", p.getUid());
        session.put("sid", p.getSid());

        params.put("session", session.getJson());

        if (!TextUtils.isEmpty(bill_platform))
            params.put("type", bill_platform);

        if (money > 0) {
            params.put("money", money);
        }
        String json = params.toJsonString();
        HttpHelper.get(ApiUrls.RECHARGE_URL, json, callback);
    }
}
