/*
 * Holds one record filled through setters. setRest_time also stores real_time as a deadline on the
 * elapsedRealtime clock. setWinner_info parses its JSON text to fill win_nickname, win_avatar,
 * etime2 and level_img_a.
 */
package com.rensafen.belneto.bean;

import android.os.SystemClock;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SecRecordBean {
    private String id, pid;
    private String name;
    private String money;
    private String status;
    private int allcount, residuecount, usedcount, nper;
    private String winnumber;
    private String photos;

    private String join_count;

    private String win_nickname, win_avatar; // 获奖人的昵称和头像

    private String winner_info;

    /**
     * etime is set directly, while etime2 holds the etime key read from winner_info.
     */
    private Long etime, etime2;

    private Long rest_time, real_time;

    private String level_img_a;

    public Long getRest_time() {
        return rest_time;
    }

    /**
     * real_time is computed first, so a null rest_time throws on unboxing before either field is
     * written.
     */
    public void setRest_time(Long rest_time) {
        setReal_time(rest_time);
        this.rest_time = rest_time;
    }

    public Long getReal_time() {
        return real_time;
    }

    /**
     * Converts seconds from now into an elapsedRealtime instant in milliseconds. For example, at
     * elapsedRealtime 120000 an argument of 5 gives 125000.
     */
    public void setReal_time(Long real_time) {
        this.real_time = SystemClock.elapsedRealtime() + real_time * 1000;
    }

    public String getLevel_img_a() {
        return level_img_a;
    }

    public void setLevel_img_a(String level_img_a) {
        this.level_img_a = level_img_a;
    }

    public int getNper() {
        return nper;
    }

    public void setNper(int nper) {
        this.nper = nper;
    }

    public Long getEtime2() {
        return etime2;
    }

    public void setEtime2(Long etime2) {
        this.etime2 = etime2;
    }

    public String getJoin_count() {
        return join_count;
    }

    public void setJoin_count(String join_count) {
        this.join_count = join_count;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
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

    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getAllcount() {
        return allcount;
    }

    public void setAllcount(int allcount) {
        this.allcount = allcount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWinner_info() {
        return winner_info;
    }

    public void setWinner_info(String winner_info) {
        // Blank text skips parsing, so the winner fields keep their earlier values while
        // winner_info is replaced.
        if (!TextUtils.isEmpty(winner_info)) {
            try {
            	JSONObject obj = new JSONObject(winner_info);
                // Keys are read in this order, and the first missing one throws. The catch prints
                // it and the remaining winner fields stay as they were, so a block without
                // win_avatar still updates win_nickname.
                setWin_nickname(obj.getString("win_nickname"));
                setWin_avatar(obj.getString("win_avatar"));
                // The nested etime is stored as etime2, leaving etime untouched.
                setEtime2(obj.getLong("etime"));
                setLevel_img_a(obj.getString("level_img_a"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        this.winner_info = winner_info;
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
}
