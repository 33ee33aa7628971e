/*
 * Data holder for one product. It is Serializable, so it can be put in an Intent extra or a
 * Bundle.
 */
package com.rensafen.belneto.bean;

import java.io.Serializable;

/**
 * 商品：id、标题、图片、来源、原价、现价、喜欢数、商品地址、点击数、是否喜欢、是否打开客户端
 */
public class ShopItem implements Serializable {
	/**
	 * Fixed serialization version. Changing it, or changing the fields in an incompatible way,
	 * stops objects serialized earlier from reading back.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String title;
	private String img;
	private String source;
	/**
	 * Both prices and the likes count are text, so parse them before any arithmetic or comparison.
	 */
	private String preprice;
	private String price;
	private String likes;
	private String item_url;
	private int click;
	/**
	 * is_like and is_open_app are int flags that default to 0 when unset.
	 */
	private int is_like;
	private int is_open_app;

	public int getId() {
		return id;
	}

	public void setId(int id) {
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

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getPreprice() {
		return preprice;
	}

	public void setPreprice(String preprice) {
		this.preprice = preprice;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getLikes() {
		return likes;
	}

	public void setLikes(String likes) {
		this.likes = likes;
	}

	public String getItem_url() {
		return item_url;
	}

	public void setItem_url(String item_url) {
		this.item_url = item_url;
	}

	public int getClick() {
		return click;
	}

	public void setClick(int click) {
		this.click = click;
	}

	public int getIs_like() {
		return is_like;
	}

	public void setIs_like(int is_like) {
		this.is_like = is_like;
	}

	public int getIs_open_app() {
		return is_open_app;
	}

	public void setIs_open_app(int is_open_app) {
		this.is_open_app = is_open_app;
	}
}
