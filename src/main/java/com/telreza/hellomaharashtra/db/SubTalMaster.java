package com.telreza.hellomaharashtra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Areas of each taluka. Callers read SubTalTable with SELECT *, taking column 1 as the id and
 * column 2 as the name, and filter on TAL_ID. A taluka without areas has one row named "-". The
 * table is filled with the known areas when it is created.
 */
public class SubTalMaster extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "SubTal.db";
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_NAME = "SubTalTable";
    public static final String COL_1 = "ID";
    public static final String COL_2 = "SUBTAL_ID";
    public static final String COL_3 = "SUBTAL_NAME";
    public static final String COL_4 = "TAL_ID";

    // SUBTAL_ID, SUBTAL_NAME, TAL_ID
    private static final String[][] SUBTALUKAS = {
            {"1", "Rajarampuri", "1"},
            {"2", "Shahupuri", "1"},
            {"3", "-", "2"},
            {"4", "-", "3"},
            {"5", "Sadar Bazar", "4"},
            {"6", "Shahunagar", "4"},
            {"7", "-", "5"},
            {"8", "-", "6"}
    };

    public SubTalMaster(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COL_1 + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_2 + " TEXT, " + COL_3 + " TEXT, " + COL_4 + " TEXT)");
        for (String[] subTaluka : SUBTALUKAS) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COL_2, subTaluka[0]);
            contentValues.put(COL_3, subTaluka[1]);
            contentValues.put(COL_4, subTaluka[2]);
            db.insert(TABLE_NAME, null, contentValues);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
