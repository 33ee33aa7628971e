/*
 * Holds one home menu entry: the int type picks the action from the codes listed on its field,
 * while title, url and icon carry the entry's text and addresses.
 */
package com.belneto.app.entity;

/**
 * 首页菜单
 */
public class MenuBean {
	private int type;//0:网页 1:摇一摇 2:9.9包邮 3:热销 5:商品详情 6:夺宝奇兵 7:捐赠
	private String title;
	private String url;
	private String icon;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
