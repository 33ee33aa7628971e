/*
 * Holds the signed-in user's profile, balances, links and flags, and ties them to the
 * application's current-user slot. A positive uid marks a logged-in user. doLogin saves the
 * identity fields to the "Users" preferences, installs this object as the application's current
 * person and notifies listeners. doLogout clears the stored uid and sid, empties that slot and
 * notifies listeners with a blank Person. The application instance is cached in a static field and
 * fetched lazily by each static entry point, and the listener list is also static, so every
 * instance and caller shares both.
 */
package com.belneto.app.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.lib.util.Logger;
import com.rensafen.belneto.MyApplication;

import java.util.ArrayList;

/**
 * 保存登录用户基本信息：uid、mail、avatar……自动登录
 */
public class Person {

    private String win_money;//（成功获得钱）
    private String weired_money;//微互余额
    /**
     * Balance fields default to "0.00", so a fresh object, such as the blank one sent on logout,
     * still shows a number before any server data is copied in.
     */
    private String money = "0.00";//可用余额
    private String red_money = "0.00";//可用红包
    private boolean is_show_score;
    private int score;//积分
    private int coupons_count;//优惠券数量
    private String alipay;
    private int is_winner;//是否有中奖纪录 1变 0 不变
    private int is_show_fail_sun;//显示异常状况
    private String email;
    private String get_cash_url;//提现网址
    private String wmoney_url;
    private String wmoney = "0";//微互金可用钱包
    private String share_title;
    private String share_content;
    private String share_url;
    private String share_pic;
    private String recharge_url;
    private String invite_code;//邀请码
    private boolean is_comment;//评论状态
    private boolean is_suggest;//意见信息   true为 成功
    private boolean isOnline = false;
    /**
     * Zero means not logged in: islogin() and doLogin() both require a value above zero, and a new
     * Person starts here.
     */
    private int uid = 0;
    private String sid = null;
    private String mobile = null;
    private String nickname = null;
    private String avatar128 = null;
    private String level_img_a = null;
    private String coupons_url;
    private int is_show_find;
    private String login_tips_box;//新登录提示语
    private boolean new_share_redpackage_config;
    private String score_url;
    private int num_cart;//购物车数量
    /**
     * Defaults to true, unlike the other boolean flags, which start false.
     */
    private boolean is_show_win = true;//是否显示中奖界面

    public static boolean isConnect = false;

    public String getLogin_tips_box() {
        return login_tips_box;
    }

    public void setLogin_tips_box(String login_tips_box) {
        this.login_tips_box = login_tips_box;
    }

    public String getWin_money() {
        return win_money;
    }

    public void setWin_money(String win_money) {
        this.win_money = win_money;
    }

    public int getIs_show_fail_sun() {
        return is_show_fail_sun;
    }

    public void setIs_show_fail_sun(int is_show_fail_sun) {
        this.is_show_fail_sun = is_show_fail_sun;
    }

    public int getIs_winner() {
        return is_winner;
    }

    public void setIs_winner(int is_winner) {
        this.is_winner = is_winner;
    }

    public String getLevel_img_a() {
        return level_img_a;
    }

    public void setLevel_img_a(String level_img_a) {
        this.level_img_a = level_img_a;
    }

    public String getRed_money() {
        return red_money;
    }

    public void setRed_money(String red_money) {
        this.red_money = red_money;
    }

    public String getShare_pic() {
        return share_pic;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getWeired_money() {
        return weired_money;
    }

    public void setWeired_money(String weired_money) {
        this.weired_money = weired_money;
    }

    public boolean isIs_comment() {
        return is_comment;
    }

    public void setIs_comment(boolean is_comment) {
        this.is_comment = is_comment;
    }

    public void setShare_pic(String share_pic) {
        this.share_pic = share_pic;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getAvatar128() {
        return avatar128;
    }

    public void setAvatar128(String avatar128) {
        this.avatar128 = avatar128;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public int getCoupons_count() {
        return coupons_count;
    }

    public void setCoupons_count(int coupons_count) {
        this.coupons_count = coupons_count;
    }

    public String getCoupons_url() {
        return coupons_url;
    }

    public void setCoupons_url(String coupons_url) {
        this.coupons_url = coupons_url;
    }

    public int getIs_show_find() {
        return is_show_find;
    }

    public void setIs_show_find(int is_show_find) {
        this.is_show_find = is_show_find;
    }

    /**
     * Login state comes only from uid, so a Person with a sid but uid 0 still counts as logged
     * out.
     */
    public boolean islogin() {
        return uid > 0;
    }

    /**
     * isOnline becomes true only when doLogin succeeds; nothing in this class sets it back to
     * false, and logout creates a new Person instead.
     */
    public void doOnline() {
        if (doLogin())
            isOnline = true;
    }

    public boolean isOnline() {
        return isOnline;
    }

    /**
     * Requires an application instance and a uid above zero. It then writes sid, uid, email,
     * nickname, avatar and mobile, clears the is_show_first flag, installs this object as the
     * current person, notifies listeners and returns true. Otherwise nothing is stored and it
     * returns false.
     */
    public boolean doLogin() {
        boolean returnValue = false;
        if (myApp == null)
            myApp = MyApplication.getAppInstance();
        if (myApp != null && this.islogin()) {
            // The same "Users" file is edited by doLogout, which removes uid and sid but leaves
            // the other keys written here.
            SharedPreferences preferences = myApp.getSharedPreferences("Users", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("sid", getSid());
            // Stored as text by string concatenation, so uid 42 is saved as "42".
            editor.putString("uid", this.getUid() + "");
            editor.putString("name", getEmail());
            editor.putString("nickname", getNickname());
            editor.putString("avatar", getAvatar128());
            editor.putString("mobile", getMobile());
            // commit writes synchronously, so the saved identity is persisted before the current
            // person is replaced and listeners run.
            editor.commit();
            MyApplication.set("is_show_first", false);
            myApp.setCurPerson(this);
            returnValue = true;
            // Listeners run after setCurPerson, so a listener that calls getCurPerson receives
            // this same object.
            notifyChange(this);
        } else {
            // Reached both when no application instance is available and when uid is not positive.
            Logger.log("MyApplication is null");
        }
        return returnValue;
    }

    /**
     * Only uid, sid and is_login_tips are removed; name, nickname, avatar and mobile stay in the
     * preferences file.
     */
    public static void doLogout() {
        if (myApp == null) {
            myApp = MyApplication.getAppInstance();
        }
        SharedPreferences preferences = myApp.getSharedPreferences("Users", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("uid");
        editor.remove("sid");
        editor.remove("is_login_tips");
        editor.commit();
        // Listeners get a fresh Person with uid 0, so their islogin() check reads false, while the
        // application's slot itself is set to null.
        Person p = new Person();
        myApp.setCurPerson(null);
        notifyChange(p);
    }

    /**
     * Static, so registrations outlive any one Person and stay until removed; duplicates are kept.
     */
    private static ArrayList<PersonChangeListener> listener = new ArrayList<PersonChangeListener>();

    /**
     * Returns false only for a null listener; adding the same listener twice makes it run twice
     * per change.
     */
    public static boolean addPersonChangeListener(PersonChangeListener ls) {
        boolean ret = false;
        if (ls != null) {
            listener.add(ls);
            ret = true;
        }
        return ret;
    }

    /**
     * ArrayList.remove drops only the first matching entry, so a listener added twice needs two
     * removals.
     */
    public static void removePersonChangeListener(PersonChangeListener ls) {
        if (ls != null) {
            listener.remove(ls);
        }
    }

    /**
     * Listeners are called in registration order on the caller's thread. The list is copied
     * before the loop, so a listener that removes itself does not disturb the others.
     */
    public static void notifyChange(Person person) {
        ArrayList<PersonChangeListener> copy = new ArrayList<PersonChangeListener>(listener);
        int count = copy.size();
        for (int i = 0; i < count; i++) {
            // The argument is the newly logged-in person, the refreshed current person from
            // PersonInfoBean, or a blank Person on logout.
            copy.get(i).onChange(person);
        }
    }

    /**
     * Callback invoked by notifyChange with the person whose state just changed.
     */
    public interface PersonChangeListener {
        void onChange(Person person);
    }

    /**
     * Filled on first use by whichever static or login method runs first, then reused.
     */
    private static MyApplication myApp;

    /**
     * Delegates to the application; doLogin hands it the logging-in Person and doLogout hands it
     * null.
     */
    public static Person getCurPerson() {
        if (myApp == null) {
            myApp = MyApplication.getAppInstance();
        }
        return myApp.getCurPerson();
    }

    /**
     * Unlike the instance islogin(), this checks the application's current person rather than this
     * object.
     */
    public static boolean isLogin() {
        if (myApp == null) {
            myApp = MyApplication.getAppInstance();
        }
        return myApp.getCurPerson().islogin();
    }

    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getRecharge_url() {
        return recharge_url;
    }

    public void setRecharge_url(String recharge_url) {
        this.recharge_url = recharge_url;
    }

    public boolean isIs_show_win() {
        return is_show_win;
    }

    public void setIs_show_win(boolean is_show_win) {
        this.is_show_win = is_show_win;
    }

    public String getGet_cash_url() {
        return get_cash_url;
    }

    public void setGet_cash_url(String get_cash_url) {
        this.get_cash_url = get_cash_url;
    }

    public boolean isIs_suggest() {
        return is_suggest;
    }

    public void setIs_suggest(boolean is_suggest) {
        this.is_suggest = is_suggest;
    }

    public boolean isNew_share_redpackage_config() {
        return new_share_redpackage_config;
    }

    public void setNew_share_redpackage_config(boolean new_share_redpackage_config) {
        this.new_share_redpackage_config = new_share_redpackage_config;
    }

    public String getWmoney_url() {
        return wmoney_url;
    }

    public void setWmoney_url(String wmoney_url) {
        this.wmoney_url = wmoney_url;
    }

    public String getWmoney() {
        return wmoney;
    }

    public void setWmoney(String wmoney) {
        this.wmoney = wmoney;
    }

    public int getNum_cart() {
        return num_cart;
    }

    public void setNum_cart(int num_cart) {
        this.num_cart = num_cart;
    }

    public String getScore_url() {
        return score_url;
    }

    public void setScore_url(String score_url) {
        this.score_url = score_url;
    }

    public boolean isIs_show_score() {
        return is_show_score;
    }

    public void setIs_show_score(boolean is_show_score) {
        this.is_show_score = is_show_score;
    }

    // 旧版页面（rsf/ 下）用到的：带 Context 取当前用户、上线，秒杀次数，抽奖、微信红包状态
    private int num_sec;
    private boolean is_lottery;
    private boolean is_weired;

    /**
     * The Context is ignored; the lookup uses the cached application instance.
     */
    public static Person getCurPerson(Context context) {
        return getCurPerson();
    }

    /**
     * The Context is ignored; behaves exactly like doOnline().
     */
    public void doOnline(Context context) {
        doOnline();
    }

    public int getNum_sec() {
        return num_sec;
    }

    public void setNum_sec(int num_sec) {
        this.num_sec = num_sec;
    }

    public boolean isIs_lottery() {
        return is_lottery;
    }

    public void setIs_lottery(boolean is_lottery) {
        this.is_lottery = is_lottery;
    }

    public boolean isIs_weired() {
        return is_weired;
    }

    public void setIs_weired(boolean is_weired) {
        this.is_weired = is_weired;
    }
}
