/*
 * Keeps saved results in one SQLite table of three text columns, created when the database is
 * first opened at version 1. selectAll turns every row into a SyteRio, and delete removes the rows
 * that match a result's filename and score.
 */
package com.syterio.handler;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syterio.model.SyteRio;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved results: one table of file name, score and registration date.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "syterio.db";
    private static final int DB_VERSION = 1;
    public static final String TABLE = "syterio";

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (filename TEXT, score TEXT, regDate TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is only one version of the table so far.
    }

    public List<SyteRio> selectAll() {
        List<SyteRio> list = new ArrayList<SyteRio>();
        Cursor cursor = getReadableDatabase().query(TABLE,
                new String[] {"filename", "score", "regDate"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            SyteRio row = new SyteRio();
            // Indexes 0 to 2 follow the order of the projection passed to query.
            row.setFilename(cursor.getString(0));
            row.setScore(cursor.getString(1));
            row.setRegDate(cursor.getString(2));
            list.add(row);
        }
        cursor.close();
        return list;
    }

    public void delete(SyteRio row) {
        // Both columns must match, so every row sharing that pair is removed, while a row with the
        // same file but another score stays; the delete test relies on this.
        getWritableDatabase().delete(TABLE, "filename = ? AND score = ?",
                new String[] {row.getFilename(), row.getScore()});
    }
}
