/*
 * Plain bean with three string fields, create_time, tox_money and title, read and written only
 * through getters and setters with no parsing or validation.
 */
package com.rensafen.belneto.entry;

public class Integral {
	private String create_time;
	private String tox_money;
	private String title;
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getTox_money() {
		return tox_money;
	}
	public void setTox_money(String tox_money) {
		this.tox_money = tox_money;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
}
