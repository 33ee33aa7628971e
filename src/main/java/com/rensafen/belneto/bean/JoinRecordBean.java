/*
 * Plain holder for one join record, with private fields and matching getters and setters; nothing
 * is parsed or derived here, so each field holds exactly what a caller set.
 */
package com.rensafen.belneto.bean;

public class JoinRecordBean {
	private String pid;
	private String level_img_a;
	private String win_nickname;
	private String win_avatar;
	/**
	 * Timing and address values are kept as strings, unparsed.
	 */
	private String millisecond;
	private String clientip;
	private String uid;
	/**
	 * rncount is a primitive int and defaults to 0, while buytime is a boxed Long that stays null
	 * until setBuytime runs, so unboxing it unset throws NullPointerException.
	 */
	private int rncount;
	private Long buytime;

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

	public Long getBuytime() {
		return buytime;
	}

	public void setBuytime(Long buytime) {
		this.buytime = buytime;
	}
}
