/*
 * Data holder for one comment entry, with getters and setters and no logic.
 */
package com.rensafen.belneto.entry;

import com.belneto.app.entity.Person;

/**
 * 评论：id、内容、时间(秒)、是否已审核(1已审核)、评论人
 */
public class CommentItem {
	private String id;
	private String comment;
	private String add_time;
	/**
	 * is_check defaults to 0 when unset, and add_time is text here, not a Long.
	 */
	private int is_check;
	/**
	 * Uses the Person type from com.belneto.app.entity, not the one in this app's bean package;
	 * the two are not interchangeable.
	 */
	private Person userinfo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public int getIs_check() {
		return is_check;
	}

	public void setIs_check(int is_check) {
		this.is_check = is_check;
	}

	public Person getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(Person userinfo) {
		this.userinfo = userinfo;
	}
}
