/*
 * Opens Likes.db and records each like as its own row. insertData adds a row per call with no
 * uniqueness check, so the count of rows for a CUST_ID equals the number of inserts for it.
 */
package com.telreza.hellomaharashtra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Contacts liked from this device. Callers count the LikesTable rows with a given CUST_ID.
 */
public class LikesDb extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "Likes.db";
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_NAME = "LikesTable";
    public static final String COL_1 = "ID";
    public static final String COL_2 = "CUST_ID";

    public LikesDb(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // CUST_ID here is TEXT, while ContactTable stores it as an INTEGER. Counts should compare
        // it to the id as a string, such as "12".
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COL_1 + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_2 + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DATABASE_VERSION wipes every recorded like on the device.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Calling this twice with the same id stores two rows, and both count.
     */
    public void insertData(String custId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_2, custId);
        db.insert(TABLE_NAME, null, contentValues);
    }
}
