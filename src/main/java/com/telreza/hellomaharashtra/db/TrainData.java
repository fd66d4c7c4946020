/*
 * Holds the downloaded train timetable in Train.db: one table whose ID is a plain INTEGER given by
 * the caller, not generated, followed by six text columns. Rows come only from insertData, and
 * onUpgrade drops and recreates the table, which empties it.
 */
package com.telreza.hellomaharashtra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Train timetable downloaded from the service. Callers delete "Train.db" by name before a fresh
 * download and read TrainTable columns by name.
 */
public class TrainData extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "Train.db";
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_NAME = "TrainTable";
    public static final String COL_1 = "ID";
    public static final String COL_2 = "NO";
    public static final String COL_3 = "NAME";
    public static final String COL_4 = "START";
    public static final String COL_5 = "TIME1";
    public static final String COL_6 = "STOP";
    public static final String COL_7 = "TIME2";

    public TrainData(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ID has no primary key or unique constraint here, so the same id inserted twice gives two
        // rows, and keeping ids distinct is up to the caller.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COL_1 + " INTEGER, " + COL_2 + " TEXT, "
                + COL_3 + " TEXT, " + COL_4 + " TEXT, " + COL_5 + " TEXT, " + COL_6 + " TEXT, "
                + COL_7 + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Stores one train exactly as given, each argument in its column in order; both times stay
     * text as passed, with no parsing or format check, and each call opens the writable database
     * itself.
     */
    public void insertData(int id, String no, String name, String start, String time1,
                           String stop, String time2) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_1, id);
        contentValues.put(COL_2, no);
        contentValues.put(COL_3, name);
        contentValues.put(COL_4, start);
        contentValues.put(COL_5, time1);
        contentValues.put(COL_6, stop);
        contentValues.put(COL_7, time2);
        db.insert(TABLE_NAME, null, contentValues);
    }
}
