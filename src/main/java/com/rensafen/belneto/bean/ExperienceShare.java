/*
 * Data holder for one shared post, with its author held as a nested Person.
 */
package com.rensafen.belneto.bean;

/**
 * 体验分享：id、标题、内容、图片、地址、评论数、作者
 */
public class ExperienceShare {
	private String id;
	private String title;
	private String content;
	private String img;
	private String url;
	/**
	 * comment here is an int count, unlike the text field of the same name in Comment and
	 * ExpCommentBean, and it defaults to 0 when unset.
	 */
	private int comment;
	private Person userinfo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getComment() {
		return comment;
	}

	public void setComment(int comment) {
		this.comment = comment;
	}

	public Person getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(Person userinfo) {
		this.userinfo = userinfo;
	}
}
