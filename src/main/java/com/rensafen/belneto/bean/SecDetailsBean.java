/*
 * Holds one detail record, either filled field by field or unpacked in one step from a JSON string
 * by setYungou_datail. That setter hands the nested winner_info text on to setWinner_info.
 * setRest_time also sets real_time as a deadline on the elapsedRealtime clock. Each parse stops at
 * the first missing or unconvertible key, so a partly bad payload leaves a mix of new and old
 * values.
 */
package com.rensafen.belneto.bean;

import android.os.SystemClock;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SecDetailsBean {
    private String id;
    private String name;
    private String nper;
    private String photos;
    private String money;
    private String status;

    private String join_count;
    private int allcount, residuecount, usedcount;

    private String btime;// 开始时间
    /**
     * etime comes from the top level of yungou_datail, while etime2 comes from the etime key
     * inside winner_info. Both are boxed Longs that stay null until set.
     */
    private Long etime, etime2;

    private String level_img_a;
    private String yungou_list, yungou_ing, ygpid;

    private String win_nickname, win_avatar; // 获奖人的昵称和头像

    private String winner_info, yungou_datail;

    private Long rest_time, real_time;

    private String roundnumber, uid;

    public Long getRest_time() {
        return rest_time;
    }

    /**
     * Sets real_time before rest_time, so the two describe the same moment. A null argument throws
     * on unboxing inside setReal_time before either field changes.
     */
    public void setRest_time(Long rest_time) {
        setReal_time(rest_time);
        this.rest_time = rest_time;
    }

    public Long getReal_time() {
        return real_time;
    }

    /**
     * Treats the argument as seconds from now and stores the matching instant in milliseconds on
     * SystemClock.elapsedRealtime, which counts from boot and ignores wall-clock changes. For
     * example, an elapsedRealtime of 50000 and an argument of 30 give 50000 + 30 * 1000 = 80000.
     */
    public void setReal_time(Long real_time) {
        this.real_time = SystemClock.elapsedRealtime() + real_time * 1000;
    }


    public String getRoundnumber() {
        return roundnumber;
    }

    public void setRoundnumber(String roundnumber) {
        this.roundnumber = roundnumber;
    }

    public String getLevel_img_a() {
        return level_img_a;
    }

    public void setLevel_img_a(String level_img_a) {
        this.level_img_a = level_img_a;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getYungou_datail() {
        return yungou_datail;
    }

    public void setYungou_datail(String yungou_datail) {
        // Null or empty text skips parsing and only replaces the stored string; every derived
        // field keeps its old value.
        if (!TextUtils.isEmpty(yungou_datail)) {
            try {
                JSONObject obj = new JSONObject(yungou_datail);
                // optLong yields 0 when the key is absent, so real_time then becomes the current
                // elapsedRealtime. Because this comes first, it is applied whenever the text
                // parses as an object.
                setRest_time(obj.optLong("rest_time"));
                // The remaining keys use get methods, which throw on a missing or unconvertible
                // value. The catch prints the trace and skips every later setter, so fields after
                // the failing key keep their previous values.
                setAllcount(obj.getInt("allcount"));
                setBtime(obj.getString("btime"));
                setId(obj.getString("id"));
                setMoney(obj.getString("money"));
                setName(obj.getString("name"));
                setNper(obj.getString("nper"));
                setPhotos(obj.getString("photos"));
                setResiduecount(obj.getInt("residuecount"));
                setStatus(obj.getString("status"));
                setUsedcount(obj.getInt("usedcount"));
                // setWinner_info has its own catch, so a bad winner block does not stop etime
                // below from being read, but a missing winner_info key does.
                setWinner_info(obj.getString("winner_info"));
                setEtime(obj.getLong("etime"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        this.yungou_datail = yungou_datail;
    }

    public int getAllcount() {
        return allcount;
    }

    public void setAllcount(int allcount) {
        this.allcount = allcount;
    }

    public Long getEtime2() {
        return etime2;
    }

    public void setEtime2(Long etime2) {
        this.etime2 = etime2;
    }

    public String getWin_nickname() {
        return win_nickname;
    }

    public void setWin_nickname(String win_nickname) {
        this.win_nickname = win_nickname;
    }

    public String getWin_avatar() {
        return win_avatar;
    }

    public void setWin_avatar(String win_avatar) {
        this.win_avatar = win_avatar;
    }

    public String getJoin_count() {
        return join_count;
    }

    public void setJoin_count(String join_count) {
        this.join_count = join_count;
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBtime() {
        return btime;
    }

    public void setBtime(String btime) {
        this.btime = btime;
    }

    public Long getEtime() {
        return etime;
    }

    public void setEtime(Long etime) {
        this.etime = etime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getNper() {
        return nper;
    }

    public void setNper(String nper) {
        this.nper = nper;
    }

    public int getResiduecount() {
        return residuecount;
    }

    public void setResiduecount(int residuecount) {
        this.residuecount = residuecount;
    }

    public int getUsedcount() {
        return usedcount;
    }

    public void setUsedcount(int usedcount) {
        this.usedcount = usedcount;
    }

    public String getWinner_info() {
        return winner_info;
    }

    public void setWinner_info(String winner_info) {
        // Blank text skips parsing. Otherwise the first missing key ends it, and the winner fields
        // after it keep their earlier values.
        if (!TextUtils.isEmpty(winner_info)) {
            try {
            	JSONObject obj = new JSONObject(winner_info);
                setWin_nickname(obj.getString("win_nickname"));
                setWin_avatar(obj.getString("win_avatar"));
                // The nested etime goes to etime2, so it never overwrites the top-level etime.
                setEtime2(obj.getLong("etime"));
                setJoin_count(obj.getString("join_count"));
                setRoundnumber(obj.getString("roundnumber"));
                setUid(obj.getString("uid"));
                setLevel_img_a(obj.getString("level_img_a"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        this.winner_info = winner_info;
    }

    public String getYgpid() {
        return ygpid;
    }

    public void setYgpid(String ygpid) {
        this.ygpid = ygpid;
    }

    public String getYungou_ing() {
        return yungou_ing;
    }

    public void setYungou_ing(String yungou_ing) {
        this.yungou_ing = yungou_ing;
    }

    public String getYungou_list() {
        return yungou_list;
    }

    public void setYungou_list(String yungou_list) {
        this.yungou_list = yungou_list;
    }
}
