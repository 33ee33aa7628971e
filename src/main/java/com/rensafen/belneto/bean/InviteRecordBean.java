/*
 * Data holder for one invitation record. reg_time is a boxed Long that may be null, and count
 * defaults to 0 when unset.
 */
package com.rensafen.belneto.bean;

/**
 * 邀请记录：被邀请人昵称、注册时间(秒)、次数
 */
public class InviteRecordBean {
	private String nickname;
	private Long reg_time;
	private int count;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public Long getReg_time() {
		return reg_time;
	}

	public void setReg_time(Long reg_time) {
		this.reg_time = reg_time;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
