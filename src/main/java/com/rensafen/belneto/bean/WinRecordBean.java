/*
 * Mutable record of one winning entry whose fields are set through setters and mostly stored as
 * given. The exception is setWinner_info, which takes a JSON object string and keeps the raw text.
 * It also copies that JSON's win_nickname, win_avatar, etime and join_count into their own fields,
 * so those getters reflect the last winner_info set. The join_count from that JSON goes into
 * join_count2, leaving join_count for the value set directly.
 */
package com.rensafen.belneto.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WinRecordBean {

	private String name;
	private String id; // 商品id
	private String photos; // 商品图片
	private String winnumber;// 中奖人账号
	private String sun_url;
	private String allcount;
	private String win_nickname;//中奖账号昵称
	private String win_avatar;//中奖账号头像
	private String all_join_count;//参与次数

	/**
	 * Raw JSON text last passed to setWinner_info; the parsed copies live in win_nickname,
	 * win_avatar, etime and join_count2.
	 */
	private String winner_info;
	/**
	 * Boxed, so it stays null until set directly or taken from winner_info.
	 */
	private Long etime;
	private int is_show; // 是否显示奖品已被领取
	private String is_show_error_msg;
	private String join_count;
	/**
	 * Holds the join_count read out of winner_info, kept apart from join_count.
	 */
	private String join_count2;
	private int nper;//期号
	
	private String out_status;
	
	private String ygor_id;//提货单id
	
	private String address_url;//点击收货地址入口
	
	private boolean is_phone = false;//是否参与手机领取活动
	
	private String money_info;//支付金额
	
	

	public String getSun_url() {
		return sun_url;
	}

	public void setSun_url(String sun_url) {
		this.sun_url = sun_url;
	}

	public String getMoney_info() {
		return money_info;
	}

	public void setMoney_info(String money_info) {
		this.money_info = money_info;
	}

	public boolean isIs_phone() {
		return is_phone;
	}

	public void setIs_phone(boolean is_phone) {
		this.is_phone = is_phone;
	}

	public String getAddress_url() {
		return address_url;
	}

	public void setAddress_url(String address_url) {
		this.address_url = address_url;
	}

	public String getYgor_id() {
		return ygor_id;
	}

	public void setYgor_id(String ygor_id) {
		this.ygor_id = ygor_id;
	}

	public String getOut_status() {
		return out_status;
	}

	public void setOut_status(String out_status) {
		this.out_status = out_status;
	}

	public int getNper() {
		return nper;
	}

	public void setNper(int nper) {
		this.nper = nper;
	}

	public String getJoin_count2() {
		return join_count2;
	}

	public void setJoin_count2(String join_count2) {
		this.join_count2 = join_count2;
	}

	public String getIs_show_error_msg() {
		return is_show_error_msg;
	}

	public void setIs_show_error_msg(String is_show_error_msg) {
		this.is_show_error_msg = is_show_error_msg;
	}

	public int getIs_show() {
		return is_show;
	}

	public void setIs_show(int is_show) {
		this.is_show = is_show;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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
	
	public String getAllcount() {
		return allcount;
	}

	public void setAllcount(String allcount) {
		this.allcount = allcount;
	}

	public String getWinner_info() {
		return winner_info;
	}

	public void setWinner_info(String winner_info) {
		// Null or empty input skips parsing, and the derived fields keep their old values, yet the
		// raw string is still stored below.
		if(!TextUtils.isEmpty(winner_info)){
		try {
			JSONObject json = new JSONObject(winner_info);
			// getString and getLong throw when a key is missing or cannot be read as that type.
			// Setters that ran before the failing key keep their new values, and later ones keep
			// their old values. For example, JSON without etime updates the nickname and avatar
			// but not etime or join_count2.
			setWin_nickname(json.getString("win_nickname"));
			setWin_avatar(json.getString("win_avatar"));
			setEtime(json.getLong("etime"));
			setJoin_count2(json.getString("join_count"));
		} catch (JSONException e) {
			// A parse failure is only printed, and execution continues to store the raw string.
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

	public String getAll_join_count() {
		return all_join_count;
	}

	public void setAll_join_count(String all_join_count) {
		this.all_join_count = all_join_count;
	}
	
	
}
