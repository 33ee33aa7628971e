/*
 * Serializable record for one entry of the user's seckill list, with every field kept as the
 * string the server sent; the details screen receives the whole record as the "Goods" extra and
 * reads it.
 */
package com.rensafen.belneto.entry;

import java.io.Serializable;

/**
 * 我的秒杀：商品名称、图片、参与时间(秒)、是否中奖、状态(-1未开奖)
 */
public class MySeconds implements Serializable {
	private static final long serialVersionUID = 1L;
	private String lottery_name;
	private String img;
	private String add_date;
	/**
	 * The details screen reads this only when status is not "-1"; there "1" counts as a win and
	 * any other value as a loss.
	 */
	private String is_lottery;
	private String status;

	public String getLottery_name() {
		return lottery_name;
	}

	public void setLottery_name(String lottery_name) {
		this.lottery_name = lottery_name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getAdd_date() {
		return add_date;
	}

	public void setAdd_date(String add_date) {
		this.add_date = add_date;
	}

	public String getIs_lottery() {
		return is_lottery;
	}

	public void setIs_lottery(String is_lottery) {
		this.is_lottery = is_lottery;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
