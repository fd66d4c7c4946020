package com.telreza.hellomaharashtra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Talukas of each district. Callers read TalukaTable with SELECT *, taking column 1 as the id and
 * column 2 as the name, and filter on DIST_ID. The table is filled with the known talukas when it
 * is created.
 */
public class TalukaMaster extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "Taluka.db";
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_NAME = "TalukaTable";
    public static final String COL_1 = "ID";
    public static final String COL_2 = "TALUKA_ID";
    public static final String COL_3 = "TALUKA_NAME";
    public static final String COL_4 = "DIST_ID";

    // TALUKA_ID, TALUKA_NAME, DIST_ID
    private static final String[][] TALUKAS = {
            {"1", "Karvir", "1"},
            {"2", "Panhala", "1"},
            {"3", "Kagal", "1"},
            {"4", "Satara", "2"},
            {"5", "Karad", "2"},
            {"6", "Wai", "2"}
    };

    public TalukaMaster(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COL_1 + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_2 + " TEXT, " + COL_3 + " TEXT, " + COL_4 + " TEXT)");
        for (String[] taluka : TALUKAS) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COL_2, taluka[0]);
            contentValues.put(COL_3, taluka[1]);
            contentValues.put(COL_4, taluka[2]);
            db.insert(TABLE_NAME, null, contentValues);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
