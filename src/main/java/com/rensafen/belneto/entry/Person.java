/*
 * Holds one user's profile and session fields, with fallbacks for the share text, link and
 * picture, and links a Person to the MyApplication that keeps the current user. getCurPerson and
 * isLogin read that user. doLogin, called directly or through doOnline, saves selected fields to
 * the private Users preferences, makes this instance current, then calls every registered
 * PersonChangeListener. doLogout removes the session keys and clears the current user. A static
 * application reference and a static listener list are shared by all instances, and two static
 * helpers check external storage and network state.
 */
package com.rensafen.belneto.entry;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.lidroid.xutils.util.LogUtils;
import com.rensafen.belneto.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class Person {
    public static boolean isConnect=false;
    /**
     * Shared by every instance and static method: getCurPerson overwrites it on each call that has
     * a non-null application, while doLogin and doLogout set it only when it is still null, by
     * casting the context's application context to MyApplication.
     */
    private static MyApplication myApp = null;
    private String weired_money;
    
	public static interface PersonChangeListener
    {
		void onChange(Person p);
    }

	/**
	 * Static and unsynchronized, the list lives for the whole process; a listener added twice is
	 * notified twice, so each add needs a matching remove.
	 */
	private static List<PersonChangeListener> listener = new ArrayList<PersonChangeListener>();
    
	public static boolean addPersonChangeListener(PersonChangeListener p)
	{
		boolean b = false;
		if (p != null)
		{
			listener.add(p);
			b = true;
		}
		return b;
	}
    
	public static void removePersonChangeListener(PersonChangeListener p)
	{
		if (p != null)
		{
			// List.remove drops only the first matching entry, so a listener added twice stays
			// registered once after one call.
			listener.remove(p);
		}
	}
    
	public static void notifyChange(Person p)
	{
		// The size is re-read on each pass, so a listener added from inside onChange is also
		// called in this same pass.
		for (int i = 0; i < listener.size(); i++)
		{
			listener.get(i).onChange(p);
		}
	}
    
	/**
	 * uid is the login marker: isLogin treats only values above 0 as logged in, so the default 0
	 * means a guest.
	 */
	private int uid = 0;
	private int score = 0;
	private int following = 0;
	private int fans = 0;
	private int exp = 0;
	private int num_sec = 0;
	private String nickname = null;
	private String email = null;
	private String sid = null;
	private String signature = null;
	private String avatar128 = null;
	private String title = null;
	/**
	 * Money is a string with default 0.00 and is saved to preferences as text, while score is
	 * saved as an int.
	 */
	private String money = "0.00";
	private boolean is_sign = false;
	private boolean isOnline = false;
	private boolean sina_sync = false;
	private boolean qq_sync = false;
	private boolean is_comment = false;
	private boolean is_lottery = false;
	private boolean is_weired = false;
	private boolean wechat_sync = false;
	private String share_content,share_url,share_pic,mobile;
	public String getShare_pic() {
		// TextUtils.isEmpty is true for both null and an empty string, so either gives the fixed
		// fallback picture URL; the other share getters follow the same rule with their own
		// fallbacks.
		if(TextUtils.isEmpty(share_pic)){
		return "http://www.shop-host.example/Public/static/image/show.png";
		}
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
		if(TextUtils.isEmpty(share_url)){
			return "http://www.shop-host.example";
		}
		return share_url;
	}
	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
	public String getShare_content() {
		if(TextUtils.isEmpty(share_content)){
			return "乐购汇，每天签到拿现金，一元钱就能秒杀商品，全场9.9包邮惊喜，更有超多精选折扣宝贝哦~";
		}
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
	public String getMoney()
	{
		return money;
	}
	public void setMoney(String money)
	{
		this.money = money;
	}
	public String getSignature()
	{
		return signature;
	}
	public void setSignature(String signature)
	{
		this.signature = signature;
	}
	public String getAvatar128()
	{
		return avatar128;
	}
	public void setAvatar128(String avatar128)
	{
		this.avatar128 = avatar128;
	}
	public int getNum_sec()
	{
		return num_sec;
	}
	public void setNum_sec(int num_sec)
	{
		this.num_sec = num_sec;
	}
	public int getScore()
	{
		return score;
	}
	public void setScore(int score)
	{
		this.score = score;
	}
	public int getUid()
	{
		return uid;
	}
	public void setUid(int uid)
	{
		this.uid = uid;
	}
	public String getSid()
	{
		return sid;
	}
	public void setSid(String sid)
	{
		this.sid = sid;
	}
	public String getNickname()
	{
		return nickname;
	}
	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}
	public String getTitle()
	{
		return title;
	}
	public void setTitle(String title)
	{
		this.title = title;
	}
	public int getFollowing()
	{
		return following;
	}
	public void setFollowing(int following)
	{
		this.following = following;
	}
	public int getFans()
	{
		return fans;
	}
	public void setFans(int fans)
	{
		this.fans = fans;
	}
	public int getExp()
	{
		return exp;
	}
	public void setExp(int exp)
	{
		this.exp = exp;
	}
	
	public boolean isIs_sign()
	{
		return is_sign;
	}
	public void setIs_sign(boolean is_sign)
	{
		this.is_sign = is_sign;
	}
	
	public static boolean isLogin(Activity act)
	{
		Person p = getCurPerson(act);
		return p.isLogin();
	}

	public static Person getCurPerson(Activity act)
	{
		Person p;
		// Both null cases give a new default Person with uid 0 rather than null; otherwise the
		// application is cached in the static myApp before its current person is returned.
		if (act == null || act.getApplication() == null)
		{
			p = new Person();
		} else
		{
			myApp = (MyApplication)act.getApplication();
			if (myApp == null)
			{
				p = new Person();
			} else
			{
				p = myApp.getCurPerson();
			}
		}
		return p;
	}

	public boolean isLogin()
	{
		return uid > 0 ? true : false;
	}

	public void doOnline(Context act)
	{
		// isOnline is set only when doLogin saved and installed this user; a guest with uid 0
		// leaves it false.
		boolean isSaveOK = this.doLogin(act);
        if (isSaveOK) {
			isOnline = true;
        }
	}

	public boolean isOnline()
	{
		return isOnline;
	}

	public boolean doLogin(Context act)
	{
		boolean b = false;
		
		// The application is resolved lazily; once myApp is cached by any earlier call, act is
		// ignored.
		if (myApp == null && act != null)
			myApp = (MyApplication)act.getApplicationContext();
		
        // Both conditions must hold; if either fails nothing is saved and the same error text is
        // logged, even when the real cause is a uid of 0 or less.
        if (myApp != null && this.isLogin()) {
            SharedPreferences preferences = myApp.getSharedPreferences("Users", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("sid", this.getSid());
            // uid is saved as a string and score as an int, and the email goes under the key name,
            // so code reading these preferences must use the same keys and types.
            editor.putString("uid", String.valueOf(this.getUid()));
            editor.putString("name", this.getEmail());
            editor.putString("nickname", this.getNickname());
            editor.putString("money", this.getMoney());
            editor.putInt("score", this.getScore());
            editor.putString("avatar", this.getAvatar128());
            editor.putString("mobile", this.getMobile());
            // commit writes synchronously before returning, so the preferences already hold the
            // new values when the current person is replaced and listeners are told.
            editor.commit();
            
            // This instance becomes the current user before notifying, so a listener that calls
            // getCurPerson sees it.
            myApp.setCurPerson(this);
            b = true;
            //通知登录状态变化
            Person.notifyChange(this);
        } else {
            LogUtils.e("MyApplication is null");
        }
        return b;
	}
	
	public static void doLogout(Context act)
	{
		if (myApp == null && act != null)
			myApp = (MyApplication)act.getApplicationContext();
		
		if (myApp == null)
		{
            LogUtils.e("MyApplication is null");
		} else
		{
			SharedPreferences preferences = myApp.getSharedPreferences("Users", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			// Only the session keys are removed; name, nickname and mobile stay in preferences
			// after logout.
			editor.remove("sid");
			editor.remove("uid");
			editor.remove("money");
			editor.remove("score");
			editor.remove("avatar");
			editor.commit();

			// Clears the current user; unlike doLogin, no PersonChangeListener is notified here.
			myApp.setCurPerson(null);
		}
	}
    /**
     * checks, if sdcard mounted
     */
    //判断sd卡是否存在。返回true为存在，false为不存在。
    public static boolean sdCardExist() {
        String sdCard = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; a card mounted read-only reports a different state and gives
        // false.
        boolean exist = sdCard.equals(android.os.Environment.MEDIA_MOUNTED);
        return exist;
    }
    
    /**
     * 检测当前是否有已连接的网络。
     */
    public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager mgr = (ConnectivityManager) context.getSystemService("connectivity");
		NetworkInfo[] info = mgr.getAllNetworkInfo();
		// A null array means there are no networks and gives false; otherwise the first CONNECTED
		// entry returns true, and states such as CONNECTING do not count.
		if (info != null)
			for (int i = 0; i < info.length; i++) {
				if (info[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		return false;
	}
}
