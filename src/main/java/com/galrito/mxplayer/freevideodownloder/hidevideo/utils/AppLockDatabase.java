/*
 * An SQLite store of locked package names, held in table locked_apps of applock.db. open must run
 * before query, because query reads db.
 */
package com.galrito.mxplayer.freevideodownloder.hidevideo.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The packages the app lock guards, one row each in the column packagename.
 */
public class AppLockDatabase extends SQLiteOpenHelper {
    private SQLiteDatabase db;

    public AppLockDatabase(Context context) {
        super(context, "applock.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Runs only when applock.db is first created; the column has no key, so one package may
        // appear twice.
        database.execSQL("CREATE TABLE locked_apps (packagename TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    public void open() {
        db = getWritableDatabase();
    }

    /**
     * Runs the named query. The one in use, "getapppackage", lists the locked packages.
     */
    public Cursor query(String name) {
        // Returns every row's packagename, and the caller must close the cursor.
        return db.rawQuery("SELECT packagename FROM locked_apps", null);
    }
}
