/*
 * Creates the SQLite file behind the message store and defines its single message4 table.
 * BaseDatabase builds one of these on first use and takes both database handles from it. onCreate
 * runs only when the file is first created.
 */
package com.zaltetro.lib.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaltetro.lib.util.DebugLog;

public class MessageDbHelper extends SQLiteOpenHelper {
    MessageDbHelper(Context context) {
        // Database file "zaltetro4.db", schema version 4; raising the version triggers onUpgrade.
        super(context, "zaltetro4.db", null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Columns match the projection in MessageDao.queryMessages. msgid has no unique
        // constraint, and issend, isread and sendstatus hold the int flags MessageDao writes.
        String sql = "CREATE TABLE message4 (_id INTEGER PRIMARY KEY AUTOINCREMENT, msgid TEXT,sessionid TEXT,username TEXT,workgroupname TEXT, agentname TEXT, agentnickname TEXT, agentavatar TEXT, content TEXT, type TEXT, voicelength TEXT, issend INTEGER, isread INTEGER, timestamp TEXT, sendstatus INTEGER)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs the call, so an existing file keeps its current tables and rows when the
        // version rises.
        DebugLog.debugLog("onUpgrade");
    }
}
