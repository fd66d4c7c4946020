/*
 * Opens Birthday.db and keeps a single table of names, mobiles, dates of birth and places.
 * insertData appends one row, and ID is assigned by SQLite. Deleting the file before a reload
 * makes the numbering start again at 1.
 */
package com.telreza.hellomaharashtra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Birthdays registered from this device. Callers delete "Birthday.db" by name before reloading it
 * from the service and read the rows by ID 1 to 5, so ID counts up from 1 in insertion order.
 */
public class BirthdayMaster extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "Birthday.db";
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_NAME = "BirthdayTable";
    public static final String COL_1 = "ID";
    public static final String COL_2 = "NAME";
    public static final String COL_3 = "MOBILE";
    public static final String COL_4 = "DOB";
    public static final String COL_5 = "DIST";
    public static final String COL_6 = "TALUKA";
    public static final String COL_7 = "SUBTAL";

    public BirthdayMaster(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With AUTOINCREMENT, deleted rows never have their ids reused. Without deleting the whole
        // file, a reload of five rows would get ids 6 to 10 instead of 1 to 5. DOB is stored as
        // TEXT exactly as given.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COL_1 + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_2 + " TEXT, " + COL_3 + " TEXT, " + COL_4 + " TEXT, " + COL_5 + " TEXT, "
                + COL_6 + " TEXT, " + COL_7 + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops every stored birthday. It runs only when DATABASE_VERSION is raised above the
        // version already on the device.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public void insertData(String name, String mobile, String dob, String dist, String taluka,
                           String subtal) {
        // The helper keeps the database open after the insert. The result of insert is ignored, so
        // a failed insert (-1) goes unnoticed.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_2, name);
        contentValues.put(COL_3, mobile);
        contentValues.put(COL_4, dob);
        contentValues.put(COL_5, dist);
        contentValues.put(COL_6, taluka);
        contentValues.put(COL_7, subtal);
        db.insert(TABLE_NAME, null, contentValues);
    }
}
