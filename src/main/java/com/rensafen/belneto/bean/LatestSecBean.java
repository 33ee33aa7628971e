/*
 * Holds one latest-draw item filled through setters, two of which derive further fields.
 * setRest_time turns a remaining time in seconds into a deadline on the
 * SystemClock.elapsedRealtime timeline kept in real_time, so a countdown is getReal_time minus the
 * current elapsed time. setWinner_info parses a JSON string and spreads its values into
 * win_nickname, win_avatar, etime2, join_count and level_img_a before storing the raw string.
 * isStart starts false and changes only through setStart.
 */
package com.rensafen.belneto.bean;

import android.os.SystemClock;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LatestSecBean {

    private String id;
    private String url;
    private String money;
    private String ygpid;
    /**
     * btime and etime are boxed and stay null until set; etime2 is a separate field filled from
     * the winner JSON's "etime" key.
     */
    private Long btime;
    private String winnumber;
    private Long etime;
    private String status;
    private String name;
    private int allcount;
    private int usedcount;
    private int residuecount;
    private int nper;
    private String photos;

    private String winner_info;
    private String win_nickname;
    private String win_avatar;
    private String join_count;
    private Long etime2;
    private String join_num;

    private Long rest_time;
    private Long real_time;
    private int buyCount;
    private String level_img_a;

    private boolean isStart = false;

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public String getLevel_img_a() {
        return level_img_a;
    }

    public void setLevel_img_a(String level_img_a) {
        this.level_img_a = level_img_a;
    }

    public String getJoin_num() {
        return join_num;
    }

    public void setJoin_num(String join_num) {
        this.join_num = join_num;
    }


    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean isStart) {
        this.isStart = isStart;
    }


    public Long getRest_time() {
        return rest_time;
    }

    public void setRest_time(Long rest_time) {
        // real_time is derived before rest_time is stored; a null rest_time throws
        // NullPointerException while unboxing in setReal_time, and neither field is then changed.
        setReal_time(rest_time);
        this.rest_time = rest_time;
    }

    public Long getReal_time() {
        return real_time;
    }

    public void setReal_time(Long rest_time) {
        // Takes seconds and stores milliseconds since boot, e.g. rest_time 90 at elapsedRealtime
        // 5,000,000 gives 5,000,000 + 90,000 = 5,090,000. elapsedRealtime keeps counting in deep
        // sleep and ignores wall-clock changes, which keeps the deadline steady.
        this.real_time = SystemClock.elapsedRealtime() + rest_time * 1000L;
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

    public String getWinner_info() {
        return winner_info;
    }

    public void setWinner_info(String winner_info) {
        if (!TextUtils.isEmpty(winner_info)) {
            JSONObject obj = null;
            try {
                obj = new JSONObject(winner_info);
                // getString and getLong throw on a missing key and the catch only logs, so values
                // set before the failing key are kept and later ones are not: with no "etime",
                // nickname and avatar update but etime2, join_count and level_img_a keep their old
                // values.
                setWin_nickname(obj.getString("win_nickname"));
                setWin_avatar(obj.getString("win_avatar"));
                setEtime2(obj.getLong("etime"));
                setJoin_count(obj.getString("join_count"));
                setLevel_img_a(obj.getString("level_img_a"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The raw string is stored whether or not parsing succeeded, including when it is empty.
        this.winner_info = winner_info;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getYgpid() {
        return ygpid;
    }

    public void setYgpid(String ygpid) {
        this.ygpid = ygpid;
    }

    public Long getBtime() {
        return btime;
    }

    public void setBtime(Long btime) {
        this.btime = btime;
    }

    public String getWinnumber() {
        return winnumber;
    }

    public void setWinnumber(String winnumber) {
        this.winnumber = winnumber;
    }

    public Long getEtime() {
        return etime;
    }

    public void setEtime(Long etime) {
        this.etime = etime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAllcount() {
        return allcount;
    }

    public void setAllcount(int allcount) {
        this.allcount = allcount;
    }

    public int getUsedcount() {
        return usedcount;
    }

    public void setUsedcount(int usedcount) {
        this.usedcount = usedcount;
    }

    public int getResiduecount() {
        return residuecount;
    }

    public void setResiduecount(int residuecount) {
        this.residuecount = residuecount;
    }

    public int getNper() {
        return nper;
    }

    public void setNper(int nper) {
        this.nper = nper;
    }

    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

}
