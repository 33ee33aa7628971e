/*
 * Mutable holder for a verify token, an image string, an error code, an error description and a
 * success flag, read and written only through getters and setters.
 */
package com.rensafen.belneto.bean;

public class Status {

	private String verify_token;			// 验证token
	private String img;						// 验证码
	private Integer errorCode;				// 错误码
	private String errorDesc;				// 错误描述
	private boolean succeed;				// 是否成功
	
	public String getVerify_token() {
		return verify_token;
	}
	public void setVerify_token(String verify_token) {
		this.verify_token = verify_token;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getErrorDesc() {
		return errorDesc;
	}
	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}
	public boolean isSucceed() {
		return succeed;
	}
	public void setSucceed(boolean succeed) {
		this.succeed = succeed;
	}
	public Integer getErrorCode() {
		// An unset code is stored as 0 on first read, so callers never get null back.
		if(errorCode==null){
			errorCode = 0;
		}
		return errorCode;
	}
	public void setErrorCode(Integer errorCode) {
		this.errorCode = errorCode;
	}
	
}
