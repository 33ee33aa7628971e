/*
 * Plain mutable holder with one getter and one setter per field, and no validation or conversion.
 * Every field is a reference type, so any field that was never set reads back as null.
 */
package com.rensafen.belneto.bean;

public class WinnerInfoBean {

	private String winnumber;// 中奖账号
	/**
	 * Counts and roundnumber are kept as strings, so callers parse them if they need arithmetic.
	 */
	private String join_count;//参与次数
	private String uid;//参与人的id
	/**
	 * A boxed Long that stays null until set, unlike a primitive, which would read 0.
	 */
	private Long etime;
	private String roundnumber;//中奖幸运号码
	private String win_avatar;// 中奖账号头像
	private String win_nickname;//中奖账号昵称
	private String level_img_a;//vip图标
	private String caculate_detail_url;//幸运快查
	
	
	public String getCaculate_detail_url() {
		return caculate_detail_url;
	}
	public void setCaculate_detail_url(String caculate_detail_url) {
		this.caculate_detail_url = caculate_detail_url;
	}
	public String getLevel_img_a() {
		return level_img_a;
	}
	public void setLevel_img_a(String level_img_a) {
		this.level_img_a = level_img_a;
	}
	public String getWinnumber() {
		return winnumber;
	}
	public void setWinnumber(String winnumber) {
		this.winnumber = winnumber;
	}
	public String getJoin_count() {
		return join_count;
	}
	public void setJoin_count(String join_count) {
		this.join_count = join_count;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public Long getEtime() {
		return etime;
	}
	public void setEtime(Long etime) {
		this.etime = etime;
	}
	public String getRoundnumber() {
		return roundnumber;
	}
	public void setRoundnumber(String roundnumber) {
		this.roundnumber = roundnumber;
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
	
}
