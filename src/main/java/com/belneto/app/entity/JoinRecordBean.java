/*
 * Plain holder for one participation record, with private fields behind getter and setter pairs
 * and no parsing; values stay as the caller set them.
 */
package com.belneto.app.entity;

public class JoinRecordBean {

	/**
	 * click_type starts at 0, as do the other ints, while the object fields start at null.
	 */
	private int click_type=0;
	
	private String current_user_url;
	
	private String pid;
	
	private String level_img_a;
	
	/**
	 * millisecond is kept as a string, so no numeric conversion happens in this class.
	 */
	private String millisecond;
	
	/**
	 * 客户端ip地址
	 */
	private String clientip;
	
	private int rncount;
	
	private String uid;
	
	/**'中奖者头像'*/
	private String win_avatar;
	
	private String win_nickname;
	
	/**购买时间*/
	private Long buytime;

	public int getClick_type() {
		return click_type;
	}

	public void setClick_type(int click_type) {
		this.click_type = click_type;
	}

	public String getCurrent_user_url() {
		return current_user_url;
	}

	public void setCurrent_user_url(String current_user_url) {
		this.current_user_url = current_user_url;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getLevel_img_a() {
		return level_img_a;
	}

	public void setLevel_img_a(String level_img_a) {
		this.level_img_a = level_img_a;
	}

	public String getMillisecond() {
		return millisecond;
	}

	public void setMillisecond(String millisecond) {
		this.millisecond = millisecond;
	}

	public String getClientip() {
		return clientip;
	}

	public void setClientip(String clientip) {
		this.clientip = clientip;
	}

	/**
	 * rncount is a primitive int, so an unset value reads as 0 rather than null.
	 */
	public int getRncount() {
		return rncount;
	}

	public void setRncount(int rncount) {
		this.rncount = rncount;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getWin_avatar() {
		return win_avatar;
	}

	public void setWin_avatar(String win_avatar) {
		this.win_avatar = win_avatar;
	}

	public String getWin_nickname() {
		return win_nickname;
	}

	public void setWin_nickname(String win_nickname) {
		this.win_nickname = win_nickname;
	}

	/**
	 * buytime is a boxed Long and stays null until setBuytime is called, so unboxing the result
	 * into a long throws NullPointerException.
	 */
	public Long getBuytime() {
		return buytime;
	}

	public void setBuytime(Long buytime) {
		this.buytime = buytime;
	}
	
	
	
}
