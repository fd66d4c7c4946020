/*
 * Opens Contact.db and keeps one wide table with one row per contact. insertData writes all twenty
 * fields in a single insert. The table is only ever appended to here, so a full refresh means
 * deleting the file and downloading again. LIKES is declared INTEGER, so numeric text given to
 * insertData is stored as a number, and ordering on it is numeric.
 */
package com.telreza.hellomaharashtra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Offline copy of the district's contacts. Callers delete "Contact.db" by name before a full
 * download, read ContactTable columns by name, sort on LIKES and take MAX(CUST_ID), so CUST_ID and
 * LIKES are integers. DESC is an SQL keyword and is quoted in the table definition.
 */
public class ContactMaster extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "Contact.db";
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_NAME = "ContactTable";
    public static final String COL_1 = "CUST_ID";
    public static final String COL_2 = "CATEGORY";
    public static final String COL_3 = "SUBCAT";
    public static final String COL_4 = "TALUKA";
    public static final String COL_5 = "NAME";
    public static final String COL_6 = "ADDRESS";
    public static final String COL_7 = "MOBILE";
    public static final String COL_8 = "EMAIL";
    public static final String COL_9 = "FIRM";
    public static final String COL_10 = "DESC";
    public static final String COL_11 = "LAND";
    public static final String COL_12 = "FAX";
    public static final String COL_13 = "WEB";
    public static final String COL_14 = "PHOTO1";
    public static final String COL_15 = "PHOTO2";
    public static final String COL_16 = "PHOTO3";
    public static final String COL_17 = "SUBTAL";
    public static final String COL_18 = "DISTRICT";
    public static final String COL_19 = "STATUS";
    public static final String COL_20 = "LIKES";

    public ContactMaster(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // CUST_ID is an INTEGER but not a key, so the same id can appear twice and MAX(CUST_ID)
        // returns the largest one. DESC is wrapped in double quotes because as a bare word SQLite
        // reads it as the sort keyword and the CREATE would fail.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COL_1 + " INTEGER, " + COL_2 + " TEXT, "
                + COL_3 + " TEXT, " + COL_4 + " TEXT, " + COL_5 + " TEXT, " + COL_6 + " TEXT, "
                + COL_7 + " TEXT, " + COL_8 + " TEXT, " + COL_9 + " TEXT, \"" + COL_10 + "\" TEXT, "
                + COL_11 + " TEXT, " + COL_12 + " TEXT, " + COL_13 + " TEXT, " + COL_14 + " TEXT, "
                + COL_15 + " TEXT, " + COL_16 + " TEXT, " + COL_17 + " TEXT, " + COL_18 + " TEXT, "
                + COL_19 + " TEXT, " + COL_20 + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * All fields are passed by position, and nearly all of them are Strings, so arguments in the
     * wrong order compile and land in the wrong columns.
     */
    public void insertData(int custId, String category, String subcat, String taluka, String name,
                           String address, String mobile, String email, String firm, String desc,
                           String land, String fax, String web, String photo1, String photo2,
                           String photo3, String subtal, String district, String status,
                           String likes) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_1, custId);
        contentValues.put(COL_2, category);
        contentValues.put(COL_3, subcat);
        contentValues.put(COL_4, taluka);
        contentValues.put(COL_5, name);
        contentValues.put(COL_6, address);
        contentValues.put(COL_7, mobile);
        contentValues.put(COL_8, email);
        contentValues.put(COL_9, firm);
        // insert() writes the keys into the column list as they are, so the keyword is quoted here
        contentValues.put("\"" + COL_10 + "\"", desc);
        contentValues.put(COL_11, land);
        contentValues.put(COL_12, fax);
        contentValues.put(COL_13, web);
        contentValues.put(COL_14, photo1);
        contentValues.put(COL_15, photo2);
        contentValues.put(COL_16, photo3);
        contentValues.put(COL_17, subtal);
        contentValues.put(COL_18, district);
        contentValues.put(COL_19, status);
        // likes arrives as a String. INTEGER affinity stores "12" as 12, so "9" sorts below "12".
        // Text that is not a number is kept as text.
        contentValues.put(COL_20, likes);
        // The database stays open. An insert that fails returns -1, and that result is not
        // checked.
        db.insert(TABLE_NAME, null, contentValues);
    }
}
