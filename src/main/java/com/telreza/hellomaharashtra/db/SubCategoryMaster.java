/*
 * Opens SubCategory.db, which holds one table linking each subcategory id and name to a CAT_ID.
 * insertData appends one row per call with no duplicate check. Readers filter on CAT_ID and take
 * the name from column position 2 of SELECT *.
 */
package com.telreza.hellomaharashtra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Subcategories downloaded from the service. Callers delete "SubCategory.db" by name before a
 * fresh download and read SubCategoryTable with SELECT * (column 1 id, column 2 name), filtering
 * on CAT_ID.
 */
public class SubCategoryMaster extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "SubCategory.db";
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_NAME = "SubCategoryTable";
    public static final String COL_1 = "ID";
    public static final String COL_2 = "SUBCAT_ID";
    public static final String COL_3 = "SUBCAT_NAME";
    public static final String COL_4 = "CAT_ID";

    public SubCategoryMaster(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Columns follow the order ID, SUBCAT_ID, SUBCAT_NAME, CAT_ID, which puts the name at
        // position 2. CAT_ID is TEXT, like CategoryTable's CAT_ID, so an id read from there as a
        // string matches here exactly.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COL_1 + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_2 + " TEXT, " + COL_3 + " TEXT, " + COL_4 + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Loses every downloaded subcategory when DATABASE_VERSION is raised. Nothing refills the
        // table here.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * catId should be a CAT_ID from CategoryTable, or the row never appears under any category's
     * list.
     */
    public void insertData(String subcatId, String subcatName, String catId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_2, subcatId);
        contentValues.put(COL_3, subcatName);
        contentValues.put(COL_4, catId);
        db.insert(TABLE_NAME, null, contentValues);
    }
}
