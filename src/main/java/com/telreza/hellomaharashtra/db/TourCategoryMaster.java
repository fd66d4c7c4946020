/*
 * Keeps the picnic categories in their own SQLite file, Tour.db, as one table of a generated row
 * id plus the service's category id and name, both stored as text. The table starts empty and gets
 * rows only through insertData, one call per category, while onUpgrade drops and recreates it,
 * losing every downloaded row.
 */
package com.telreza.hellomaharashtra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Picnic (tourism) categories downloaded from the service. Callers delete "Tour.db" by name before
 * a fresh download and read TourTable with SELECT * (column 1 id, column 2 name).
 */
public class TourCategoryMaster extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "Tour.db";
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_NAME = "TourTable";
    public static final String COL_1 = "ID";
    public static final String COL_2 = "PCAT_ID";
    public static final String COL_3 = "CAT_NAME";

    public TourCategoryMaster(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ID is AUTOINCREMENT, so rows are numbered in the order insertData was called.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COL_1 + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_2 + " TEXT, " + COL_3 + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Each call opens the writable database itself and inserts a single row; nothing checks
     * pcatId, so the same category inserted twice is stored twice.
     */
    public void insertData(String pcatId, String catName) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_2, pcatId);
        contentValues.put(COL_3, catName);
        db.insert(TABLE_NAME, null, contentValues);
    }
}
