/*
 * Holds one user's profile, balances and feature flags, along with static session state shared by
 * the whole app. The session state is one current Person, read lazily from the "Users"
 * SharedPreferences, and a static list of change listeners. A Person whose uid is above 0 becomes
 * current through doLogin, which writes its identity fields to "Users", replaces the current
 * Person and notifies listeners. doOnline goes through doLogin and also marks the instance online.
 * doLogout clears part of the stored record and installs a blank Person, so islogin then reports
 * false. The static entry points fetch MyApplication.getInstance() on first use and cache it.
 */
package com.rensafen.belneto.bean;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.base.lib.util.Logger;
import com.rensafen.belneto.MyApplication;

import java.util.ArrayList;

public class Person {
	/**
	 * Cached on first use by getCurPerson, isLogin, doLogin and doLogout; shared by every Person
	 * instance.
	 */
	private static MyApplication myApp;
	public static boolean isConnect=false;
	/**
	 * Login status depends only on this field: islogin tests uid > 0, so 0 and any negative value
	 * both count as logged out.
	 */
	private int uid=0;
	private int score=0;
	private String sid=null;
	private String nickname=null;
	private String email=null;
	private String signature=null;
	private String avatar128=null;
	private String title=null;
	/**
	 * Amounts are kept as the text given to the setters, never parsed, so "0.00" is a display
	 * default rather than a number.
	 */
	private String money="0.00";
	private String red_money = "0.00";
	private boolean is_sign=false;
	private boolean isOnline=false;
	private boolean sina_sync = false;
	private boolean qq_sync = false;
	private boolean is_comment = false;
	private boolean is_lottery = false;
	private boolean is_weired = false;
	private boolean wechat_sync = false;
	private boolean is_redpacket = false;
	private boolean is_read = false;
	private boolean is_show_wechat = true;
	private boolean is_show_alipay = true;
	private boolean is_show_jd = true;
	private boolean is_show_win = true;
	/**
	 * Kept as ints rather than booleans; PersonInfoBean fills both fields through optInt, which
	 * yields 0 when the key is missing.
	 */
	private int is_winner = 0;
	private int is_show_fail_sun = 0;
	private String redpacket_info;
	private String red_content;
	private String red_title;
	private String red_url;
	private String red_pic;
	private String level;
	private String level_img_a;
	private String mobile;
	private String weired_money;
	/**
	 * Created on demand by getRedpacket rather than at construction.
	 */
	private Redpacket redpacket;
	private boolean is_show_score = false;
	private int num_cart = 0;
	private String score_url;
	private String share_title;
	private String share_pic;
	private String share_url;
	private String share_content;
	private String wmoney_url;
	private String alipay;
	private String wmoney;
	private String invite_code;
	private String get_cash_url;
	private String recharge_url;
	private boolean is_suggest = false;
	private boolean new_share_redpackage_config = false;
	private int is_show_find = 0;
	private int coupons_count = 0;
	private String coupons_url;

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

	public boolean isNew_share_redpackage_config() {
		return new_share_redpackage_config;
	}

	public void setNew_share_redpackage_config(boolean new_share_redpackage_config) {
		this.new_share_redpackage_config = new_share_redpackage_config;
	}

	public boolean isIs_suggest() {
		return is_suggest;
	}

	public void setIs_suggest(boolean is_suggest) {
		this.is_suggest = is_suggest;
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

	public String getInvite_code() {
		return invite_code;
	}

	public void setInvite_code(String invite_code) {
		this.invite_code = invite_code;
	}

	public String getAlipay() {
		return alipay;
	}

	public void setAlipay(String alipay) {
		this.alipay = alipay;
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

	/**
	 * Never returns null. The first call on a Person without a redpacket creates an empty one and
	 * keeps it, so later calls return the same instance and edits to it persist. After
	 * setRedpacket(null), the next call creates a fresh one.
	 */
	public Redpacket getRedpacket() {
		if (redpacket == null) {
			redpacket = new Redpacket();
		}
		return redpacket;
	}

	public void setRedpacket(Redpacket redpacket) {
		this.redpacket = redpacket;
	}

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public interface PersonChangeListener {
		public void onChange(Person person);
	}
	/**
	 * Static, so listeners are shared across all Person instances and held until removed.
	 * Duplicates are allowed, so a listener added twice is called twice per notifyChange.
	 */
	private static ArrayList<PersonChangeListener> listener = new ArrayList<Person.PersonChangeListener>();
	
	/**
	 * A null listener is rejected with false and nothing is added; any non-null one is appended
	 * and true is returned.
	 */
	public static boolean addPersonChangeListener(PersonChangeListener p){
		if(p != null){
			listener.add(p);
			return true;
		}
		return false;
	}
	public static void removePersonChangeListener(PersonChangeListener p){
		if(p != null){
			// ArrayList.remove drops only the first matching entry, so a listener added twice
			// needs two removals.
			listener.remove(p);
		}
	}
	
	/**
	 * The list is copied before the loop, so a listener that adds another during onChange does
	 * not have it called in this round, and one that removes itself does not disturb the others.
	 */
	public static void notifyChange(Person p){
		ArrayList<PersonChangeListener> copy = new ArrayList<PersonChangeListener>(listener);
		// The size is taken from the copy, so the loop bound stays fixed even if the live list
		// changes during callbacks.
		int size = copy.size();
		for (int i = 0; i < size; i++) {
			copy.get(i).onChange(p);
		}
	}
	
	/**
	 * Never returns null: after doLogout the current person is a blank one.
	 */
	public static Person getCurPerson(){
		if (myApp == null) {
			myApp = MyApplication.getInstance();
		}
		// MyApplication 保存主版本的 Person，旧版页面的当前用户在这里，首次从 "Users" 读出
		if (curPerson == null && myApp != null) {
			SharedPreferences sp = myApp.getSharedPreferences("Users", Activity.MODE_PRIVATE);
			curPerson = new Person();
			try {
				// uid is stored as a string, which is how doLogin writes it. A missing key yields
				// "0" and so a logged-out Person; "42" yields uid 42.
				curPerson.setUid(Integer.parseInt(sp.getString("uid", "0")));
			} catch (NumberFormatException e) {
				// A stored value that is not a number, such as "abc", falls back to 0, which is
				// treated as logged out.
				curPerson.setUid(0);
			}
			// Only these identity fields are restored; score, money and the flags keep their
			// defaults until something like PersonInfoBean refreshes them. Email is read from the
			// "name" key, matching doLogin.
			curPerson.setSid(sp.getString("sid", null));
			curPerson.setNickname(sp.getString("nickname", null));
			curPerson.setEmail(sp.getString("name", null));
			curPerson.setAvatar128(sp.getString("avatar", null));
			curPerson.setMobile(sp.getString("mobile", null));
		}
		return curPerson;
	}
	/**
	 * Replaced by doLogin (the logged-in instance itself) and by doLogout (a blank instance);
	 * otherwise built once by getCurPerson.
	 */
	private static Person curPerson;
	/**
	 * The context argument is ignored; the result is identical to the no-argument form.
	 */
	public static Person getCurPerson(Context context){
		return getCurPerson();
	}
	public static boolean isLogin(){
		if (myApp == null) {
			myApp = MyApplication.getInstance();
		}
		
		// True only when the current Person has uid > 0.
		return getCurPerson().islogin();
	}
	

	public boolean islogin() {
		return uid > 0;
	}
	/**
	 * isOnline is set only when doLogin succeeded. A failed login leaves the flag as it was, and
	 * only a new Person, such as the blank one doLogout installs, starts with it false.
	 */
	public void doOnline(){
		if(doLogin()){
			isOnline = true;
		}
	}
	public void doOnline(Context context){
		doOnline();
	}
	public boolean isOnline(){
		return isOnline;
	}
	/**
	 * Precondition is uid > 0; otherwise nothing is written, the current Person is unchanged,
	 * false is returned and a log line is written.
	 */
	public boolean doLogin() {
		boolean b = false;
		if (myApp == null) {
			myApp = MyApplication.getInstance();
		}
		if (myApp != null && islogin()) {
			SharedPreferences sp = myApp.getSharedPreferences("Users", Activity.MODE_PRIVATE);

			// The record is committed synchronously before curPerson is swapped and listeners are
			// called, so a listener that reads "Users" sees the new values.
			Editor e = sp.edit();
			e.putString("sid", getSid());
			// Written as text so that getCurPerson can parse it back with Integer.parseInt.
			e.putString("uid", getUid()+"");
			e.putString("name", getEmail());
			e.putString("nickname", getNickname());
			e.putString("avatar", getAvatar128());
			e.putString("mobile", getMobile());
			// Each successful login clears the is_show_first flag in the same record.
			e.putBoolean("is_show_first", false);
			e.commit();
			// This very instance becomes current, so later setter calls on it are visible to every
			// getCurPerson caller without another login.
			curPerson = this;
			notifyChange(this);
			b = true;
		} else {
			Logger.log("MyApplication is null");
		}

		return b;
	}

	

	/**
	 * Removes uid, sid, money, score and avatar, but nickname, name and mobile stay in "Users".
	 * Because uid is gone, a later read from storage parses the default "0" and yields a
	 * logged-out Person.
	 */
	public static void doLogout() {
		if (myApp == null) {
			myApp = MyApplication.getInstance();
		} 
		
		SharedPreferences sp = myApp.getSharedPreferences("Users", Activity.MODE_PRIVATE);

		Editor e = sp.edit();
		e.remove("uid");
		e.remove("sid");
		e.remove("money");
		e.remove("score");
		e.remove("avatar");
		e.commit();
		curPerson = new Person();
		
		// Listeners receive a separate blank Person, not curPerson, so changes they make to the
		// argument do not reach the current Person.
		notifyChange(new Person());
	}

	public static void doLogout(Context context) {
		doLogout();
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


	public boolean isIs_show_jd() {
		return is_show_jd;
	}

	public void setIs_show_jd(boolean is_show_jd) {
		this.is_show_jd = is_show_jd;
	}

	public boolean isIs_show_wechat() {
		return is_show_wechat;
	}

	public void setIs_show_wechat(boolean is_show_wechat) {
		this.is_show_wechat = is_show_wechat;
	}

	public boolean isIs_show_alipay() {
		return is_show_alipay;
	}

	public void setIs_show_alipay(boolean is_show_alipay) {
		this.is_show_alipay = is_show_alipay;
	}

	public boolean isIs_read() {
		return is_read;
	}

	public void setIs_read(boolean is_read) {
		this.is_read = is_read;
	}

	public boolean isIs_redpacket() {
		return is_redpacket;
	}

	public void setIs_redpacket(boolean is_redpacket) {
		this.is_redpacket = is_redpacket;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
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
		// TextUtils.isEmpty is true for both null and "", so either case returns the fixed default
		// picture address instead of the stored value.
		if(TextUtils.isEmpty(share_pic))
			return "http://www.shopapp.example/Public/static/image/show.png";
		return share_pic;
	}


	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public boolean isIs_weired() {
		return is_weired;
	}

	public void setIs_weired(boolean is_weired) {
		this.is_weired = is_weired;
	}
	
	public boolean isWechat_sync() {
		return wechat_sync;
	}

	public void setWechat_sync(boolean wechat_sync) {
		this.wechat_sync = wechat_sync;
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

	public boolean isIs_lottery() {
		return is_lottery;
	}

	public void setIs_lottery(boolean is_lottery) {
		this.is_lottery = is_lottery;
	}

	public boolean isSina_sync() {
		return sina_sync;
	}

	public void setSina_sync(boolean sina_sync) {
		this.sina_sync = sina_sync;
	}

	public boolean isQq_sync() {
		return qq_sync;
	}

	public void setQq_sync(boolean qq_sync) {
		this.qq_sync = qq_sync;
	}

	public void setShare_pic(String share_pic) {
		this.share_pic = share_pic;
	}

	public String getShare_url() {
		// Same fallback rule as getShare_pic: a null or empty share_url yields a fixed default
		// address.
		if(TextUtils.isEmpty(share_url))
			return "http://www.shopapp.example";
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getShare_content() {
		// A null or empty share_content yields the fixed default text.
		if(TextUtils.isEmpty(share_content))
			return "惠购，每天签到拿现金，1元钱就能获得商品，全场9.9包邮惊喜，更有超多精选折扣宝贝哦~";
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

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isIs_sign() {
		return is_sign;
	}

	public void setIs_sign(boolean is_sign) {
		this.is_sign = is_sign;
	}

	public String getRedpacket_info() {
		return redpacket_info;
	}

	public void setRedpacket_info(String redpacket_info) {
		this.redpacket_info = redpacket_info;
	}
	public String getRed_content() {
		return red_content;
	}

	public void setRed_content(String red_content) {
		this.red_content = red_content;
	}

	public String getRed_title() {
		return red_title;
	}

	public void setRed_title(String red_title) {
		this.red_title = red_title;
	}

	public String getRed_url() {
		return red_url;
	}

	public void setRed_url(String red_url) {
		this.red_url = red_url;
	}

	public String getRed_pic() {
		return red_pic;
	}

	public void setRed_pic(String red_pic) {
		this.red_pic = red_pic;
	}
}
