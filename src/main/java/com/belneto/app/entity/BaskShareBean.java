/*
 * Plain data holder for one showcase post. The field names keep the underscores of the keys they
 * hold, such as err_info and create_time, and the accessors mirror them exactly.
 */
package com.belneto.app.entity;

/**
 * 晒单
 */
public class BaskShareBean {
	private String id;//晒单id
	private String pid;//期号id
	private String title;
	private String content;
	/**
	 * Holds the JSON array text itself; callers must parse it to get the individual image
	 * addresses.
	 */
	private String img;//图片地址 json 数组
	private String url;//详情地址
	private String status;//审核状态
	private String err_info;//审核未通过原因
	/**
	 * A boxed Long, so an absent time stays null. Multiply by 1000 before using it as Java
	 * milliseconds, so 1500000000 becomes 1500000000000.
	 */
	private Long create_time;//发布时间(秒)
	private String nickname;
	private String avatar128;//头像
	private String level_img_a;//等级图标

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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getErr_info() {
		return err_info;
	}

	public void setErr_info(String err_info) {
		this.err_info = err_info;
	}

	public Long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(Long create_time) {
		this.create_time = create_time;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar128() {
		return avatar128;
	}

	public void setAvatar128(String avatar128) {
		this.avatar128 = avatar128;
	}

	public String getLevel_img_a() {
		return level_img_a;
	}

	public void setLevel_img_a(String level_img_a) {
		this.level_img_a = level_img_a;
	}
}
