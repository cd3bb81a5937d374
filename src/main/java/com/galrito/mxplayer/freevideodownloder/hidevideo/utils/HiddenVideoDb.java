/*
 * The SQLite table videos in hidden_videos.db pairs a file name with a path. open must be called
 * before any other method, since they all use db.
 */
package com.galrito.mxplayer.freevideodownloder.hidevideo.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Records where each hidden video came from, keyed by its file name, so unhiding can move it back.
 */
public class HiddenVideoDb extends SQLiteOpenHelper {
    private SQLiteDatabase db;

    public HiddenVideoDb(Context context) {
        super(context, "hidden_videos.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE videos (name TEXT, original_path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    public void open() {
        db = getWritableDatabase();
    }

    /**
     * False when the row could not be written.
     */
    public boolean insertVideo(String name, String originalPath) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("original_path", originalPath);
        // insert returns -1 on error and the new row id otherwise.
        return db.insert("videos", null, values) != -1;
    }

    /**
     * The path the named file was hidden from, or null when it is not recorded.
     */
    public String getOriginalPath(String name) {
        // The table has no unique key, so when names repeat, the first row the query returns wins;
        // if nothing matches, moveToFirst is false.
        Cursor cursor = db.query("videos", new String[]{"original_path"}, "name=?", new String[]{name}, null, null, null);
        String path = cursor.moveToFirst() ? cursor.getString(0) : null;
        // The cursor is closed before returning, so no SQLite handle stays open.
        cursor.close();
        return path;
    }

    /**
     * Removes every row with that name, duplicates included.
     */
    public void deleteByName(String name) {
        db.delete("videos", "name=?", new String[]{name});
    }
}
