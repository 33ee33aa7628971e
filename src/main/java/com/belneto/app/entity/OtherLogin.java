/*
 * Plain holder for third-party login or phone-binding data, with no parsing logic.
 */
package com.belneto.app.entity;

public class OtherLogin {
	public String phone;
	public String password;
	public String openId;
	public String token;
	public String type;//login=>登录;bind_phone=>绑定手机
}
