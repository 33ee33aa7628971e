/*
 * Reads a region hierarchy from a SQLite table named city, which is opened from DBConstant.DB_PATH
 * in the constructor. query returns one row's name by id. query1 lists the level-1 rows, and
 * query2 and query3 list the rows whose upid matches the given id. Each list starts with a fixed
 * placeholder entry, so real rows begin at index 1. Columns are read by position: 0 id, 1 name, 2
 * level, 3 upid.
 */
package com.rensafen.belneto.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rensafen.belneto.bean.City;
import com.rensafen.belneto.constant.DBConstant;

import java.util.ArrayList;

public class DBManager {
	
	private DBHelper helper;
	private SQLiteDatabase db;
	private ArrayList<City> province;
	private ArrayList<City> city;
	private ArrayList<City> area;
	public DBManager(Context context) {
		helper = new DBHelper(context, "city", null, 1);
		db = helper.OpenSQLiteDatabase(DBConstant.DB_PATH + "/" + "city");
	}
	
	/**
	 * If several rows match, the last name read wins. No match returns null.
	 */
	public String query(int id) {
		String area = null;
		String sql = "select * from city where id =" + id;
		Cursor c = queryTheCursor(sql);
		while (c.moveToNext()) {
			area = c.getString(1);
		}
		c.close();
		return area;
		
	}
	
	public ArrayList<City> query1() {
		// Each call builds a fresh list, so lists returned earlier are not changed by later calls.
		province = new ArrayList<City>();
		String sql = "select * from city where level = 1";
		City cities1 = new City();
		// The placeholder is built in code and does not come from the table. Its id, level and
		// upid are fixed values.
		cities1.setName("-省份-");
		cities1.setId(10);
		cities1.setLevel(0);
		cities1.setUpid(11);
		province.add(cities1);
		Cursor c = queryTheCursor(sql);
		while (c.moveToNext()) {
			City cities = new City();
			cities.setId(c.getInt(0));
			cities.setName(c.getString(1));
			cities.setLevel(c.getInt(2));
			cities.setUpid(c.getInt(3));
			province.add(cities);
		}
		c.close();
		return province;
	}
	
	public ArrayList<City> query2(int id) {
		city = new ArrayList<City>();
		String sql = "select * from city where upid =" + id;
		
		City cities1 = new City();
		cities1.setName("-城市-");
		cities1.setId(11);
		cities1.setLevel(0);
		cities1.setUpid(10);
		city.add(cities1);
		Cursor c = queryTheCursor(sql);
		while (c.moveToNext()) {
			City cities = new City();
			cities.setId(c.getInt(0));
			cities.setName(c.getString(1));
			cities.setLevel(c.getInt(2));
			cities.setUpid(c.getInt(3));
			city.add(cities);
		}
		c.close();
		return city;
	}
	
	/**
	 * Runs the same query as query2 and differs only in its placeholder, so the level returned
	 * depends on the id the caller passes.
	 */
	public ArrayList<City> query3(int id) {
		area = new ArrayList<City>();
		String sql = "select * from city where upid =" + id;
		Cursor c = queryTheCursor(sql);
		City cities1 = new City();
		cities1.setName("-州县-");
		cities1.setId(12);
		cities1.setLevel(0);
		cities1.setUpid(11);
		area.add(cities1);
		while (c.moveToNext()) {
			City cities = new City();
			cities.setId(c.getInt(0));
			cities.setName(c.getString(1));
			cities.setLevel(c.getInt(2));
			cities.setUpid(c.getInt(3));
			area.add(cities);
		}
		c.close();
		return area;
	}
	
	private Cursor queryTheCursor(String sql) {
		Cursor c = db.rawQuery(sql, null);
		return c;
	}
}
