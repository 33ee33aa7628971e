/*
 * Plain holder for payment summary values, all kept as strings through getters and setters with no
 * parsing or conversion.
 */
package com.rensafen.belneto.bean;

public class PayMoneyInfoBean {
	private String alltoxmoney;
	private String allroundnumber;
	private String recharge_id;
	/**
	 * Kept as an unparsed string here, while PaySuccessBean parses a "show_return_info" key into a
	 * ShowReturnInfo object.
	 */
	private String show_return_info;

	public String getAllroundnumber() {
		return allroundnumber;
	}

	public void setAllroundnumber(String allroundnumber) {
		this.allroundnumber = allroundnumber;
	}

	public String getAlltoxmoney() {
		return alltoxmoney;
	}

	public void setAlltoxmoney(String alltoxmoney) {
		this.alltoxmoney = alltoxmoney;
	}

	public String getRecharge_id() {
		return recharge_id;
	}

	public void setRecharge_id(String recharge_id) {
		this.recharge_id = recharge_id;
	}

	public String getShow_return_info() {
		return show_return_info;
	}

	public void setShow_return_info(String show_return_info) {
		this.show_return_info = show_return_info;
	}

}
