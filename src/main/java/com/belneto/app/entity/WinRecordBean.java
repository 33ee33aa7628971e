/*
 * Holds one win record shown to a user: product, round, lucky number, counts, display and delivery
 * state, and winner details. setWinner_info is the one setter with logic: it parses the winner
 * JSON string into nickname, avatar, etime and join_count2. Calling it after setEtime replaces the
 * draw time with the winner JSON's etime. Every other accessor only reads or writes its field.
 */
package com.belneto.app.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WinRecordBean {

	/**
	 * is_show=2，直接显示此内容
	 */
	private String is_show_error_msg;
	/**
	 * 云购期数
	 */
	private int nper;
	/**
	 * Participation count taken from the "join_count" key of winner_info. It is separate from the
	 * personal join_count field.
	 */
	private String join_count2;
	private String id;
	/**
	 * 个人参与次数
	 */
	private String join_count;
	/**
	 * 商品名称
	 */
	private String name;
	/**
	 * 商品头像
	 */
	private String photos;
	/**
	 * 幸运号
	 */
	private String winnumber;
	/**
	 * 中奖时间
	 */
	private Long etime;
	/**
	 * 总共参与次数
	 */
	private String allcount;
	/**
	 * 获奖者信息json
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

	private String all_join_count;

	/**
	 * 该商品是否显示，1:显示；2:不显示；3.如果有地址 则进入等待发货 如果没有地址则跳转填写；4.不显示
	 */
	private int is_show;

	private String ygor_id;
	/**
	 * 领取实物商品地址 跳转页面
	 */
	private String address_url;
	/**
	 * 代表是兑换集福卡 还是 晒单 0 兑换集福卡 2 已领取实物商品 ；3晒单成功
	 */
	private String out_status;
	/**
	 * Defaults to false until setIs_phone is called.
	 */
	private boolean is_phone = false;
	private String money_info;
	private String sun_url;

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

	/**
	 * 设置获奖者信息
	 *
	 * @param winner_info
	 */
	public void setWinner_info(String winner_info) {
		// Null or empty input skips parsing but is still stored below.
		if (!TextUtils.isEmpty(winner_info)) {
			try {
				JSONObject object = new JSONObject(winner_info);
				// getString and getLong throw on a missing key, so all four keys are required and
				// their order matters. For example, if etime is absent, nickname and avatar are
				// already set while etime and join_count2 keep their old values.
				setWin_nickname(object.getString("win_nickname"));
				setWin_avatar(object.getString("win_avatar"));
				// Writes the same etime field that setEtime writes.
				setEtime(object.getLong("etime"));
				setJoin_count2(object.getString("join_count"));
			} catch (JSONException e) {
				// The exception is only printed. The raw string is stored anyway, so winner_info
				// can hold text whose fields were not all applied.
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
