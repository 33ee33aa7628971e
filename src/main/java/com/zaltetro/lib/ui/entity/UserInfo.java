/*
 * Mutable set of user tags that also implements the xmpp library's Extension type, so it can be
 * carried as a packet extension. Every field starts null and is filled one setter at a time;
 * nothing is checked or normalized here.
 */
package com.zaltetro.lib.ui.entity;

import com.zaltetro.xmpp.packet.Extension;

/**
 * 服务器 query-user-tag2 中的用户标签
 */
public class UserInfo implements Extension {
	/**
	 * Each getter returns exactly what its setter stored last, or null if it was never set.
	 */
	private String nickname;
	private String sex;
	private String language;
	private String country;
	private String province;
	private String city;
	private String other;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}
}
