/*
 * Holds one writable and one readable SQLite handle shared by every subclass. The first
 * constructor to run opens them, and later constructors reuse them whatever Context they receive.
 */
package com.zaltetro.lib.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public abstract class BaseDatabase {
    protected static SQLiteDatabase writeDb;
    protected static SQLiteDatabase readDb;

    BaseDatabase(Context context) {
        if (writeDb == null) {
            MessageDbHelper messageDbHelper = new MessageDbHelper(context);
            writeDb = messageDbHelper.getWritableDatabase();
            readDb = messageDbHelper.getReadableDatabase();
        }
    }
}
