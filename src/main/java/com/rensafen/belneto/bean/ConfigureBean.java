/*
 * Plain data holder for one pop-up configuration entry, with getters and setters and no logic.
 */
package com.rensafen.belneto.bean;

/**
 * 首页弹窗配置：类型、id、标题、图片、地址、结束时间与间隔(秒)
 */
public class ConfigureBean {
	private int type;
	private String id;
	private String title;
	private String img;
	private String url;
	/**
	 * end_time and interval_time are boxed Long, so they stay null when unset, and unboxing them
	 * into long then throws NullPointerException; check for null first.
	 */
	private Long end_time;
	private Long interval_time;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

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

	public Long getEnd_time() {
		return end_time;
	}

	public void setEnd_time(Long end_time) {
		this.end_time = end_time;
	}

	public Long getInterval_time() {
		return interval_time;
	}

	public void setInterval_time(Long interval_time) {
		this.interval_time = interval_time;
	}
}
