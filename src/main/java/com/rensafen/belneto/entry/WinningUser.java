/*
 * Holds only the image address of one winner's shared photo.
 */
package com.rensafen.belneto.entry;

/**
 * 秒杀中奖用户：晒图
 */
public class WinningUser {
	private String img;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
