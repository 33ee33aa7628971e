/*
 * Data holder for one comment, with its author held as a nested Person from this package.
 */
package com.rensafen.belneto.bean;

/**
 * 体验评论：id、内容、时间(秒)、评论人
 */
public class ExpCommentBean {
	private String id;
	private String comment;
	/**
	 * add_time is a boxed Long and may be null when unset, so check it before unboxing.
	 */
	private Long add_time;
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

	public Long getAdd_time() {
		return add_time;
	}

	public void setAdd_time(Long add_time) {
		this.add_time = add_time;
	}

	public Person getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(Person userinfo) {
		this.userinfo = userinfo;
	}
}
