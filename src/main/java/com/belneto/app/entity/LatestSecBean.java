/*
 * Holds one entry of the latest flash-sale data, mostly as plain getters and setters that store
 * values unchanged. Two setters also fill other fields. setRest_time takes the seconds remaining
 * and, through setReal_time, turns them into a deadline on the SystemClock.elapsedRealtime()
 * clock, so a countdown can be measured against that clock without being affected by wall-clock
 * changes. setWinner_info parses a JSON string into the winner nickname, avatar, etime2, join
 * count and level image fields, then keeps the raw string as well.
 */
package com.belneto.app.entity;

import android.os.SystemClock;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最新疯抢数据
 */
public class LatestSecBean {

	private String id;
	private String url;
	private String money;
	private String ygpid;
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
	private String win_nickname;
	private String win_avatar;
	private String join_count;
	private String winner_info;// 获奖者数据
	private Long etime2;
	/**
	 * Deadline in elapsed-realtime milliseconds; it is written only by setReal_time, which takes
	 * remaining seconds despite its name.
	 */
	private Long real_time;// 实时时间 转化成系统启动的毫秒数

	private boolean isStart = false;
	private Long rest_time;// 剩余时间（秒）
	private String level_img_a;
	private String join_num;
	private int buyCount;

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

	/**
	 * SystemClock.elapsedRealtime():系统启动的毫秒数，到现在（包括休眠的时间）
	 * 
	 * @param rest_time
	 *            剩余时间（秒）
	 */
	public void setRest_time(Long rest_time) {
		// 当前时间加上剩余时间（转换成毫秒）
		setReal_time(rest_time);
		// setReal_time runs first, so a null rest_time fails unboxing there with a
		// NullPointerException before this field is assigned.
		this.rest_time = rest_time;
	}

	public Long getReal_time() {
		return real_time;
	}

	/**
	 * The parameter is a count of seconds left, not an absolute time: 90 seconds at an
	 * elapsedRealtime of 5,000,000 ms gives a real_time of 5,090,000.
	 */
	public void setReal_time(Long rest_time) {
		// 当前时间加上剩余时间（转换成毫秒）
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
		// A null or empty string skips parsing; only the raw value is stored.
		if (!TextUtils.isEmpty(winner_info)) {
			try {
				JSONObject jsonObject = new JSONObject(winner_info);
				setWin_nickname(jsonObject.getString("win_nickname"));
				setWin_avatar(jsonObject.getString("win_avatar"));
				// The nested etime goes into etime2, not into etime.
				setEtime2(jsonObject.getLong("etime"));
				setJoin_count(jsonObject.getString("join_count"));
				setLevel_img_a(jsonObject.getString("level_img_a"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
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
