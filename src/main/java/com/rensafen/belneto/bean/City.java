/*
 * Region entry whose level and upid can only be set, never read; toString returns the name, which
 * is the text an ArrayAdapter shows.
 */
package com.rensafen.belneto.bean;

/**
 * 省市区：level 1省 2市 3区县，upid 上级的 id
 */
public class City {
	private int id;
	private String name;
	private int level;
	private int upid;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setUpid(int upid) {
		this.upid = upid;
	}

	@Override
	public String toString() {
		return name;
	}
}
