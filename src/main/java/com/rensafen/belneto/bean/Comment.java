/*
 * Plain data holder for one comment record, with a getter and setter for each field and no logic.
 */
package com.rensafen.belneto.bean;

/**
 * 我的评论：id、体验 pid、类型、标题、内容、图片、地址、评论、时间、评论人昵称与头像
 */
public class Comment {
	/**
	 * id and pid are text, so compare them with equals rather than ==.
	 */
	private String id;
	private String pid;
	/**
	 * type is a bare int code that defaults to 0 when it is never set.
	 */
	private int type;
	private String title;
	private String content;
	private String img;
	private String url;
	private String comment;
	/**
	 * add_time is kept as text here, unlike the Long used in ExpCommentBean, so parse it before
	 * doing any time arithmetic.
	 */
	private String add_time;
	private String nickName;
	private String avatar128;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatar128() {
		return avatar128;
	}

	public void setAvatar128(String avatar128) {
		this.avatar128 = avatar128;
	}
}
