/*
 * Data holder for one redeemable item. id is an int while the required points are text, so parse
 * tox_money_need before comparing it with a balance.
 */
package com.rensafen.belneto.bean;

/**
 * 积分兑换的商品：id、名称、所需积分
 */
public class ExchangeItem {
	private int id;
	private String goods_name;
	private String tox_money_need;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getTox_money_need() {
		return tox_money_need;
	}

	public void setTox_money_need(String tox_money_need) {
		this.tox_money_need = tox_money_need;
	}
}
