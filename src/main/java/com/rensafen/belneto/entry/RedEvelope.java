/*
 * Plain bean of four string fields, add_time, info, status and money, stored exactly as set; none
 * is parsed, checked or defaulted, so each getter returns null until its setter runs.
 */
package com.rensafen.belneto.entry;

public class RedEvelope {
 private String add_time;
 private String info;
 private String status;
 private String money;
 
public String getAdd_time() {
	return add_time;
}
public void setAdd_time(String add_time) {
	this.add_time = add_time;
}
public String getInfo() {
	return info;
}
public void setInfo(String info) {
	this.info = info;
}
public String getStatus() {
	return status;
}
public void setStatus(String status) {
	this.status = status;
}

public String getMoney() {
	return money;
}

public void setMoney(String money) {
	this.money = money;
}
 
}
