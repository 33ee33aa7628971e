/*
 * Serializable record for one seckill product from the server: identity, display fields,
 * participant count, a start/end window and a numeric state. It holds no logic, and other code
 * fills and reads it only through the getters and setters.
 */
package com.rensafen.belneto.entry;

import java.io.Serializable;

/**
 * 秒杀商品：id、名称、图片、原价、颜色、尺寸、参与人数、开始和结束时间(秒)、状态(1未开始 2进行中 3已结束)
 */
public class SecondsKill implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String lottery_name;
	private String img;
	private String preprice;
	private String color;
	private String size;
	/**
	 * Kept as a string, like the price, so it holds whatever text the server sent.
	 */
	private String join_num;
	/**
	 * Boxed Long, so it stays null when the time is not set; unboxing a null would throw.
	 */
	private Long sdate;
	private Long edate;
	private int state;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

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

	public String getPreprice() {
		return preprice;
	}

	public void setPreprice(String preprice) {
		this.preprice = preprice;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getJoin_num() {
		return join_num;
	}

	public void setJoin_num(String join_num) {
		this.join_num = join_num;
	}

	public Long getSdate() {
		return sdate;
	}

	public void setSdate(Long sdate) {
		this.sdate = sdate;
	}

	public Long getEdate() {
		return edate;
	}

	public void setEdate(Long edate) {
		this.edate = edate;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
