/*
 * Holds one round's record for a product: counts, status and countdown, plus the winner's data.
 * Two setters do more than store a value. setRest_time also fixes an absolute deadline on the
 * elapsed-realtime clock in real_time. setWinner_info parses its JSON string into win_nickname,
 * win_avatar, etime2, level_img_a and uid, then stores the raw string. If those five fields are
 * set directly, a later setWinner_info call with a non-empty, valid string overwrites them.
 */
package com.belneto.app.entity;

import android.os.SystemClock;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SecRecordBean {
	/**
	 * Winner's user id, filled from the "uid" key of winner_info.
	 */
	private String uid;
	/**
	 * 倒计时时间，秒
	 */
	private Long rest_time;
	/**
	 * 倒计时真实时间
	 */
	private Long real_time;
	
	/**
	 * Filled from the "level_img_a" key of winner_info.
	 */
	private String level_img_a;
	/**
	 * 本轮所有参与人次
	 */
	private String join_count;
	/**
	 * 期号
	 */
	private int nper;
	/**
	 * 获奖信息中的时间戳
	 */
	private Long etime2;
	
	
	private String id;
	/**
	 * 商品数量
	 */
	private int residuecount;
	/**
	 * 商品图片
	 */
	private String photos;
	/**
	 * 已抢数量
	 */
	private int usedcount;
	/**
	 * 商品总数
	 */
	private int allcount;
	private String winnumber;
	/**
	 * 商品唯一ID
	 */
	private String pid;
	/**
     * 状态(-3.删除 0.没开始 1.火拼 2.等待开奖 3.已开 4.自动购买 5.挂起)
     */
    private String status;
	/**
	 * 商品名称
	 */
	private String name;
	/**
	 * 商品价值
	 */
	private String money;
	/**
	 * 开奖时间
	 */
	private Long etime;
	/**
	 * 开奖信息
	 */
	private String winner_info;
	/**
	 * 获奖人名字
	 */
	private String win_nickname;
	/**
	 * 获奖人头像
	 */
	private String win_avatar;
	
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public Long getRest_time() {
		return rest_time;
	}
	
	/**
	 * Sets real_time before storing, so the two fields stay paired. The value must be non-null,
	 * because setReal_time unboxes it in arithmetic.
	 */
	public void setRest_time(Long rest_time) {
		setReal_time(rest_time);
		this.rest_time = rest_time;
	}

	public Long getReal_time() {
		return real_time;
	}

	/**
	 * Takes seconds, not an absolute time, and turns them into the elapsedRealtime millisecond at
	 * which the countdown reaches zero. For example, 90 s set when the clock reads 1,000,000 ms
	 * gives 1,090,000. elapsedRealtime keeps counting through deep sleep and ignores wall-clock
	 * changes. The remaining time is therefore real_time minus the current elapsedRealtime.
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

	/**
     * 设置获奖者信息
     * @param winner_info
     */
	public void setWinner_info(String winner_info) {
		// Null or empty input skips parsing and leaves the winner fields as they were; the raw
		// string is still stored below.
		if (!TextUtils.isEmpty(winner_info)) {
            try {
                // Malformed JSON fails here, before any field is set. Valid JSON always overwrites
                // all five fields, because optString and optLong turn missing keys into "" and 0.
                JSONObject object = new JSONObject(winner_info);
                setWin_nickname(object.optString("win_nickname"));
                setWin_avatar(object.optString("win_avatar"));
                // The winner's "etime" goes into etime2, so the draw time in etime is left alone.
                setEtime2(object.optLong("etime"));
                setLevel_img_a(object.optString("level_img_a"));
                setUid(object.optString("uid"));
            } catch (JSONException e) {
                // The error is only printed. The unparsable string is still stored as winner_info.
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
