/*
 * Holds one goods category: id, title and image address, plus its child categories kept as
 * unparsed JSON text in cate_chird, which callers must parse themselves.
 */
package com.belneto.app.entity;

/**
 * 商品分类
 */
public class GoodsClassBean {
	private String id;
	private String title;
	private String img;
	private String cate_chird;//子分类 json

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

	public String getCate_chird() {
		return cate_chird;
	}

	public void setCate_chird(String cate_chird) {
		this.cate_chird = cate_chird;
	}
}
