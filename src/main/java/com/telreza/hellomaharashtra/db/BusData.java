/*
 * Opens Bus.db, which holds one table of routes with start, stop, two times, distance and type.
 * insertData appends one row, taking its ID from the caller. Reloading means deleting the file and
 * inserting again, because nothing here clears the table.
 */
package com.telreza.hellomaharashtra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Bus timetable downloaded from the service. Callers delete "Bus.db" by name before a fresh
 * download and read BusTable columns by name.
 */
public class BusData extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "Bus.db";
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_NAME = "BusTable";
    public static final String COL_1 = "ID";
    public static final String COL_2 = "START";
    public static final String COL_3 = "STOP";
    public static final String COL_4 = "TIME1";
    public static final String COL_5 = "TIME2";
    public static final String COL_6 = "DISTANCE";
    public static final String COL_7 = "TYPE";

    public BusData(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ID is a plain INTEGER, not a key, so duplicate ids are accepted. Times and distance are
        // TEXT, so any ORDER BY on them compares strings: "10" sorts before "9".
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COL_1 + " INTEGER, " + COL_2 + " TEXT, "
                + COL_3 + " TEXT, " + COL_4 + " TEXT, " + COL_5 + " TEXT, " + COL_6 + " TEXT, "
                + COL_7 + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops all downloaded routes when DATABASE_VERSION is raised. The next download refills
        // the table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public void insertData(int id, String start, String stop, String time1, String time2,
                           String distance, String type) {
        // Leaves the database open for the next insert. A failed insert returns -1, which is
        // ignored here.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_1, id);
        contentValues.put(COL_2, start);
        contentValues.put(COL_3, stop);
        contentValues.put(COL_4, time1);
        contentValues.put(COL_5, time2);
        contentValues.put(COL_6, distance);
        contentValues.put(COL_7, type);
        db.insert(TABLE_NAME, null, contentValues);
    }
}
