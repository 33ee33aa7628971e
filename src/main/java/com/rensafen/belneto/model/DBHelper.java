/*
 * Opens the city database through SQLiteOpenHelper, which calls onCreate only when no database
 * file exists yet. onCreate then runs assets/city.sql as one statement per non-blank line.
 */
package com.rensafen.belneto.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 省市区数据库：首次打开时由 assets/city.sql 建表并写入数据
 */
public class DBHelper extends SQLiteOpenHelper {
	private final Context mContext;

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		// Keeps the application context, so the helper does not hold on to an activity.
		mContext = context.getApplicationContext();
	}

	/** 准备好数据库 */
	public void Start() {
		getReadableDatabase();
	}

	/** 打开数据库，path 为本库的文件 */
	public SQLiteDatabase OpenSQLiteDatabase(String path) {
		return getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(mContext.getAssets().open("city.sql"), "UTF-8"));
			for (String line; (line = in.readLine()) != null; ) {
				if (line.trim().length() > 0) db.execSQL(line);
			}
			in.close();
		} catch (IOException e) {
			// Rethrown unchecked, so a missing or unreadable script fails the open and the
			// creation transaction rolls back; onCreate then runs again on the next open.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
