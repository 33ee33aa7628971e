/*
 * Application object holding app-wide state: onCreate stores static context and resources,
 * restores the signed-in Person from the "Users" preferences, seeds the offline cart count for a
 * guest, turns off xUtils logging and configures Umeng push. Push extras flow through
 * handleNotifyExtras, which updates the current Person and dispatches to registered listeners via
 * doUmengNotify. Static get, set and display-size helpers read "config.pref" through the instance
 * stored in onCreate, so they fail on a null instance if called before it. setCurPerson starts a
 * background save or logout task besides replacing the current user.
 */
package com.rensafen.belneto;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.belneto.app.entity.Person;
import com.belneto.app.manager.OfflineCartManager;
import com.belneto.app.util.ImageLoader2;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.Map;

public class MyApplication extends Application{
    /**
     * Kept lazily by getCurPerson, which creates a blank Person when this is null, so the getter
     * never returns null.
     */
    private Person curPerson;


    public interface UmengNotifyListener{
        void onNofity(Person person);
    }
    private ArrayList<UmengNotifyListener> notifyListeners = new ArrayList<UmengNotifyListener>();
    /**
     * Returns false only for a null listener; duplicates are kept, so a listener added twice is
     * notified twice and each remove call drops one occurrence.
     */
    public boolean addUmengNotifyListener(UmengNotifyListener listener){
        boolean f = false;
        if(listener != null){
            notifyListeners.add(listener);
            f = true;
        }
        return f;
    }
    public void removeUmengNotifyListener(UmengNotifyListener listener){
        if(listener != null){
            notifyListeners.remove(listener);
        }
    }
    public void doUmengNotify(Person person){
        // Listeners are called from a copy, so they may remove themselves during dispatch.
        ArrayList<UmengNotifyListener> copy = new ArrayList<UmengNotifyListener>(notifyListeners);
        int size = copy.size();
        for(int i = 0;i<size;i++){
            copy.get(i).onNofity(person);
        }
    }


    public static  String AppID=null;
    public static boolean is_offline_cart=true;//是否管理离线购物车
    public static boolean is_x5=true;//是否使用腾讯
    public static boolean isUpdate=false;//是否需要更新
    public static boolean IS_START_SEC=false;//是否计算程序时间
    public static boolean IS_JIU=false;//是否需要就赏程序
    public static boolean IS_PUSH=true;//是否接受推送
    public static boolean is_show_get_cash =false;//是否显示提现按钮
    public static boolean is_show_share =false;//是否显示分享
    public static boolean is_new_red_share =false;//是否是新红包分享
    public static String qq;//客服QQ

    private static MyApplication instance;
    public static synchronized MyApplication context() {
        return instance;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public Person getCurPerson() {
        if(curPerson==null){
            curPerson = new Person();
        }
        return curPerson;
    }

    public void setCurPerson(Person curPerson) {
        // Passing null logs out only when the previous user had a uid above 0; the field is then
        // null, so the next getCurPerson builds a fresh blank Person.
        if(curPerson==null){
            if(this.curPerson!=null&&this.curPerson.getUid()>0){
                int tuid = this.curPerson.getUid();
                new LogoutTask(this,tuid).start();
            }
        }
        else{
            new SavePersonTask(this,curPerson).start();
        }
        this.curPerson = curPerson;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // sContext has to be assigned first because the next line reads resources through it.
        sContext=getApplicationContext();
        sResource = MyApplication.sContext.getResources();
        imageLoader = new ImageLoader2(sContext);
        com.umeng.socialize.utils.Log.LOG=true;

        instance = this;
        // 存储用户
        SharedPreferences sp = getSharedPreferences("Users", 0);
        String userid = sp.getString("uid", null);// 用户ID
        String sid = sp.getString("sid", null);// 用户SID
        String nickname = sp.getString("nickname", null);// 用户名
        String name = sp.getString("name", null);//邮箱
        String avatar128 = sp.getString("avatar", null);// 用户头像
        // Read before initPush, which enables or disables the push agent from this value; a
        // missing key counts as enabled.
        IS_PUSH=sp.getBoolean("isPush",true);//是否开启推送

        if(!TextUtils.isEmpty(userid)) {
            // A stored uid that is not a number throws NumberFormatException out of onCreate; a
            // uid of 0 or below restores nobody.
            int val=Integer.valueOf(userid);
            if(val>0){
                Person person=getCurPerson();
                person.setUid(val);
                person.setSid(sid);
                person.setNickname(nickname);
                person.setEmail(name);
                person.setAvatar128(avatar128);
            }
        }
        if(is_offline_cart&&!Person.isLogin()){
            Person person=Person.getCurPerson();
            // For a guest the cart count comes from the offline cart, and the updated person is
            // passed to Person.notifyChange.
            person.setNum_cart(OfflineCartManager.getInstance().getCount());
            Person.notifyChange(person);
        }
        // 日志开关
        LogUtils.allowV=false;
        LogUtils.allowD=false;
        LogUtils.allowE=false;
        LogUtils.allowI=false;
        initPush();

    }
    //接收通知
    com.umeng.message.PushAgent pushAgent;
    public com.umeng.message.PushAgent getPushAgent(){

        // Lazily fetched, although initPush already assigns it during onCreate.
        if(pushAgent == null){
            pushAgent=com.umeng.message.PushAgent.getInstance(this);
        }
        return pushAgent;
    }



    private void initPush(){
        pushAgent=com.umeng.message.PushAgent.getInstance(this);
        pushAgent.setDebugMode(false);
        //设置通知的处理类
        UmengPushHandler mPusher = new UmengPushHandler(this);
        // Click handler and registration callback are installed before enable or disable runs.
        pushAgent.setNotificationClickHandler(mPusher);
        UmengRegisterCallback registerCallback =  new UmengRegisterCallback(this);
        pushAgent.setRegisterCallback(registerCallback);
        if(IS_PUSH)  pushAgent.enable();//开启推送服务
        else pushAgent.disable();//关闭推送服务
    }
    final Intent openGoodsIntent(Intent itt,com.umeng.message.entity.UMessage msg){
        // Copies every extra with a non-null key into a bundle, then writes type "1" after the
        // loop so an incoming type extra is overwritten; FLAG_ACTIVITY_NEW_TASK is needed because
        // the start comes from the application context. If the intent, message or extras are null,
        // the intent is returned unstarted.
        if(itt != null && msg != null && msg.extra != null){
            //如果有参数加
            Bundle det = new Bundle();
            for(Map.Entry<String,String> en:msg.extra.entrySet()){
                String key = en.getKey();
                String value = en.getValue();
                if(key != null){
                    det.putString(key, value);
                }
            }
            det.putString("type","1");
            itt.putExtra("goods", det);
            itt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(itt);
        }
        return itt;
    }

    final void handleNotifyExtras(com.umeng.message.entity.UMessage msg){
        if(msg != null && msg.extra != null){
            // Uses getCurPerson, so a blank Person stands in when no user has been set.
            Person person = getCurPerson();
            // Keys match case-insensitively and are handled independently, so a message carrying
            // both is_winner and miaosha_id calls Person.notifyChange twice.
            for (Map.Entry<String,String> en: msg.extra.entrySet()){
                String key=en.getKey();
                String value=en.getValue();
                if(key==null)continue;
                if("is_winner".equalsIgnoreCase(key)){
                    String winner_val=en.getValue();
                    try {
                        // A non-numeric value such as "yes" throws, is printed, and leaves
                        // is_winner unchanged.
                        int winner = Integer.valueOf(winner_val);
                        person.setIs_winner(winner);
                        Person.notifyChange(person);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                if("miaosha_id".equalsIgnoreCase(key)){
                    person.setIs_show_win(false);//设置自动隐藏
                    Person.notifyChange(person);
                    // getInstance() is this object once onCreate has run, so listeners added here
                    // receive the updated person.
                    getInstance().doUmengNotify(person);
                    LogUtils.d("==================key:"+key+"===============value:"+value);
                }

            }

        }

    }

    public boolean is_show_question_bottom;

    public boolean isIs_show_question_bottom() {
        return is_show_question_bottom;
    }

    public void setIs_show_question_bottom(boolean is_show_question_bottom) {
        this.is_show_question_bottom = is_show_question_bottom;
    }

    /** 下单提示，与主版本同存于配置中 */
    public void setPay_tips(String pay_tips) {
        set("pay_tips", pay_tips);
    }

    /** 提现提示 */
    public void setGet_cash_tips(String get_cash_tips) {
        set("get_cash_tips", get_cash_tips);
    }

    public static Context sContext;
    public static Resources sResource;

    /**
     * Opened with MODE_MULTI_PROCESS, unlike getPreferences(String), which uses MODE_PRIVATE.
     */
    private static String prefName = "config.pref";
    static private int displayHeight=0;
    static private int displayWidth=0;
    static public SharedPreferences getPreferences() {
        return context().getSharedPreferences(
                prefName,
                Context.MODE_MULTI_PROCESS
        );
    }
    static public int[] getDisplaySize() {
        // Reads the stored size on every call, falling back to 480 by 854 until saveDisplaySize
        // has written real metrics.
        SharedPreferences preferences =
                MyApplication.getPreferences();
        return new int[]{
                preferences.getInt("screen_width", 480),
                preferences.getInt("screen_height", 854)
        };
    }
    static public int getDisplayHeight() {
        // 0 marks not yet loaded; the first read, including the 854 default, is cached, so a later
        // saveDisplaySize is not seen by this getter.
        if(displayHeight == 0) {
            displayHeight = MyApplication.getPreferences().
                    getInt("screen_height", 854);
        }
        return displayHeight;
    }
    static public int getDisplayWidth() {
        if(displayWidth == 0) {
            displayWidth = MyApplication.getPreferences().
                    getInt("screen_width", 480);
        }
        return displayWidth;
    }
    static public void saveDisplaySize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // commit writes width, height and density synchronously before returning.
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt("screen_width", metrics.widthPixels);
        editor.putInt("screen_height", metrics.heightPixels);
        editor.putFloat("density", metrics.density);
        editor.commit();
    }

    static public String string(int id) {
        return sResource.getString(id);
    }

    public static MyApplication getAppInstance() {
        return instance;
    }

    static public SharedPreferences getPreferences(String name) {
        return context().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** 读取配置，类型由默认值决定 */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defValue) {
        SharedPreferences sp = getPreferences();
        // A missing key returns defValue untouched; otherwise the getter is chosen by defValue's
        // class, e.g. get("count", 0) reads an int and get("name", null) falls through to
        // getString. A stored value of a different type makes the SharedPreferences getter throw
        // ClassCastException.
        if (!sp.contains(key)) return defValue;
        if (defValue instanceof Boolean) return (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) defValue));
        if (defValue instanceof Long) return (T) Long.valueOf(sp.getLong(key, (Long) defValue));
        if (defValue instanceof Integer) return (T) Integer.valueOf(sp.getInt(key, (Integer) defValue));
        if (defValue instanceof Float) return (T) Float.valueOf(sp.getFloat(key, (Float) defValue));
        return (T) sp.getString(key, (String) defValue);
    }

    /** 保存配置，null 删除该项 */
    public static void set(String key, Object value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        // null removes the key; types other than Boolean, Long, Integer and Float are stored by
        // toString, e.g. a Double 1.5 is saved as the string "1.5".
        if (value == null) editor.remove(key);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, value.toString());
        editor.commit();
    }

    public static boolean is_shop_edit = false;//购物车是否编辑状态

    public static ImageLoader2 imageLoader;//列表图片加载，滑动时暂停

    private String webHtml5;//拦截器要求弹出的网页
    public String getWebHtml5() {
        return webHtml5;
    }
    public void setWebHtml5(String webHtml5) {
        this.webHtml5 = webHtml5;
    }

    /**
     * Counts foreground screens; appDisappear stops at zero, so an unmatched call at 0 is ignored.
     */
    private int appearCount = 0;//前台界面数
    public void appAppear() {
        appearCount++;
    }
    public void appDisappear() {
        if (appearCount > 0) appearCount--;
    }

}
