/*
 * Builds the Bank screen from two local SQLite files: getCategoryId looks up the id of the "Bank"
 * category, and getAllSubCat lists that category's subcategory names. onCreate turns the names
 * into list items that share one icon, and BankAdapter draws them. A tap reads the saved taluka
 * and area from the shared preferences file and opens CategoryContactListActivity for the tapped
 * subcategory.
 */
package com.telreza.hellomaharashtra.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telreza.hellomaharashtra.R;
import com.telreza.hellomaharashtra.db.CategoryMaster;
import com.telreza.hellomaharashtra.db.SubCategoryMaster;

import java.util.ArrayList;

/**
 * Lists the subcategories of the "Bank" category from the local tables; a tap opens the contact
 * list of that subcategory with the same extras SubCategory sends.
 */
public class BankSearchActivity extends AppCompatActivity {
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /** Colour and icon of the Bank tile on the home screen. */
    private static final String BANK_COLOR = "#303F9F";
    /**
     * Filled once in onCreate. The adapter and the click listener both use this same list, so the
     * position a tap reports indexes it directly.
     */
    ArrayList<BankSubCategoryActivity> banklist = new ArrayList<>();
    CategoryMaster categoryMaster;
    SubCategoryMaster subCategoryMaster;
    TextView title;
    ListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_search);
        categoryMaster = new CategoryMaster(this);
        subCategoryMaster = new SubCategoryMaster(this);
        title = (TextView) findViewById(R.id.appname);
        listview = (ListView) findViewById(R.id.listview);
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/ufonts.com_cambria.ttf");
        title.setTypeface(type);

        // The two lookups run one after the other, and each closes its database before returning.
        // If no category is named "Bank", the id passed on is "".
        for (String name : getAllSubCat(getCategoryId("Bank"))) {
            // Every row gets the same drawable, and the click handler passes that id on as "logo".
            banklist.add(new BankSubCategoryActivity(name, R.drawable.a_bank));
        }
        listview.setAdapter(new BankAdapter(this, banklist));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The taluka label as the other screens show it: "T", or "T - S" when an area is set.
                SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                // A key that was never saved falls back to "No name defined". If both are unset,
                // the label becomes "No name defined - No name defined".
                String tal = prefs.getString("TAL_FINAL", "No name defined");
                String subtal = prefs.getString("SUBTAL_FINAL", "No name defined");
                String taluka = subtal.equals("-") ? tal : tal + " - " + subtal;
                Intent intent = new Intent(BankSearchActivity.this, CategoryContactListActivity.class);
                // The position is valid for banklist because BankAdapter shows the list in the
                // same order without filtering.
                intent.putExtra("subcat_name", banklist.get(position).getName());
                intent.putExtra("cat_name", "Bank");
                intent.putExtra("taluka_value", taluka);
                intent.putExtra("color", BANK_COLOR);
                intent.putExtra("logo", banklist.get(position).getIconId());
                startActivity(intent);
            }
        });
    }

    /** CAT_ID (column 1) of the category with this name, or "" when none matches. */
    public String getCategoryId(String cat_name) {
        // Returned unchanged when the cursor is empty.
        String finalId = "";
        String selectQuery = "SELECT * FROM CategoryTable WHERE CAT_NAME = ?";
        SQLiteDatabase db = categoryMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{cat_name});
        // Each row overwrites finalId, so if two rows share the name, the CAT_ID of the last row
        // returned wins.
        if (cursor.moveToFirst()) {
            do {
                finalId = cursor.getString(1);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Closing here means the next getReadableDatabase call on this helper opens the file
        // again.
        db.close();
        return finalId;
    }

    /** Names (column 2) of the subcategories of this category id, in table order. */
    public ArrayList<String> getAllSubCat(String cat_id) {
        // Stays empty when no subcategory has this CAT_ID, and the screen then shows an empty
        // list.
        ArrayList<String> names = new ArrayList<>();
        String selectQuery = "SELECT * FROM SubCategoryTable WHERE CAT_ID = ?";
        SQLiteDatabase db = subCategoryMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{cat_id});
        if (cursor.moveToFirst()) {
            do {
                names.add(cursor.getString(2));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return names;
    }

    /**
     * Adapter for the bank list. It keeps the caller's list by reference and does not copy it, so
     * changes to banklist show after the next redraw.
     */
    public class BankAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<BankSubCategoryActivity> mItems;

        public BankAdapter(Context context, ArrayList<BankSubCategoryActivity> items) {
            mContext = context;
            mItems = items;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public BankSubCategoryActivity getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position and carries no database id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row already has the bank_list_item layout, so inflation happens only for
            // new rows. Passing false lets the ListView attach the row itself.
            View row = convertView;
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.bank_list_item, parent, false);
            }
            BankSubCategoryActivity bank = mItems.get(position);
            ImageView icon = (ImageView) row.findViewById(R.id.bank_icon);
            TextView name = (TextView) row.findViewById(R.id.bank_name);
            // Both views are set on every call, so a recycled row never keeps the icon or name of
            // its earlier position.
            icon.setImageResource(bank.getIconId());
            name.setText(bank.getName());
            return row;
        }
    }
}
