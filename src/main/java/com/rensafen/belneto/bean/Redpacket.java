/*
 * Holds pushed red-packet data in public fields; status starts false and is changed through
 * setIs_Status.
 */
package com.rensafen.belneto.bean;

/**
 * 推送来的红包：标题、内容、金额、类型、领取后回调地址，status 为是否待显示
 */
public class Redpacket {
	public String title;
	public String content;
	public String money;
	public String type;
	public String callback_url;
	public boolean status = false;

	public void setIs_Status(boolean status) {
		this.status = status;
	}
}
