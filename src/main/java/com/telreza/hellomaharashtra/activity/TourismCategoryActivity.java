/*
 * This screen shows a grid of subcategory names for one category and lets the user change the
 * district and taluka it is filtered by. The names and colour come from the starting intent.
 * Picking one opens TourismActivity with the chosen name and the current taluka label. District
 * and taluka choices are read from and written to one SharedPreferences file under the PIC_ keys,
 * and the lists come from local SQLite tables through the db helper classes. An AsyncTask can also
 * fetch categories from a SOAP service and rebuild the local Tour.db table.
 */
package com.telreza.hellomaharashtra.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.telreza.hellomaharashtra.R;
import com.telreza.hellomaharashtra.adapter.PicnicAdapter;
import com.telreza.hellomaharashtra.adapter.TalukaAdapter;
import com.telreza.hellomaharashtra.db.CategoryMaster;
import com.telreza.hellomaharashtra.db.DistrictMaster;
import com.telreza.hellomaharashtra.db.SubTalMaster;
import com.telreza.hellomaharashtra.db.TalukaMaster;
import com.telreza.hellomaharashtra.db.TourCategoryMaster;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TourismCategoryActivity extends AppCompatActivity {
    List<List<String>> major = new ArrayList<List<String>>();

    /**
     * All preference reads and writes in this class use this one private file, so values written
     * by one dialog are what onResume and the other dialogs read.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    TextView district, taluka, title, underline;
    ImageButton search, option;

    /**
     * cat_name and clr come from the intent extras; clr is given to the grid adapter, and both are
     * forwarded unchanged to TourismActivity on a grid click.
     */
    String tal, cat_name, clr;

    ViewFlipper viewFlipper, onlineFlipper;
    /**
     * JSON keys read from each object of the fetched category array; a missing key makes getString
     * throw JSONException.
     */
    private static final String TAG_CATEGORY = "picnic_cat";
    private static final String TAG_PICID = "PCat_id";

    private static final String TAG_IMAGE = "image";

    DistrictMaster districtMaster;
    TalukaMaster talukaMaster;
    SubTalMaster subTalMaster;
    CategoryMaster categoryMaster;
    TourCategoryMaster tourCategoryMaster;


    /**
     * DISTRICT holds the currently selected district name; it is set from PIC_DIST in onResume and
     * from a pick in showDistrict, and showtaluka resolves its id each time.
     */
    String DIST_ID, DISTRICT;
    String TAL_ID, TALUKA, SUBTAL_ID, SUBTAL;
    String CAT_ID;
    /**
     * Backs both the grid adapter and the click lookup, so the grid position maps straight into
     * this array.
     */
    String[] subcatNames;
GridView gv;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picnic_category);

        districtMaster = new DistrictMaster(this);
        talukaMaster = new TalukaMaster(this);
        subTalMaster = new SubTalMaster(this);
        categoryMaster = new CategoryMaster(this);
        tourCategoryMaster = new TourCategoryMaster(this);

        context = this;

        viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper1);
        onlineFlipper = (ViewFlipper) findViewById(R.id.onlineflipper);
        title = (TextView) findViewById(R.id.appname);
        district = (TextView) findViewById(R.id.distselect);
        taluka = (TextView) findViewById(R.id.talukaselect);
        underline = (TextView) findViewById(R.id.underline);
        search = (ImageButton) findViewById(R.id.search);
        option = (ImageButton) findViewById(R.id.option);
        search.setVisibility(View.GONE);
        district.setVisibility(View.VISIBLE);


        // The general DIST_FINAL/TAL_FINAL selection is copied into PIC_DIST/PIC_TAL on every
        // create, so this screen starts from that choice but later changes here only touch the
        // PIC_ keys; missing keys give "No name defined".
        SharedPreferences userdetails = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        String shareddist = userdetails.getString("DIST_FINAL", "No name defined");
        String sharedtaluka = userdetails.getString("TAL_FINAL", "No name defined");

        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putString("PIC_DIST", shareddist);
        editor.putString("PIC_TAL", sharedtaluka);
        editor.commit();

        // These labels are overwritten in onResume, which runs after onCreate and adds the
        // "District - " prefix.
        district.setText(shareddist);
        taluka.setText(sharedtaluka);


        // With no extras at all, subcatNames, clr and cat_name stay null and the grid is built
        // with a null array.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                subcatNames = extras.getStringArray("array");
                clr = extras.getString("color");
                tal = extras.getString("taluka_value");
                cat_name = extras.getString("cat_name");
                title.setText(cat_name);
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            } catch (NullPointerException e) {
                // Returning here skips the visibility changes, all click listeners and the grid
                // setup, leaving a screen with no handlers.
                return;
            }
        }


        viewFlipper.setVisibility(View.GONE);
        underline.setVisibility(View.GONE);
        onlineFlipper.setVisibility(View.GONE);


        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TourismCategoryActivity.this, Setting.class);
                startActivity(intent);

                // Passing 0 for both animations makes the switch to Setting appear with no
                // transition.
                overridePendingTransition(0, 0);
            }
        });


        taluka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showtaluka();
            }
        });

        district.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDistrict();
            }
        });

        // If a NullPointerException is thrown here, onCreate returns before the item click
        // listener below is attached.
        try{
            gv = (GridView) findViewById(R.id.gridView_sub_category);
            gv.setAdapter(new PicnicAdapter(this,subcatNames,clr));
        }catch (NullPointerException e){
            return;
        }



// Stores the chosen name under PIC_SUBCAT and starts TourismActivity; taluka_value comes from the
// taluka label as it is now, not from the tal extra, so a pick made in showtaluka or showDistrict
// is what gets passed.
gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        // The index into subcatNames relies on the adapter showing that same array in the same
        // order.
        editor.putString("PIC_SUBCAT", subcatNames[position]);
        editor.commit();

        Intent intent = new Intent(getApplicationContext(), TourismActivity.class);
        intent.putExtra("subcat_name", subcatNames[position]);
        intent.putExtra("cat_name", cat_name);
        intent.putExtra("taluka_value", taluka.getText().toString());
        intent.putExtra("color", clr);
        startActivity(intent);
    }
});
    }

    /**
     * Runs after onCreate and again whenever the screen returns to the front, so labels and
     * DISTRICT always follow the stored PIC_ values; for example PIC_DIST "Pune" shows "District -
     * Pune".
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences userdetails = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        String shareddistrict = userdetails.getString("PIC_DIST", "No name defined");
        String sharedtaluka = userdetails.getString("PIC_TAL", "No name defined");

        DISTRICT = shareddistrict;
        district.setVisibility(View.VISIBLE);
        district.setText("District - " + shareddistrict);
        taluka.setText(sharedtaluka);

    }


    /**
     * Shows every district name in a dialog grid; a pick resolves its id, loads that district's
     * talukas, picks the first as the default taluka, stores both under PIC_DIST/PIC_TAL and
     * updates both labels.
     */
    public void showDistrict() {

        final Dialog dialog = new Dialog(this);
        View view = getLayoutInflater().inflate(R.layout.taluka_list, null);
        TextView listname = (TextView) view.findViewById(R.id.nameoflist);
        GridView gridtaluka = (GridView) view.findViewById(R.id.gridView_taluka);

        listname.setText("Select District");


        // Declared final so the click listener can index it; positions match the adapter because
        // the same array is passed to it.
        final String districtlist[] = getAllDist();

        gridtaluka.setAdapter(new TalukaAdapter(this, districtlist));

        gridtaluka.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {


                // Updating DISTRICT here lets a later showtaluka list this district's talukas
                // without waiting for onResume.
                DISTRICT = districtlist[position];

                DIST_ID = getDistId(DISTRICT);

                String[] talukalist = getAllTal(DIST_ID);
                // This local tal shadows the field of the same name; the field is not changed
                // here.
                String tal;
                // For a district with talukas [A, B] the default is A; with none, the label and
                // PIC_TAL get the placeholder "Select Taluka".
                if (talukalist.length >= 1) {
                    tal = talukalist[0];
                } else {
                    tal = "Select Taluka";
                }

                SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                editor.putString("PIC_DIST", districtlist[position]);
                editor.putString("PIC_TAL", tal);
                editor.commit();

                district.setText("District - " + districtlist[position]);
                taluka.setText(tal);

                dialog.dismiss();

            }
        });

        // Android needs the window feature requested before content is set, so this call has to
        // stay ahead of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Called after setContentView so the dialog window spans the full screen width and wraps
        // its height.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


        dialog.show();

    }


    /**
     * Lists the talukas of the district in DISTRICT and stores the pick under PIC_TAL only,
     * leaving the district unchanged.
     */
    public void showtaluka() {

        final Dialog dialog = new Dialog(this);
        View view = getLayoutInflater().inflate(R.layout.taluka_list, null);
        TextView listname = (TextView) view.findViewById(R.id.nameoflist);
        GridView gridtaluka = (GridView) view.findViewById(R.id.gridView_taluka);

        listname.setText("Select Taluka");

        // When DISTRICT matches no row, getDistId returns an empty string and the grid lists only
        // talukas stored with an empty DIST_ID.
        String dist_id = getDistId(DISTRICT);
        final String[] talukalist = getAllTal(dist_id);
        gridtaluka.setAdapter(new TalukaAdapter(this, talukalist));

        gridtaluka.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {

                taluka.setText(talukalist[position]);
                SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                editor.putString("PIC_TAL", talukalist[position]);
                editor.commit();

                dialog.dismiss();

            }
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        dialog.show();

    }


    /**
     * Reads every row of DistricTable and returns column 2 of each in cursor order; the array is
     * sized from getCount, so each row fills exactly one slot and an empty table gives a
     * zero-length array.
     */
    public String[] getAllDist() {
        String selectQuery = "SELECT * FROM DistricTable";
        SQLiteDatabase database = districtMaster.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        String[] array = new String[cursor.getCount()];
        int i = 0;
        if (cursor.moveToFirst()) {
            do {

                array[i] = cursor.getString(2);
                i++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Each lookup opens and closes its own database handle, so these helpers can be called one
        // after another, as showDistrict does with getDistId then getAllTal.
        database.close();
        return array;
    }


    /**
     * Shows a given list of area names; a pick sets the label to taluka and area, for example "X -
     * Y", and stores them under TAL_FINAL_CAT and SUBTAL_FINAL_CAT.
     */
    public void showsubtaluka(final String[] list, final String taluka_nm) {

        final Dialog dialog = new Dialog(this);
        View view = getLayoutInflater().inflate(R.layout.taluka_list, null);
        TextView listname = (TextView) view.findViewById(R.id.nameoflist);
        GridView gridtaluka = (GridView) view.findViewById(R.id.gridView_taluka);

        listname.setText("Select Area");

        gridtaluka.setAdapter(new TalukaAdapter(this, list));

        gridtaluka.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {


                String subtaluka_nm = list[position];

                taluka.setText(taluka_nm + " - " + subtaluka_nm);
                SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                // These keys are not read by onResume, so on the next resume the label goes back
                // to the PIC_TAL value.
                editor.putString("TAL_FINAL_CAT", taluka_nm);
                editor.putString("SUBTAL_FINAL_CAT", subtaluka_nm);
                editor.commit();

                dialog.dismiss();

            }
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        dialog.show();

    }


    /**
     * Matches by name and returns column 1 of the last matching row, since the loop overwrites
     * finalId; an empty string means no match.
     */
    public String getTalukaId(String tal_name) {
        String finalId = "";
        String selectQuery = "SELECT * FROM TalukaTable WHERE TALUKA_NAME = ?";
        SQLiteDatabase database = talukaMaster.getReadableDatabase();
        // String.valueOf turns a null name into the text "null", so a null argument searches for
        // that literal name.
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(tal_name)});
        if (cursor.moveToFirst()) {
            do {
                finalId = cursor.getString(1);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return finalId;
    }


    /**
     * The id is bound as a parameter. Returned names come from column
     * 2, one per matching row.
     */
    public String[] getAllTal(String dist_id) {
        String selectQuery = "SELECT * FROM TalukaTable WHERE DIST_ID = ?";
        SQLiteDatabase database = talukaMaster.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, new String[]{dist_id});
        // A district with no talukas yields a zero-length array, which showDistrict checks to fall
        // back to its placeholder.
        String[] array = new String[cursor.getCount()];
        int i = 0;
        if (cursor.moveToFirst()) {
            do {
                array[i] = cursor.getString(2);
                i++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return array;
    }

    /**
     * The tal_id is bound in the same way, and names come from column 2.
     */
    public String[] getAllSubTal(String tal_id) {
        String selectQuery = "SELECT * FROM SubTalTable WHERE TAL_ID = ?";
        SQLiteDatabase database = subTalMaster.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, new String[]{tal_id});
        String[] array = new String[cursor.getCount()];
        int i = 0;
        if (cursor.moveToFirst()) {
            do {

                array[i] = cursor.getString(2);
                i++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return array;
    }


    /**
     * Same last-row pattern as getTalukaId: the id is column 1 of the final matching district row,
     * or an empty string when none matches.
     */
    public String getDistId(String dist_name) {
        String finalId = "";
        String selectQuery = "SELECT * FROM DistricTable WHERE DIST_NAME = ?";
        SQLiteDatabase database = districtMaster.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(dist_name)});
        if (cursor.moveToFirst()) {
            do {
                finalId = cursor.getString(1);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return finalId;
    }

    /**
     * Returns column 1 of the last CategoryTable row whose CAT_NAME equals the argument, or an
     * empty string.
     */
    public String getCategoryId(String category_name) {
        String finalId = "";
        String selectQuery = "SELECT * FROM CategoryTable WHERE CAT_NAME = ?";
        SQLiteDatabase database = categoryMaster.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(category_name)});
        if (cursor.moveToFirst()) {
            do {
                finalId = cursor.getString(1);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return finalId;
    }

    /**
     * A taluka with several areas gives the id of the last row the cursor returns, not any
     * particular area.
     */
    public String getSubTalIdOnTalId(String tal_id){
        String finalId = "";
        String selectQuery = "SELECT * FROM SubTalTable WHERE TAL_ID = ?";
        SQLiteDatabase database = subTalMaster.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, new String[]{tal_id});
        if(cursor.moveToFirst()){
            do{
                finalId = cursor.getString(1);
            }while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return finalId;
    }

    /**
     * Looks up an area id by name, again keeping column 1 of the last matching row.
     */
    public String getSubTalIdOnSubTalName(String subTal_name){
        String finalId = "";
        String selectQuery = "SELECT * FROM SubTalTable WHERE SUBTAL_NAME = ?";
        SQLiteDatabase database = subTalMaster.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(subTal_name)});
        if(cursor.moveToFirst()){
            do{
                finalId = cursor.getString(1);
            }while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return finalId;
    }

    /**
     * onPreExecute shows a non-cancelable progress dialog on the UI thread, doInBackground fetches
     * and stores categories off the UI thread, and onPostExecute judges success by counting rows
     * in TourTable.
     */
    public class FetchPicnicCategory extends AsyncTask<String, Void, String> {

        private final ProgressDialog dialog = new ProgressDialog(TourismCategoryActivity.this);
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);

        @Override
        protected String doInBackground(String... Params) {
            CallSoap callSoap = new CallSoap();
            String SOAP_ACTION = "http://tempuri.org/IService/SelectPicnicCategory";
            String OPERATION_NAME = "SelectPicnicCategory";

            String response = callSoap.getPicnicCategory(OPERATION_NAME, SOAP_ACTION);

            if (response != null) {
                try {
                    // Recreate the local category database before filling it with the fetched rows
                    tourCategoryMaster = new TourCategoryMaster(TourismCategoryActivity.this);
                    // The database file is deleted and a new helper made afterwards; that later
                    // instance is the one used for inserts here and for the count in
                    // onPostExecute.
                    context.deleteDatabase("Tour.db");
                    tourCategoryMaster = new TourCategoryMaster(TourismCategoryActivity.this);

                    // The response must be JSON array text of objects; a malformed array or an
                    // object without either key throws JSONException, which stops the loop and
                    // keeps the rows already inserted.
                    JSONArray array = new JSONArray(response);

                    String picid, category;
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        picid = obj.getString(TAG_PICID);
                        category = obj.getString(TAG_CATEGORY);

                        tourCategoryMaster.insertData(picid, category);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // onPostExecute does not inspect this value; it decides success by the row count
            // alone.
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
            dialog.show();

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Skips the dismiss once the activity has been destroyed, since dismissing a dialog of
            // a destroyed window can fail.
            if (!isDestroyed()) dialog.dismiss();

            try {
                // When the response was null the database was never deleted, so rows left from an
                // earlier fetch still count and give the success branch.
                String countQuery = "SELECT  * FROM TourTable";

                SQLiteDatabase database = tourCategoryMaster.getReadableDatabase();
                Cursor cursor = database.rawQuery(countQuery, null);
                int cnt = cursor.getCount();
                cursor.close();
                database.close();

                if (cnt > 0) {
                    SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                    // Marks in preferences that the categories are stored, under pic_cat.
                    editor.putString("pic_cat", "pic_done");
                    editor.commit();
                    Toast.makeText(TourismCategoryActivity.this, "Inserted", Toast.LENGTH_LONG).show();
                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(TourismCategoryActivity.this);
                    alert.setMessage("Please check your internet connection");
                    alert.setCancelable(false);
                    alert.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Try Again restarts this screen with its original intent and no
                            // animation, which keeps the same extras.
                            Intent intent = getIntent();
                            finish();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    alert.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Exit just closes the dialog and this activity; nothing stored is
                            // changed.
                            dialog.dismiss();
                            finish();
                        }
                    });
                    alert.setIcon(R.drawable.app_logo);
                    alert.show();
                }
            } catch (NullPointerException e) {

            }
        }
    }
}
