package com.telreza.hellomaharashtra.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.telreza.hellomaharashtra.R;
import com.telreza.hellomaharashtra.adapter.SubCatAdapter;
import com.telreza.hellomaharashtra.adapter.TalukaAdapter;
import com.telreza.hellomaharashtra.db.CategoryMaster;
import com.telreza.hellomaharashtra.db.DistrictMaster;
import com.telreza.hellomaharashtra.db.SubTalMaster;
import com.telreza.hellomaharashtra.db.TalukaMaster;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoViewAttacher;

public class SubCategory extends AppCompatActivity {
    TextView taluka, title,district,underline;
    ViewFlipper viewFlipper,onlineFlipper;
    String clr;
    ImageView cat_icon;
    LinearLayout linearLayout;
    /**
     * Sub-category names from the "array" extra; the grid adapter is built from this array, so a
     * grid position indexes it directly.
     */
    String[] subcatNames;
    GridView gv;
    ImageButton search, option, close;
    /**
     * Drawable resource id from the "logo" extra; it is shown in cat_icon and passed on unchanged
     * to the contact list screen.
     */
    int logo;
    DistrictMaster districtMaster;
    TalukaMaster talukaMaster;
    CategoryMaster categoryMaster;
    SubTalMaster subTalMaster;
    String cat_name;
    /**
     * DISTRICT holds the district name that showtaluka lists talukas for. The dialogs set it on
     * the UI thread, and FetchOnlineAd reassigns it and the other fields from preferences on a
     * background thread.
     */
    String DISTRICT, TALUKA, SUBTAL, DIST_ID, TAL_ID, SUBTAL_ID, CAT_ID,tal;
    /**
     * Name of the preferences file behind every read and write of the three location keys, so
     * every screen that uses this name sees the same stored location.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * One single-element list per advert image path. doInBackground fills it, onPostExecute reads
     * it, and it is cleared before every fetch.
     */
    List<List<String>> major = new ArrayList<List<String>>();
    private static final String TAG_IMAGE = "image";
    TextView text1;
    /**
     * Holds the zoom attacher for the image most recently opened in boxzoom.
     */
    PhotoViewAttacher mAttacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);
        districtMaster = new DistrictMaster(this);
        talukaMaster = new TalukaMaster(this);
        subTalMaster = new SubTalMaster(this);
        categoryMaster = new CategoryMaster(this);
        viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper1);
        onlineFlipper = (ViewFlipper) findViewById(R.id.onlineflipper);
        title = (TextView) findViewById(R.id.appname);
        district = (TextView) findViewById(R.id.distselect);
        taluka = (TextView) findViewById(R.id.talukaselect);
        underline = (TextView) findViewById(R.id.underline);
        search = (ImageButton) findViewById(R.id.search);
        option = (ImageButton) findViewById(R.id.option);
        cat_icon = (ImageView) findViewById(R.id.cat_icon);
        close = (ImageButton) findViewById(R.id.closebtn);
        linearLayout = (LinearLayout) findViewById(R.id.personalcat);
        text1 = (TextView) findViewById(R.id.text1);
        // The custom font from assets is applied to the title only.
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/ufonts.com_cambria.ttf");
        title.setTypeface(type);
        // Missing keys fall back to "No name defined". DISTRICT is seeded here so showtaluka can
        // list talukas before the user opens any dialog.
        SharedPreferences userdetails = SubCategory.this.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        String shareddistrict = userdetails.getString("DIST_FINAL", "No name defined");
        String sharedtaluka = userdetails.getString("TAL_FINAL", "No name defined");
        String sharedsubtal = userdetails.getString("SUBTAL_FINAL", "No name defined");
        DISTRICT = shareddistrict;
        district.setVisibility(View.VISIBLE);
        district.setText("District - " + shareddistrict);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout.setVisibility(View.GONE);
            }
        });
        // Selecting these views lets a marquee ellipsize set in the layout, if any, scroll the
        // text.
        title.setSelected(true);
        text1.setSelected(true);
        // "-" is the stored marker for "no area"; the dialogs write it when a taluka has at most
        // one area. With the marker the label is just the taluka, e.g. "T1"; otherwise it is "T1 -
        // S1".
        if (sharedsubtal.equals("-")) {
            taluka.setText(sharedtaluka);
        } else {
            taluka.setText(sharedtaluka + " - " + sharedsubtal);
        }

        Bundle extras = getIntent().getExtras();
        // A NullPointerException while reading extras or setting the header ends onCreate early,
        // so the network check, the ad fetch and all click listeners below are skipped.
        if (extras != null) {
            try {
                subcatNames = extras.getStringArray("array");
                clr = extras.getString("color");
                tal = extras.getString("taluka_value");
                cat_name = extras.getString("cat_name");
                logo = extras.getInt("logo");
                cat_icon.setVisibility(View.VISIBLE);
                cat_icon.setImageDrawable(getResources().getDrawable(logo));
                title.setText(cat_name);
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
            } catch (NullPointerException e) {
                return;
            }
        }
        boolean connected;
        // The banner needs three things at once: the district label must equal "District - Satara"
        // (case ignored), the title (set from cat_name) must equal "Food", and there must be an
        // active, connected network.
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            connected = true;
        } else connected = false;
        if (district.getText().toString().equalsIgnoreCase("District - Satara") && title.getText().toString().equalsIgnoreCase("Food") && connected == true) {
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.GONE);
        }
        // The static flipper and underline stay hidden on this screen. onlineFlipper stays hidden
        // until onPostExecute adds at least one advert image.
        viewFlipper.setVisibility(View.GONE);
        underline.setVisibility(View.GONE);
        onlineFlipper.setVisibility(View.GONE);
        // Clears old advert paths before starting the fetch.
        major.clear();
        new FetchOnlineAd().execute();
        text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SubCategory.this,PersonalCategory.class);
                startActivity(intent);
            }
        });
        // Search gets the taluka label exactly as displayed, including any " - area" part, plus
        // the category name, "nothing" as subcat and "cat" as the origin.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SubCategory.this, GlobalSearchActivity.class);
                intent.putExtra("from", "cat");
                intent.putExtra("taluka", taluka.getText().toString());
                intent.putExtra("category", cat_name);
                intent.putExtra("subcat", "nothing");
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });
        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SubCategory.this, Setting.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });
        district.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDistrict();
            }
        });
        taluka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showtaluka();
            }
        });

        // A NullPointerException while finding or filling the grid ends onCreate before the item
        // listener below is attached.
        try{
            gv = (GridView) findViewById(R.id.gridView_sub_category);
            gv.setAdapter(new SubCatAdapter(this, subcatNames, clr));
        }catch (NullPointerException e){
            return;
        }


        // Passes the tapped sub-category along with the displayed taluka label, colour and logo,
        // so the next screen can filter and style itself the same way.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), CategoryContactListActivity.class);
                intent.putExtra("subcat_name", subcatNames[position]);
                intent.putExtra("cat_name", cat_name);
                intent.putExtra("taluka_value", taluka.getText().toString());
                intent.putExtra("color", clr);
                intent.putExtra("logo", logo);
                startActivity(intent);
            }
        });

    }

    /**
     * Opens a grid dialog of every district. Choosing one picks that district's first taluka, and
     * the first area when the taluka has more than one. It saves all three to preferences, updates
     * both labels and re-runs the banner check. Unlike the taluka and area dialogs, it does not
     * start a new advert fetch.
     */
    public void showDistrict() {
        final Dialog dialog = new Dialog(this);
        View view = getLayoutInflater().inflate(
                R.layout.taluka_list, null);
        TextView listname = (TextView) view.findViewById(R.id.nameoflist);
        final GridView gridtaluka = (GridView) view.findViewById(R.id.gridView_taluka);
        listname.setText("Select District");

        // The list keeps table row order, and the same array backs the adapter, so a click
        // position maps straight back to a name here.
        final String[] districtlist = getAllDist();
        gridtaluka.setAdapter(new TalukaAdapter(this, districtlist));
        gridtaluka.setOnItemClickListener(new AdapterView.OnItemClickListener()

                                          {
                                              @Override
                                              public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                  DISTRICT = districtlist[position];
                                                  String dist_id = getDistId(DISTRICT);
                                                  final String[] talukalist = getAllTal(dist_id);
                                                  // A district with no talukas only changes the label
                                                  // to "Select Taluka" and writes nothing. DISTRICT
                                                  // still holds the new name, but the stored keys keep
                                                  // the previous location.
                                                  if(talukalist.length >= 1) {
                                                      String tal = talukalist[0];
                                                      String taluka_id = getTalukaId(tal);
                                                      final String[] subtallist = getAllSubTal(taluka_id);
                                                      // A single area is treated like none. With three
                                                      // areas, the first area is saved and the label reads
                                                      // "T - S". With one area, SUBTAL_FINAL becomes "-"
                                                      // and the label is just "T".
                                                      if(subtallist.length > 1) {
                                                          String subtal = subtallist[0];
                                                          taluka.setText(tal + " - " + subtal);
                                                          SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                                                          editor.putString("DIST_FINAL", DISTRICT);
                                                          editor.putString("TAL_FINAL", tal);
                                                          editor.putString("SUBTAL_FINAL", subtal);
                                                          // commit writes synchronously, so a later
                                                          // FetchOnlineAd reading the preferences sees these
                                                          // values.
                                                          editor.commit();
                                                      }
                                                      else {
                                                          taluka.setText(tal);
                                                          SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                                                          editor.putString("DIST_FINAL", DISTRICT);
                                                          editor.putString("TAL_FINAL", tal);
                                                          editor.putString("SUBTAL_FINAL", "-");
                                                          editor.commit();
                                                      }
                                                  }
                                                  else {
                                                      taluka.setText("Select Taluka");
                                                  }
                                                  // The label is updated before the banner check
                                                  // because that check reads the label text, not
                                                  // DISTRICT.
                                                  district.setText("District - " + districtlist[position]);
                                                  boolean connected;
                                                  ConnectivityManager connectivityManager = (ConnectivityManager) SubCategory.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                                                  NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                                                  if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                                                      connected = true;
                                                  } else connected = false;
                                                  if (district.getText().toString().equalsIgnoreCase("District - Satara") && title.getText().toString().equalsIgnoreCase("Food") && connected == true) {
                                                      linearLayout.setVisibility(View.VISIBLE);
                                                  }else {
                                                      linearLayout.setVisibility(View.GONE);
                                                  }
                                                  dialog.dismiss();
                                              }
                                          }

        );

        // requestWindowFeature must be called before content is set on the dialog. The layout then
        // spans the full width and wraps its height.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Runs every time the screen returns to the foreground. It re-reads the stored location so
     * values saved while it was hidden show up, repeats the banner check and starts a fresh advert
     * fetch.
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences userdetails = SubCategory.this.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        String shareddistrict = userdetails.getString("DIST_FINAL", "No name defined");
        String sharedtaluka = userdetails.getString("TAL_FINAL", "No name defined");
        String sharedsubtal = userdetails.getString("SUBTAL_FINAL", "No name defined");
        DISTRICT = shareddistrict;
        district.setVisibility(View.VISIBLE);
        district.setText("District - " + shareddistrict);
        if (sharedsubtal.equals("-")) {
            taluka.setText(sharedtaluka);
        } else {
            taluka.setText(sharedtaluka + " - " + sharedsubtal);
        }
        boolean connected;
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            connected = true;
        } else connected = false;
        if (district.getText().toString().equalsIgnoreCase("District - Satara") && title.getText().toString().equalsIgnoreCase("Food") && connected == true) {
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.GONE);
        }
        major.clear();
        new FetchOnlineAd().execute();
    }

    /**
     * Lists the talukas of the district named in DISTRICT. A taluka with more than one area opens
     * showsubtaluka to pick the area. Otherwise the taluka is saved with the "-" area marker, the
     * flipper is hidden and adverts are fetched again.
     */
    public void showtaluka() {

        final Dialog dialog = new Dialog(this);
        View view = getLayoutInflater().inflate(
                R.layout.taluka_list, null);
        TextView listname = (TextView) view.findViewById(R.id.nameoflist);

        final GridView gridtaluka = (GridView) view.findViewById(R.id.gridView_taluka);
        listname.setText("Select Taluka");

        // Converts DISTRICT to its id, then to taluka names. A name with no matching row gives an
        // empty id from getDistId.
        String dist_id = getDistId(DISTRICT);
        final String[] talukalist = getAllTal(dist_id);
        gridtaluka.setAdapter(new TalukaAdapter(this, talukalist));
        gridtaluka.setOnItemClickListener(new AdapterView.OnItemClickListener()

                                          {
                                              @Override
                                              public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                  String taluka_nm = talukalist[position];
                                                  String taluka_id = getTalukaId(taluka_nm);
                                                  final String[] subtallist = getAllSubTal(taluka_id);
                                                  if (subtallist.length > 1) {
                                                      // The taluka name is handed on so the area dialog
                                                      // can save it with the chosen area. This dialog is
                                                      // dismissed at the end of the click, leaving only
                                                      // the area dialog open.
                                                      showsubtaluka(subtallist, taluka_nm);
                                                  } else {
                                                      taluka.setText(talukalist[position]);
                                                      SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                                                      editor.putString("DIST_FINAL", DISTRICT);
                                                      editor.putString("TAL_FINAL", talukalist[position]);
                                                      editor.putString("SUBTAL_FINAL", "-");
                                                      editor.commit();
                                                      // The flipper is hidden before the fetch;
                                                      // onPostExecute shows it again only when at least
                                                      // one image comes back.
                                                      onlineFlipper.setVisibility(View.GONE);
                                                      major.clear();
                                                      new FetchOnlineAd().execute();
                                                      dialog.dismiss();
                                                  }
                                                  boolean connected;
                                                  ConnectivityManager connectivityManager = (ConnectivityManager) SubCategory.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                                                  NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                                                  if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                                                      connected = true;
                                                  } else connected = false;
                                                  // The banner check reads the district label, which
                                                  // this dialog does not change, so only the network
                                                  // state can change the outcome here.
                                                  if (district.getText().toString().equalsIgnoreCase("District - Satara") && title.getText().toString().equalsIgnoreCase("Food") && connected == true) {
                                                      linearLayout.setVisibility(View.VISIBLE);
                                                  }else {
                                                      linearLayout.setVisibility(View.GONE);
                                                  }
                                                  dialog.dismiss();
                                              }
                                          }

        );
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Reads every DistricTable row and returns column index 2 of each, which the dialogs treat as
     * the district name. The array is sized from the cursor count, so an empty table gives an
     * empty array. Columns are read by position, so the result depends on the table's column
     * order.
     */
    public String[] getAllDist() {
        String selectQuery = "SELECT * FROM DistricTable";
        SQLiteDatabase db = districtMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        String[] array = new String[cursor.getCount()];
        int i = 0;
        if (cursor.moveToFirst()) {
            do {
                array[i] = cursor.getString(2);
                i++;
            } while (cursor.moveToNext());
        }
        // Each helper opens and closes its own cursor and database handle, so callers can chain
        // lookups without holding any of them.
        cursor.close();
        db.close();
        return array;
    }

    /**
     * Shows the area names of one taluka. Tapping an area saves the district, the taluka and that
     * area, sets the label to "taluka - area", re-runs the banner check and refetches adverts for
     * the new location.
     */
    public void showsubtaluka(final String[] list, final String taluka_nm) {
        final Dialog dialog = new Dialog(this);
        View view = getLayoutInflater().inflate(
                R.layout.taluka_list, null);
        TextView listname = (TextView) view.findViewById(R.id.nameoflist);
        final GridView gridtaluka = (GridView) view.findViewById(R.id.gridView_taluka);
        listname.setText("Select Area");

        // The list comes from getAllSubTal, and it has more than one entry whenever showtaluka
        // opens this dialog.
        gridtaluka.setAdapter(new TalukaAdapter(this, list));
        gridtaluka.setOnItemClickListener(new AdapterView.OnItemClickListener()

                                          {
                                              @Override
                                              public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                  String subtaluka_nm = list[position];
                                                  taluka.setText(taluka_nm + " - " + subtaluka_nm);
                                                  SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                                                  editor.putString("DIST_FINAL", DISTRICT);
                                                  editor.putString("TAL_FINAL", taluka_nm);
                                                  editor.putString("SUBTAL_FINAL", subtaluka_nm);
                                                  editor.commit();
                                                  onlineFlipper.setVisibility(View.GONE);
                                                  boolean connected;
                                                  ConnectivityManager connectivityManager = (ConnectivityManager) SubCategory.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                                                  NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                                                  if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                                                      connected = true;
                                                  } else connected = false;
                                                  if (district.getText().toString().equalsIgnoreCase("District - Satara") && title.getText().toString().equalsIgnoreCase("Food") && connected == true) {
                                                      linearLayout.setVisibility(View.VISIBLE);
                                                  }else {
                                                      linearLayout.setVisibility(View.GONE);
                                                  }
                                                  major.clear();
                                                  new FetchOnlineAd().execute();
                                                  dialog.dismiss();
                                              }
                                          }

        );
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Returns column 1 of the TalukaTable row whose name matches. The name is bound as a
     * parameter. When several rows share the name the loop keeps the last one, and no match
     * returns "".
     */
    public String getTalukaId(String tal_name) {
        String finalId = "";
        String selectQuery = "SELECT * FROM TalukaTable WHERE TALUKA_NAME = ?";
        SQLiteDatabase db = talukaMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(tal_name)});
        if (cursor.moveToFirst()) {
            do {
                finalId = cursor.getString(1);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return finalId;
    }

    /**
     * Returns column 2 (the name) of every TalukaTable row whose DIST_ID equals dist_id, in table
     * order. The id is bound as a parameter. No match gives an empty array,
     * which showDistrict answers with "Select Taluka".
     */
    public String[] getAllTal(String dist_id) {
        String selectQuery = "SELECT * FROM TalukaTable WHERE DIST_ID = ?";
        SQLiteDatabase db = talukaMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{dist_id});
        String[] array = new String[cursor.getCount()];
        int i = 0;
        if (cursor.moveToFirst()) {
            do {
                array[i] = cursor.getString(2);
                i++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return array;
    }

    /**
     * Returns the area names (column 2) for one taluka id, in table order. Callers compare the
     * length with 1: a single area counts as no area choice.
     */
    public String[] getAllSubTal(String tal_id) {
        String selectQuery = "SELECT * FROM SubTalTable WHERE TAL_ID = ?";
        SQLiteDatabase db = subTalMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{tal_id});
        String[] array = new String[cursor.getCount()];
        int i = 0;
        if (cursor.moveToFirst()) {
            do {
                array[i] = cursor.getString(2);
                i++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return array;
    }

    /**
     * Same lookup pattern as getTalukaId, on DistricTable: it returns column 1 of the last row
     * with that name, or "" when no row matches.
     */
    public String getDistId(String dist_name) {
        String finalId = "";
        String selectQuery = "SELECT * FROM DistricTable WHERE DIST_NAME = ?";
        SQLiteDatabase db = districtMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(dist_name)});
        if (cursor.moveToFirst()) {
            do {
                finalId = cursor.getString(1);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return finalId;
    }

    /**
     * Used by FetchOnlineAd to turn cat_name into the category id sent with the advert request. It
     * returns "" when no row matches.
     */
    public String getCategoryId(String category_name) {
        String finalId = "";
        String selectQuery = "SELECT * FROM CategoryTable WHERE CAT_NAME = ?";
        SQLiteDatabase db = categoryMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(category_name)});
        if (cursor.moveToFirst()) {
            do {
                finalId = cursor.getString(1);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return finalId;
    }

    /**
     * Used when the stored area is the "-" marker. It returns column 1 of the last area row for
     * the taluka, which for a taluka with exactly one area is that area's id. A taluka with no
     * areas gives "".
     */
    public String getSubTalIdOnTalId(String tal_id) {
        String finalId = "";
        String selectQuery = "SELECT * FROM SubTalTable WHERE TAL_ID = ?";
        SQLiteDatabase db = subTalMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{tal_id});
        if (cursor.moveToFirst()) {
            do {
                finalId = cursor.getString(1);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return finalId;
    }

    /**
     * Finds an area id by its name alone. When several talukas share an area name, the last
     * matching row wins.
     */
    public String getSubTalIdOnSubTalName(String subTal_name) {
        String finalId = "";
        String selectQuery = "SELECT * FROM SubTalTable WHERE SUBTAL_NAME = ?";
        SQLiteDatabase db = subTalMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(subTal_name)});
        if (cursor.moveToFirst()) {
            do {
                finalId = cursor.getString(1);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return finalId;
    }

    /**
     * Shows a tapped advert image full-width in a dialog with pinch zoom. The previous and next
     * buttons are hidden because only one image is shown.
     */
    public void boxzoom(ImageView iv){
        final Dialog dialog = new Dialog(this);
        View view = getLayoutInflater().inflate(R.layout.zoom_layout, null);
        // A transparent window background lets only the image and the layout's own background
        // show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final ViewFlipper zoomFlipper = (ViewFlipper) view.findViewById(R.id.img1);
        ImageButton nextimg = (ImageButton) view.findViewById(R.id.next1);
        ImageButton previmg = (ImageButton) view.findViewById(R.id.prev1);
        nextimg.setVisibility(View.GONE);
        previmg.setVisibility(View.GONE);
        // The cast requires the view's current drawable to be a BitmapDrawable; any other drawable
        // type throws ClassCastException here.
        Bitmap bm=((BitmapDrawable)iv.getDrawable()).getBitmap();
        // A fresh ImageView takes the bitmap so the original view can stay in onlineFlipper,
        // because a view can have only one parent.
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(bm);
        if(imageView.getParent()!=null) {
            ((ViewGroup)imageView.getParent()).removeView(imageView);
        }
        zoomFlipper.addView(imageView);
        // The attacher adds pinch and double-tap zoom to the copied image view and is kept in
        // mAttacher.
        mAttacher = new PhotoViewAttacher(imageView);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Loads advert images for the stored location and category. onPreExecute clears major on the
     * UI thread. doInBackground resolves the stored names to ids through the SQLite helpers, calls
     * CallSoap.getOnlineAds and parses the JSON reply into found. onPostExecute then copies found
     * into major and replaces onlineFlipper's views with one ImageView per path, so only the latest
     * reply's adverts show.
     */
    public class FetchOnlineAd extends AsyncTask<String, Void, String> {
        private final ProgressDialog dialog = new ProgressDialog(SubCategory.this);
        // filled on the worker thread; major is changed on the UI thread only
        private final List<List<String>> found = new ArrayList<List<String>>();
        String tal_on = taluka.getText().toString();

        @Override
        protected String doInBackground(String... arg0) {
            CallSoap callSoap = new CallSoap();
            String SOAP_ACTION = "http://tempuri.org/IService/GetAdvertiseOnlineDataOnDist_tal_subtal_cat";
            String OPERATION_NAME = "GetAdvertiseOnlineDataOnDist_tal_subtal_cat";
            SharedPreferences userdetails = SubCategory.this.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
            // These activity fields are written from the background thread. The location dialogs
            // also set DISTRICT on the UI thread.
            DISTRICT = userdetails.getString("DIST_FINAL", "No name defined");
            TALUKA = userdetails.getString("TAL_FINAL", "No name defined");
            SUBTAL = userdetails.getString("SUBTAL_FINAL", "No name defined");
            DIST_ID = getDistId(DISTRICT);
            TAL_ID = getTalukaId(TALUKA);
            // With the "-" area marker there is no area name to look up, so the area id is taken
            // from the taluka's own area rows.
            if (SUBTAL.equals("-")) {
                SUBTAL_ID = getSubTalIdOnTalId(TAL_ID);
            } else SUBTAL_ID = getSubTalIdOnSubTalName(SUBTAL);
            CAT_ID = getCategoryId(cat_name);
            // Every lookup must have found a row. An empty id makes parseInt throw
            // NumberFormatException, which ends the task without a result.
            int distid, talid, subtalid, catid;
            try {
                distid = Integer.parseInt(DIST_ID);
                talid = Integer.parseInt(TAL_ID);
                subtalid = Integer.parseInt(SUBTAL_ID);
                catid = Integer.parseInt(CAT_ID);
            } catch (NumberFormatException e) {
                return null;
            }
            String response = callSoap.getOnlineAds(OPERATION_NAME, SOAP_ACTION, distid, talid, subtalid, catid);
            // A null reply leaves found empty, so onPostExecute adds no images and the flipper
            // stays hidden.
            if (response != null) {
                try {
                    // Cleared right before filling, so only entries from this reply are kept.
                    found.clear();
                    JSONArray array1 = new JSONArray(response);
                    for (int i=0;i<array1.length();i++){
                        JSONObject obj1 = array1.getJSONObject(i);
                        String on_img = obj1.getString(TAG_IMAGE);
                        List<String> list = new ArrayList<String>();
                        list.add(on_img);
                        found.add(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            major.clear();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            //online slider
            if (!isDestroyed()) dialog.dismiss();
            onlineFlipper.removeAllViews();
            major.clear();
            major.addAll(found);
            // Each entry is a one-element list, so toString gives "[path]" and removing the
            // brackets recovers the path. For example, "[/img/a.jpg]" becomes "/img/a.jpg", and
            // substring(1) drops the first character to give "img/a.jpg", which is appended to the
            // fixed base address.
            for (int i = 0; i < major.size(); i++) {
                // The flipper becomes visible only when the loop runs at least once, that is, when
                // the reply held at least one image.
                onlineFlipper.setVisibility(View.VISIBLE);
                String img = major.get(i).toString().replace("[", "").replace("]", "");
                final ImageView imageView = new ImageView(SubCategory.this);
                String imagePath = img.substring(1);
                // fit() scales the image to the view's size, and the placeholder shows until the
                // download completes.
                Picasso.with(SubCategory.this).load("http://ads.example"+imagePath).fit().placeholder(R.drawable.placeholder).into(imageView);
                // Tapping an advert opens it in the zoom dialog, which copies whatever bitmap the
                // view currently holds.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boxzoom(imageView);
                    }
                });
                // Views are appended in reply order, so the flipper shows the adverts in the order
                // the service returned them.
                onlineFlipper.addView(imageView);
            }
        }
    }


}
