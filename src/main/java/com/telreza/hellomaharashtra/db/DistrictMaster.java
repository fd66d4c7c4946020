package com.telreza.hellomaharashtra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Districts. Callers read DistricTable with SELECT *, taking column 1 as the id and column 2 as
 * the name, so the column order is fixed. The table is filled with the known districts when it is
 * created.
 */
public class DistrictMaster extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "District.db";
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_NAME = "DistricTable";
    public static final String COL_1 = "ID";
    public static final String COL_2 = "DIST_ID";
    public static final String COL_3 = "DIST_NAME";

    private static final String[][] DISTRICTS = {
            {"1", "Kolhapur"},
            {"2", "Satara"}
    };

    public DistrictMaster(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COL_1 + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_2 + " TEXT, " + COL_3 + " TEXT)");
        for (String[] district : DISTRICTS) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COL_2, district[0]);
            contentValues.put(COL_3, district[1]);
            db.insert(TABLE_NAME, null, contentValues);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
