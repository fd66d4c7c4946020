/*
 * Shows the contacts of one category and sub-category for a chosen district and taluka (and
 * optionally a sub-taluka). The contacts come either from the local ContactTable ("offline") or
 * from a SOAP service ("online"). The district, taluka and sub-taluka dialogs save the choice in
 * shared preferences under DIST_FINAL, TAL_FINAL and SUBTAL_FINAL, then reload the list.
 * FetchOnline reads those keys back and turns the names into numeric ids through the lookup
 * helpers. The shared mListDetails list is cleared before each load and handed to a fresh
 * ImageAdapter afterwards. A like tap runs UpdateLikes, which on success starts InsertLikes, and
 * the liked id is stored in LikesDb so rows show their liked state.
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
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.telreza.hellomaharashtra.R;
import com.telreza.hellomaharashtra.adapter.TalukaAdapter;
import com.telreza.hellomaharashtra.db.CategoryMaster;
import com.telreza.hellomaharashtra.db.ContactMaster;
import com.telreza.hellomaharashtra.db.DistrictMaster;
import com.telreza.hellomaharashtra.db.LikesDb;
import com.telreza.hellomaharashtra.db.SubCategoryMaster;
import com.telreza.hellomaharashtra.db.SubTalMaster;
import com.telreza.hellomaharashtra.db.TalukaMaster;
import com.telreza.hellomaharashtra.setget.ContactsSG;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryContactListActivity extends AppCompatActivity {

    // //////////////////////////////////////////////////////////////////////////////////////////////////// //
    /******************************************* Variables ********************************************/
    // //////////////////////////////////////////////////////////////////////////////////////////////////// //

    public static final String MY_PREFS_NAME = "MyPrefsFile";

    //DATABASE VARIABLE ON CONTACTS

    public ArrayList<ContactsSG> mListDetails = new ArrayList<>();
    /**
     * Each load builds a new adapter instead of refreshing this one; FetchOnline only uses it to
     * notify that the shared list was emptied while a fetch is running.
     */
    ImageAdapter mImageAdapter = null;

    //XML Components
    ListView mListView = null;

    /**
     * Each database helper below is opened for reading inside a lookup and closed again before
     * that lookup returns, so no connection is held between calls.
     */
    private ContactMaster mContactMaster;

    private DistrictMaster mDistrictMaster;

    private TalukaMaster mTalukaMaster;

    private SubTalMaster mSubTalMaster;

    private CategoryMaster mCategoryMaster;

    private SubCategoryMaster mSubCategoryMaster;

    private LikesDb mLikesDb;

    private Context context;


    //TAG
    private static final String TAG_CUSTID = "ID";
    /**
     * Keys of each JSON object in the online response array; they are read with getString, so an
     * object missing any of them throws JSONException and ends parsing.
     */
    private static final String TAG_CATEGORY = "Category";
    private static final String TAG_SUBCAT = "SubCategory";
    private static final String TAG_DISTRICT = "District";
    private static final String TAG_TALUKA = "Taluka";
    private static final String TAG_SUBTAL = "SubTaluka";
    private static final String TAG_NAME = "Name";
    private static final String TAG_ADDRESS = "Address";
    private static final String TAG_LIKES = "likes";
    private static final String TAG_MOBILE = "Mob_num";
    private static final String TAG_EMAIL = "EmailId";
    private static final String TAG_FIRM = "Firm_name";
    private static final String TAG_DESC = "Description";
    private static final String TAG_LAND = "landline";
    private static final String TAG_FAX = "fax";
    private static final String TAG_WEB = "website";
    private static final String TAG_STATE = "paidUnpaid";
    private static final String TAG_PHOTO1 = "photo1";
    private static final String TAG_PHOTO2 = "photo2";
    private static final String TAG_PHOTO3 = "photo3";

    //Radio Buttons
    private RadioButton mRadio_btn_offline;

    private RadioButton mRadio_btn_online;

    /**
     * This button only ever shows a toast; it never changes the list or the mode.
     */
    private RadioButton mRadio_btn_near_me;

    //View Flippers
    private ViewFlipper mViewFlipper;

    private TextView mTextView_title;

    private TextView mTextView_taluka;

    private TextView mTextView_district;

    private TextView mTextView_underLine;

    private RadioGroup mRadioGroup;

    private ImageButton mImg_btn_search;

    private ImageButton mImg_btn_option;

    private ImageView mImg_category_icon;

    //Variable
    private String mUser_State;

    /**
     * District saved under MYDIST. The offline button is shown only while the current district
     * equals it, ignoring case.
     */
    private String mDefault_District;

    /**
     * Holds "ONLINE" or "OFFLINE", the source the list was last loaded from; after a district,
     * taluka or area pick, or a successful like, it decides whether to query the local table or
     * start FetchOnline.
     */
    private String mNetwork_Type;

    private String mCategory_name;

    private String mSub_category_name;

    private String mTaluka_name;

    /**
     * Written on the UI thread by the district dialog and overwritten from preferences on
     * FetchOnline's worker thread.
     */
    private String mDistrict_name;

    private String mSubTaluka_name;

    /**
     * Set only from the "color" extra and passed to Color.parseColor in many places, so it must be
     * a colour string such as "#7d7e7d".
     */
    private String mBackground_color;

    /**
     * The id fields hold the text of a looked-up row's second column, or "" when no row matched;
     * an empty id makes FetchOnline end without results.
     */
    private String mCategory_Id;

    private String mSubCategory_Id;

    private String mTaluka_Id;

    private String mDistrict_Id;

    private String mSubTaluka_Id;

    // //////////////////////////////////////////////////////////////////////////////////////////////////// //
    /******************************************** Methods *********************************************/
    // //////////////////////////////////////////////////////////////////////////////////////////////////// //

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);

        //Object Creation

        mContactMaster = new ContactMaster(this);

        mDistrictMaster = new DistrictMaster(this);

        mTalukaMaster = new TalukaMaster(this);

        mSubTalMaster = new SubTalMaster(this);

        mCategoryMaster = new CategoryMaster(this);

        mSubCategoryMaster = new SubCategoryMaster(this);

        mLikesDb = new LikesDb(this);

        context = this;

        //XML Components Object creation

        mListView = (ListView) findViewById(R.id.listview);

        mRadio_btn_offline = (RadioButton) findViewById(R.id.button_offline);

        mRadio_btn_online = (RadioButton) findViewById(R.id.button_online);

        mRadio_btn_near_me = (RadioButton) findViewById(R.id.button_nearme);

        mViewFlipper = (ViewFlipper) findViewById(R.id.viewflipper1);

        mTextView_title = (TextView) findViewById(R.id.appname);

        mTextView_taluka = (TextView) findViewById(R.id.talukaselect);

        mTextView_district = (TextView) findViewById(R.id.distselect);

        mTextView_underLine = (TextView) findViewById(R.id.underline);

        mImg_btn_search = (ImageButton) findViewById(R.id.search);

        mImg_btn_option = (ImageButton) findViewById(R.id.option);

        mImg_category_icon = (ImageView) findViewById(R.id.cat_icon);

        mRadioGroup = (RadioGroup) findViewById(R.id.radioCustomer);

        //Widget settings
        mTextView_title.setSelected(true);

        mViewFlipper.setVisibility(View.GONE);

        //Hide underline
        mTextView_underLine.setVisibility(View.GONE);

        mRadio_btn_offline.setVisibility(View.GONE);

        // With the offline button gone the row's weight sum drops to 0.66; it goes back to 1
        // whenever that button is made visible, so the sum follows the buttons actually shown.
        mRadioGroup.setWeightSum(0.66f);

        //Variable
        mUser_State = "OFF";

        // Online is the default mode; it becomes offline below only when the saved district is the
        // home district.
        mNetwork_Type = "ONLINE";

        //Font Creation

        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/" + "ufonts.com_cambria.ttf");

        mTextView_title.setTypeface(type);

        // The selection shown at start is the last one a dialog committed, so the screen reopens
        // on the same place.
        SharedPreferences userdetails = this.getSharedPreferences(MY_PREFS_NAME, this.MODE_PRIVATE);

        //Get Saved value
        String shareddistrict = userdetails.getString("DIST_FINAL", "No name defined");
        // When a key is missing the fallback text is "No name defined", which matches no table
        // row, so the id lookups return "".
        String sharedtaluka = userdetails.getString("TAL_FINAL", "No name defined");
        String sharedsubtal = userdetails.getString("SUBTAL_FINAL", "No name defined");
        mDefault_District = userdetails.getString("MYDIST", "No name defined");

        //Make Offline button

        mDistrict_name = shareddistrict;
        // Called with the saved name, which may be the fallback text; an unmatched name gives "".
        mDistrict_Id = getDistId(mDistrict_name);
        mTextView_district.setVisibility(View.VISIBLE);
        mTextView_district.setText("District - " + mDistrict_name);

        // The offline button appears only in the home district, and mUser_State records that it is
        // visible.
        if (mDefault_District.equalsIgnoreCase(mDistrict_name)) {
            mRadio_btn_offline.setVisibility(View.VISIBLE);
            mRadioGroup.setWeightSum(1);
            mUser_State = "ON";
        }

        // "-" is the stored marker for "no sub-taluka". The label is "Taluka" or "Taluka -
        // SubTaluka", the same format displayOfflineContacts rebuilds from each row before
        // comparing.
        if (sharedsubtal.equals("-")) {
            mTextView_taluka.setText(sharedtaluka);
        } else {
            mTextView_taluka.setText(sharedtaluka + " - " + sharedsubtal);
        }

        Bundle extras = getIntent().getExtras();


        if (extras != null) {
            try {
                // The only place mBackground_color is assigned; everything below that colours
                // views relies on this extra.
                mBackground_color = extras.getString("color");
                mCategory_name = extras.getString("cat_name");
                mSub_category_name = extras.getString("subcat_name");
                String prev_taluka = extras.getString("taluka_value");
                int logo = extras.getInt("logo");

                mImg_category_icon.setVisibility(View.VISIBLE);

                // The logo extra is a drawable resource id; getInt gives 0 when the key is absent.
                mImg_category_icon.setImageDrawable(getResources().getDrawable(logo));

                mTextView_title.setText(mCategory_name + " - " + mSub_category_name);
                mTextView_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

                // Copying the "Select Taluka" placeholder into the label makes every later load
                // handler refuse to run until a taluka is picked.
                if (prev_taluka.equalsIgnoreCase("Select Taluka")) {
                    mTextView_taluka.setText(prev_taluka);
                }

            } catch (NullPointerException e) {
                // A null string extra, for example a missing taluka_value, ends onCreate here,
                // before the buttons are coloured, the listeners are set or any list is loaded.
                return;
            }
        }



        // At first all three buttons take the category colour; each load path afterwards paints
        // its own button in that colour and the other two grey.
        GradientDrawable btnShape = (GradientDrawable) mRadio_btn_offline.getBackground();
        btnShape.setColor(Color.parseColor(mBackground_color));
        GradientDrawable btnShape1 = (GradientDrawable) mRadio_btn_online.getBackground();
        btnShape1.setColor(Color.parseColor(mBackground_color));
        GradientDrawable btnShape2 = (GradientDrawable) mRadio_btn_near_me.getBackground();
        btnShape2.setColor(Color.parseColor(mBackground_color));


        //Check for online and offline state

        if (mUser_State.equalsIgnoreCase("ON")) {

            // In the home district the screen opens on the local table; the list is cleared first
            // because displayOfflineContacts only appends.
            mNetwork_Type = "OFFLINE";

            mListDetails.clear();
            displayOfflineContacts();
        } else {

            // execute runs onPreExecute on this thread before it returns, so the list is already
            // emptied; the results arrive later in onPostExecute from the task's own list.
            new FetchOnline().execute();

            mNetwork_Type = "ONLINE";

            mListDetails.clear();
        }

        //Listener to offline button

        mRadio_btn_offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The mode is switched before the taluka check, so it reads "OFFLINE" even when
                // the toast blocks the load.
                mNetwork_Type = "OFFLINE";

                String tal = mTextView_taluka.getText().toString();
                // "Select Taluka" in the label means no taluka is chosen yet, and nothing is
                // loaded until one is.
                if (tal.equalsIgnoreCase("Select Taluka")) {

                    Toast.makeText(CategoryContactListActivity.this, "Please Select Taluka", Toast.LENGTH_LONG).show();
                } else {
                    mListDetails.clear();
                    displayOfflineContacts();
                }
            }
        });

        //Listener ro online button
        mRadio_btn_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mNetwork_Type = "ONLINE";

                String tal = mTextView_taluka.getText().toString();
                if (tal.equalsIgnoreCase("Select Taluka")) {

                    Toast.makeText(CategoryContactListActivity.this, "Please Select Taluka", Toast.LENGTH_LONG).show();
                } else {

                    // The online button takes the category colour and the other two the grey
                    // "#7d7e7d"; FetchOnline.onPreExecute paints the same pattern again.
                    GradientDrawable btnShape = (GradientDrawable) mRadio_btn_offline.getBackground();
                    btnShape.setColor(Color.parseColor("#7d7e7d"));
                    GradientDrawable btnShape1 = (GradientDrawable) mRadio_btn_online.getBackground();
                    btnShape1.setColor(Color.parseColor(mBackground_color));
                    GradientDrawable btnShape2 = (GradientDrawable) mRadio_btn_near_me.getBackground();
                    btnShape2.setColor(Color.parseColor("#7d7e7d"));

                    String taluka_tv = mTextView_taluka.getText().toString();

                    if (taluka_tv.equalsIgnoreCase("Select Taluka")) {

                        Toast.makeText(CategoryContactListActivity.this, "Please Select Taluka", Toast.LENGTH_LONG).show();
                    } else {

                        new FetchOnline().execute();

                        mListDetails.clear();
                    }
                }

            }
        });

        mRadio_btn_near_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(CategoryContactListActivity.this, "Feature coming soon...", Toast.LENGTH_LONG).show();
            }
        });

        //When Click on SearchButton

        mImg_btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The search screen receives the taluka label exactly as shown, including any " -
                // SubTaluka" suffix, along with the category and sub-category names.
                Intent intent = new Intent(CategoryContactListActivity.this, GlobalSearchActivity.class);
                intent.putExtra("from", "sub");
                intent.putExtra("taluka", mTextView_taluka.getText().toString());
                intent.putExtra("category", mCategory_name);
                intent.putExtra("subcat", mSub_category_name);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });

        //When click on Option Button

        mImg_btn_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(CategoryContactListActivity.this, Setting.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });

        mTextView_taluka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the taluka or district label opens the matching picker dialog.
                showTaluka();
            }
        });

        mTextView_district.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showDistrict();
            }
        });

    }


    //District Selection

    public void showDistrict() {


        // Opens a grid of all districts. Picking one also picks that district's first taluka, and
        // that taluka's first area when it has more than one. The picker saves this to
        // preferences, shows or hides the offline button, and reloads the list. For example,
        // picking a district with talukas [X, Y], where X has areas [P, Q], saves X and P and
        // shows "X - P".
        final Dialog dialog = new Dialog(this);

        View view = getLayoutInflater().inflate(R.layout.taluka_list, null);
        final TextView textView_listName = (TextView) view.findViewById(R.id.nameoflist);
        final GridView gridView_district_list = (GridView) view.findViewById(R.id.gridView_taluka);

        // Names come in table row order, so the position clicked in the grid indexes straight into
        // this array.
        final String[] districtlist = getAllDist();

        textView_listName.setText("Select District");

        gridView_district_list.setAdapter(new TalukaAdapter(this, districtlist));

        gridView_district_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {


                // Set first because the offline check and the saved DIST_FINAL below both read it.
                mDistrict_name = districtlist[position];

                //To get id and then fetch taluka list
                String dist_id = getDistId(mDistrict_name);

                //GetTaluka
                String[] talukalist = getAllTal(dist_id);

                //Reset Textview of taluka

                if (talukalist.length >= 1) {

                    // The first taluka in query order becomes the default.
                    String taluka = talukalist[0];
                    String taluka_id = getTalukaId(taluka);

                    String[] subtallist = getAllSubTal(taluka_id);

                    // An area is chosen only when more than one exists. With exactly one, "-" is
                    // saved, and FetchOnline then finds the area id by the taluka id instead of by
                    // name.
                    if (subtallist.length > 1) {

                        String subtal = subtallist[0];

                        mTextView_taluka.setText(taluka + " - " + subtal);

                        // commit writes synchronously, so FetchOnline, which reads these keys on
                        // its worker thread, sees the new district rather than the old one.
                        SharedPreferences.Editor editor1 = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                        editor1.putString("DIST_FINAL", mDistrict_name);
                        editor1.putString("TAL_FINAL", taluka);
                        editor1.putString("SUBTAL_FINAL", subtal);
                        editor1.commit();


                    } else {
                        mTextView_taluka.setText(taluka);

                        SharedPreferences.Editor editor1 = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                        editor1.putString("DIST_FINAL", mDistrict_name);
                        editor1.putString("TAL_FINAL", taluka);
                        editor1.putString("SUBTAL_FINAL", "-");
                        editor1.commit();
                    }
                } else {

                    // A district with no talukas gets the placeholder label, and the saved keys
                    // are not changed in this case.
                    mTextView_taluka.setText("Select Taluka");
                }

                mListDetails.clear();

                mTextView_district.setText("District - " + districtlist[position]);

                // Entering the home district shows the offline button and keeps the current mode.
                if (mDefault_District.equalsIgnoreCase(mDistrict_name)) {

                    mRadio_btn_offline.setVisibility(View.VISIBLE);
                    mRadioGroup.setWeightSum(1);
                    mUser_State = "ON";


                    // A user who was online stays online; otherwise the local table is queried for
                    // the new taluka.
                    if (mNetwork_Type.equalsIgnoreCase("ONLINE")) {
                        new FetchOnline().execute();

                        mListDetails.clear();
                    } else {
                        mNetwork_Type = "OFFLINE";
                        mListDetails.clear();

                        displayOfflineContacts();
                    }

                } else {

                    // Outside the home district only online data exists, so the offline button is
                    // hidden and the mode is forced to "ONLINE".
                    mRadio_btn_offline.setVisibility(View.GONE);
                    mRadioGroup.setWeightSum(0.66f);
                    mUser_State = "OFF";

                    mNetwork_Type = "ONLINE";

                    new FetchOnline().execute();

                    mListDetails.clear();
                }

                dialog.dismiss();
            }
        });

        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        // The layout is set after setContentView so the dialog spans the full screen width.
        dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    //Taluka Selection

    public void showTaluka() {

        // Lists the talukas of the current district. A taluka with more than one area opens the
        // area picker, which saves and reloads; any other taluka is saved with "-" as its area and
        // the list is reloaded in the current mode.
        final Dialog dialog = new Dialog(this);

        View view = getLayoutInflater().inflate(R.layout.taluka_list, null);
        final TextView textView_listName = (TextView) view.findViewById(R.id.nameoflist);
        final GridView gridView_talukaList = (GridView) view.findViewById(R.id.gridView_taluka);

        textView_listName.setText("Select Taluka");

        // The id is looked up again from the name because the district dialog or FetchOnline may
        // have changed mDistrict_name since the last lookup.
        mDistrict_Id = getDistId(mDistrict_name);

        final String[] talukalist = getAllTal(mDistrict_Id);

        gridView_talukaList.setAdapter(new TalukaAdapter(this, talukalist));

        gridView_talukaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String taluka_name = talukalist[position];

                String taluka_id = getTalukaId(taluka_name);

                String[] subTaluka_list = getAllSubTal(taluka_id);

                // Nothing is saved here for a taluka with several areas; preferences change only
                // once an area is picked in the next dialog.
                if (subTaluka_list.length > 1) {
                    showSubTaluka(subTaluka_list, taluka_name);

                } else {

                    mTextView_taluka.setText(talukalist[position]);

                    SharedPreferences.Editor editor1 = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                    editor1.putString("DIST_FINAL", mDistrict_name);
                    editor1.putString("TAL_FINAL", talukalist[position]);
                    editor1.putString("SUBTAL_FINAL", "-");
                    editor1.commit();

                    mListDetails.clear();

                    // In offline mode the list is rebuilt from the local table using the label
                    // just set.
                    if (mNetwork_Type.equalsIgnoreCase("OFFLINE")) {

                        mListDetails.clear();
                        displayOfflineContacts();
                    } else {

                        String taluka_tv = mTextView_taluka.getText().toString();

                        if (taluka_tv.equalsIgnoreCase("Select Taluka")) {

                            Toast.makeText(CategoryContactListActivity.this, "Please Select Taluka", Toast.LENGTH_LONG).show();
                        } else {

                            new FetchOnline().execute();

                            mListDetails.clear();
                        }


                    }

                    dialog.dismiss();
                }

                // Dismissing a Dialog that is already dismissed has no effect, so the taluka path
                // may reach both calls safely.
                dialog.dismiss();
            }
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    //To get dist id
    public String getDistId(String dist_name) {

        // Looks up a district id by name and returns the second column of the last matching row,
        // or "" when none match. The column is taken by position in SELECT *, so it depends on the
        // table's column order.
        String finalId = "";
        // Select All Query
        String selectQuery = "SELECT * FROM DistricTable WHERE DIST_NAME = ?";

        SQLiteDatabase db = mDistrictMaster.getReadableDatabase();
        // String.valueOf turns a null name into the text "null", so rawQuery gets a non-null
        // argument and simply finds no row.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(dist_name)});

        // keep the id of the last matching row
        if (cursor.moveToFirst()) {
            do {
                finalId = cursor.getString(1);

            } while (cursor.moveToNext());
        }

        // closing connection

        cursor.close();
        // Cursor and database are closed on every call, so each lookup reopens the helper's
        // database.
        db.close();

        return finalId;
    }

    //To GetTalukaId
    public String getTalukaId(String tal_name) {

        // Matches on the taluka name alone; if two districts share a taluka name, the id of the
        // later row is returned.
        String finalId = "";
        // Select All Query
        String selectQuery = "SELECT * FROM TalukaTable WHERE TALUKA_NAME = ?";

        SQLiteDatabase db = mTalukaMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(tal_name)});

        // keep the id of the last matching row
        if (cursor.moveToFirst()) {
            do {
                finalId = cursor.getString(1);

            } while (cursor.moveToNext());
        }

        // closing connection

        cursor.close();
        db.close();

        return finalId;
    }

    //To get Subtal on Subtal name
    public String getSubTalIdOnSubTalName(String subTal_name) {

        // Finds an area id by its name, returning the last match or "".
        String finalId = "";
        // Select All Query
        String selectQuery = "SELECT * FROM SubTalTable WHERE SUBTAL_NAME = ?";

        SQLiteDatabase db = mSubTalMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(subTal_name)});

        // keep the id of the last matching row
        if (cursor.moveToFirst()) {
            do {
                finalId = cursor.getString(1);

            } while (cursor.moveToNext());
        }

        // closing connection

        cursor.close();
        db.close();

        return finalId;
    }

    //To get Subtal on Tal id
    public String getSubTalIdOnTalId(String tal_id) {

        // Used when "-" is saved. It returns the id of the last area row under this taluka, which
        // is the only one when a taluka has a single area, or "" when it has none.
        String finalId = "";
        // Select All Query
        String selectQuery = "SELECT * FROM SubTalTable WHERE TAL_ID = ?";

        SQLiteDatabase db = mSubTalMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{tal_id});

        // keep the id of the last matching row
        if (cursor.moveToFirst()) {
            do {
                finalId = cursor.getString(1);

            } while (cursor.moveToNext());
        }

        // closing connection

        cursor.close();
        db.close();

        return finalId;
    }

    //To get categoryId
    public String getCategoryId(String category_name) {

        // Finds a category id by name; FetchOnline passes the result straight into
        // getSubCategoryId.
        String finalId = "";
        // Select All Query
        String selectQuery = "SELECT * FROM CategoryTable WHERE CAT_NAME = ?";

        SQLiteDatabase db = mCategoryMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(category_name)});

        // keep the id of the last matching row
        if (cursor.moveToFirst()) {
            do {
                finalId = cursor.getString(1);

            } while (cursor.moveToNext());
        }

        // closing connection

        cursor.close();
        db.close();

        return finalId;
    }

    //To get SubCategory
    public String getSubCategoryId(String catId, String subCategory_name) {

        // catId is joined into the SQL text while the name is bound as a parameter. An empty catId
        // leaves "CAT_ID = " incomplete, and rawQuery throws SQLiteException.
        String finalId = "";
        // Select All Query
        String selectQuery = "SELECT * FROM SubCategoryTable WHERE SUBCAT_NAME = ? AND CAT_ID = " + catId;

        SQLiteDatabase db = mSubCategoryMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(subCategory_name)});

        // keep the id of the last matching row
        if (cursor.moveToFirst()) {
            do {
                finalId = cursor.getString(1);

            } while (cursor.moveToNext());
        }

        // closing connection

        cursor.close();
        db.close();

        return finalId;
    }

    //To get All district
    public String[] getAllDist() {

        // Reads every district name from the third column in row order.
        String selectQuery = "SELECT * FROM DistricTable";

        SQLiteDatabase db = mDistrictMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // The array is sized from the row count, so it is exactly filled; an empty table gives a
        // zero-length array.
        String districtnames[] = new String[cursor.getCount()];

        int index = 0;

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                districtnames[index] = cursor.getString(2);
                index++;

            } while (cursor.moveToNext());
        }

        // closing connection

        cursor.close();
        db.close();

        return districtnames;
    }

    //TO get list of Taluka
    public String[] getAllTal(String dist_id) {

        // Reads the taluka names under one district id; callers treat a zero-length result as "no
        // taluka".
        String selectQuery = "SELECT * FROM TalukaTable WHERE DIST_ID = ?";

        SQLiteDatabase db = mTalukaMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{dist_id});

        String talukanames[] = new String[cursor.getCount()];

        int index = 0;


        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                talukanames[index] = cursor.getString(2);
                index++;

            } while (cursor.moveToNext());
        }

        // closing connection

        cursor.close();
        db.close();

        return talukanames;
    }

    //To get SubTaluka List
    public String[] getAllSubTal(String tal_id) {

        // Reads the area names under one taluka id. Callers count a taluka as having areas only
        // when more than one name comes back.
        String selectQuery = "SELECT * FROM SubTalTable WHERE TAL_ID = ?";

        SQLiteDatabase db = mSubTalMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{tal_id});

        String subTalukaNames[] = new String[cursor.getCount()];

        int index = 0;


        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                subTalukaNames[index] = cursor.getString(2);
                index++;

            } while (cursor.moveToNext());
        }

        // closing connection

        cursor.close();
        db.close();

        return subTalukaNames;
    }

    //Sub taluka Selection
    public void showSubTaluka(final String[] list, final String taluka_nm) {

        // Lists the areas of one taluka. Picking one saves the taluka and area, shows "Taluka -
        // Area", and reloads the list in the current mode.
        final Dialog dialog = new Dialog(this);

        View view = getLayoutInflater().inflate(R.layout.taluka_list, null);
        final TextView textView_listName = (TextView) view.findViewById(R.id.nameoflist);
        final GridView gridView_taluka = (GridView) view.findViewById(R.id.gridView_taluka);

        textView_listName.setText("Select Area");

        gridView_taluka.setAdapter(new TalukaAdapter(this, list));

        gridView_taluka.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                String subTaluka_name = list[position];

                // This label format must match the "taluka - subtal" string displayOfflineContacts
                // builds from each row, otherwise no offline row would match.
                mTextView_taluka.setText(taluka_nm + " - " + subTaluka_name);

                SharedPreferences.Editor editor1 = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                editor1.putString("DIST_FINAL", mDistrict_name);
                editor1.putString("TAL_FINAL", taluka_nm);
                editor1.putString("SUBTAL_FINAL", subTaluka_name);
                editor1.commit();

                mListDetails.clear();

                if (mNetwork_Type.equalsIgnoreCase("OFFLINE")) {

                    mListDetails.clear();
                    displayOfflineContacts();
                } else {

                    String taluka_tv = mTextView_taluka.getText().toString();

                    if (taluka_tv.equalsIgnoreCase("Select Taluka")) {

                        Toast.makeText(CategoryContactListActivity.this, "Please Select Taluka", Toast.LENGTH_LONG).show();
                    } else {

                        new FetchOnline().execute();

                        mListDetails.clear();
                    }
                }

                dialog.dismiss();
            }
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////// //
    /********************************************** FETCH DATA FROM LOCAL DB **********************************************/
    // //////////////////////////////////////////////////////////////////////////////////////////////////// //

    private void displayOfflineContacts() {

        // Reads every row of ContactTable, most liked first, and keeps rows whose category,
        // sub-category and taluka text match the current screen. Kept rows are appended to
        // mListDetails and shown through a new adapter. The method never clears the list itself,
        // so each caller clears it first or rows would appear twice.
        try {

            try {
                SQLiteDatabase db = mContactMaster.getReadableDatabase();

                // Offline becomes the highlighted button; online and near-me turn grey.
                GradientDrawable btnShape = (GradientDrawable) mRadio_btn_offline.getBackground();
                btnShape.setColor(Color.parseColor(mBackground_color));
                GradientDrawable btnShape1 = (GradientDrawable) mRadio_btn_online.getBackground();
                btnShape1.setColor(Color.parseColor("#7d7e7d"));
                GradientDrawable btnShape2 = (GradientDrawable) mRadio_btn_near_me.getBackground();
                btnShape2.setColor(Color.parseColor("#7d7e7d"));

                // setTransactionSuccessful is only reached when no SQLiteException occurs, and
                // endTransaction in finally runs either way.
                db.beginTransaction();
                try {

                    String tal_offline = mTextView_taluka.getText().toString();
                    String selectQuery = "SELECT * FROM ContactTable ORDER BY LIKES DESC";

                    Cursor cursor = db.rawQuery(selectQuery, null);

                    // looping through all rows and adding to list
                    if (cursor.getCount() > 0) {
                        // A fresh cursor starts before the first row, so moveToNext visits every
                        // row once.
                        while (cursor.moveToNext()) {

                            ContactsSG contactsSG = new ContactsSG();


                            int out_id = cursor.getInt(cursor.getColumnIndex("CUST_ID"));
                            String out_category = cursor.getString(cursor.getColumnIndex("CATEGORY"));
                            String out_subcat = cursor.getString(cursor.getColumnIndex("SUBCAT"));
                            String out_taluka = cursor.getString(cursor.getColumnIndex("TALUKA"));
                            String out_district = cursor.getString(cursor.getColumnIndex("DISTRICT"));
                            String out_subtal = cursor.getString(cursor.getColumnIndex("SUBTAL"));
                            String out_name = cursor.getString(cursor.getColumnIndex("NAME"));
                            String out_address = cursor.getString(cursor.getColumnIndex("ADDRESS"));
                            String out_mobile = cursor.getString(cursor.getColumnIndex("MOBILE"));
                            String out_email = cursor.getString(cursor.getColumnIndex("EMAIL"));
                            String out_firm = cursor.getString(cursor.getColumnIndex("FIRM"));
                            String out_desc = cursor.getString(cursor.getColumnIndex("DESC"));
                            String out_land = cursor.getString(cursor.getColumnIndex("LAND"));
                            String out_fax = cursor.getString(cursor.getColumnIndex("FAX"));
                            String out_web = cursor.getString(cursor.getColumnIndex("WEB"));
                            String out_state = cursor.getString(cursor.getColumnIndex("STATUS"));
                            String out_likes = cursor.getString(cursor.getColumnIndex("LIKES"));
                            String out_img1 = cursor.getString(cursor.getColumnIndex("PHOTO1"));
                            String out_img2 = cursor.getString(cursor.getColumnIndex("PHOTO2"));
                            String out_img3 = cursor.getString(cursor.getColumnIndex("PHOTO3"));

                            String current_tal;

                            // A "-" area means the row has no sub-taluka; for taluka "A" and area
                            // "B" the comparison text becomes "A - B".
                            if (out_subtal.equals("-")) {

                                current_tal = out_taluka;

                            } else {

                                current_tal = out_taluka + " - " + out_subtal;
                            }


                            // Matching ignores case and trims only the label. The district is not
                            // compared, only the taluka text.
                            if (mCategory_name.equalsIgnoreCase(out_category) && mSub_category_name.equalsIgnoreCase(out_subcat) && tal_offline.trim().equalsIgnoreCase(current_tal)) {

                                contactsSG.setCategory(out_category);

                                contactsSG.setSubcategory(out_subcat);

                                contactsSG.setDistrict(out_district);

                                contactsSG.setTaluka(out_taluka);

                                contactsSG.setSubtal(out_subtal);

                                contactsSG.setName(out_name);

                                contactsSG.setAddress(out_address);

                                contactsSG.setMobile(out_mobile);

                                contactsSG.setEmail(out_email);

                                contactsSG.setFirm(out_firm);

                                contactsSG.setDesc(out_desc);

                                contactsSG.setLand(out_land);

                                contactsSG.setFax(out_fax);

                                contactsSG.setWeb(out_web);

                                contactsSG.setState(out_state);

                                contactsSG.setImg1(out_img1);

                                contactsSG.setImg2(out_img2);

                                contactsSG.setImg3(out_img3);

                                contactsSG.setLikes(out_likes);

                                contactsSG.setId(out_id);

                                mListDetails.add(contactsSG);
                            }

                        }

                    }
                    cursor.close();


                    db.setTransactionSuccessful();
                } catch (SQLiteException e) {
                    e.printStackTrace();
                } finally {
                    // The transaction is ended before close, since closing happens in the same
                    // finally block.
                    db.endTransaction();
                    db.close();

                }

            } catch (SQLiteDatabaseLockedException e) {
                // On a locked or read-only database the method returns before creating an adapter,
                // so the previous adapter stays attached.
                return;
            }

        } catch (SQLiteReadOnlyDatabaseException e) {
            return;
        }

        // A new adapter is built over the same list object on every load.
        if (mListDetails != null) {
            mImageAdapter = new ImageAdapter(this, mListDetails);
            mListView.setAdapter(mImageAdapter);
        }

    }


    //Like Button

    public class InsertLikes extends AsyncTask<String, Void, String> {
        /**
         * Second step of a like. It sends the vote with the device IMEI to the service. When the
         * reply is "voted successfully", it adds one to the like count in the local table
         * (offline) or fetches the list again (online). The progress dialog cannot be cancelled by
         * the user.
         */
        private final ProgressDialog dialog = new ProgressDialog(CategoryContactListActivity.this);
        int cust_id;
        /**
         * Like count shown when the tap happened, as decimal text; onPostExecute adds one to it.
         */
        String likes;

        public InsertLikes(int cust_id, String likes) {

            this.cust_id = cust_id;
            this.likes = likes;

        }

        @Override
        protected String doInBackground(String... arg0) {

            CallSoap callSoap = new CallSoap();

            final String SOAP_ACTION = "http://tempuri.org/IService/InsertContact_Details_LikesIMEI";
            final String OPERATION_NAME = "InsertContact_Details_LikesIMEI";
            String response;

            //Get IMEI
            SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
            // The IMEI comes from preferences saved elsewhere, with "No name defined" when it is
            // absent.
            String IMEI = prefs.getString("MYIMEI", "No name defined");

            response = callSoap.insertLikes(OPERATION_NAME, SOAP_ACTION, cust_id, IMEI);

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

            // The dialog is dismissed only while the activity still exists, since its window goes
            // away with the activity.
            if (!isDestroyed()) dialog.dismiss();

            if (result.equalsIgnoreCase("voted successfully")) {

                //Update Count

                SQLiteDatabase db = mContactMaster.getReadableDatabase();

                // Adds one to the count captured at tap time; "4" becomes "5".
                int like = Integer.parseInt(likes);
                like += 1;
                String final_likes = String.valueOf(like);

                if (mNetwork_Type.equalsIgnoreCase("OFFLINE")) {

                    // Both values are numbers built in code, for example "UPDATE ContactTable SET
                    // LIKES = 5 WHERE CUST_ID = 12".
                    String sql = "UPDATE ContactTable SET LIKES = " + final_likes + " WHERE CUST_ID = " + cust_id;

                    db.beginTransaction();
                    SQLiteStatement stmt = db.compileStatement(sql);
                    try {
                        stmt.execute();
                        db.setTransactionSuccessful();
                    } finally {

                        db.endTransaction();
                        // The activity restarts from its own intent so the colour, category and
                        // logo extras return and the list is rebuilt from the updated table; the
                        // no-animation flag hides the restart.
                        Intent intent = getIntent();

                        finish();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);

                    }


                }

                // Online counts live on the server, so the list is fetched again to show the new
                // number.
                if (mNetwork_Type.equalsIgnoreCase("ONLINE")) {
                    new FetchOnline().execute();

                    mListDetails.clear();
                }


            }
        }
    }


    //Like Button

    public class UpdateLikes extends AsyncTask<String, Void, String> {
        /**
         * First step of a like. It sends the vote for cust_id to the service, and on the reply
         * "Voted" it stores the id in LikesDb, so getOwnLikesCount returns at least 1 and the row
         * shows as liked. Then it starts InsertLikes with the same original count.
         */
        private final ProgressDialog dialog = new ProgressDialog(CategoryContactListActivity.this);
        int cust_id;
        String likes;

        public UpdateLikes(int cust_id, String likes) {

            this.cust_id = cust_id;
            this.likes = likes;

        }

        @Override
        protected String doInBackground(String... arg0) {

            CallSoap callSoap = new CallSoap();

            final String SOAP_ACTION = "http://tempuri.org/IService/UpdateContactDetailsVotesOnId";
            final String OPERATION_NAME = "UpdateContactDetailsVotesOnId";
            String response;

            // The service reply text is what onPostExecute compares against "Voted", ignoring
            // case.
            response = callSoap.updateLikes(OPERATION_NAME, SOAP_ACTION, cust_id);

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

            if (!isDestroyed()) dialog.dismiss();

            if (result.equalsIgnoreCase("Voted")) {

                final String id = Integer.toString(cust_id);

                // getOwnLikesCount counts LikesTable rows with this CUST_ID, so storing the id
                // here is what marks the contact as liked on later binds.
                mLikesDb.insertData(id);

                final String countQuery = "SELECT  * FROM LikesTable";
                SQLiteDatabase db1 = mLikesDb.getReadableDatabase();
                Cursor cursor = db1.rawQuery(countQuery, null);
                cursor.getCount();
                cursor.close();

                // InsertLikes gets the count from before the tap and adds one itself.
                new InsertLikes(cust_id, likes).execute();

            }


        }
    }

    //AsyncContact Task Class
    public class FetchOnline extends AsyncTask<String, Void, String> {
        /**
         * Background fetch of the online list. It reads the saved selection, turns the five names
         * into ids through the local tables, calls the service, and parses the JSON array into
         * found. On the UI thread it then swaps found into mListDetails. Its progress dialog can
         * be dismissed with the back key, which hides the dialog but does not stop the task.
         */
        private final ProgressDialog dialog = new ProgressDialog(CategoryContactListActivity.this);
        // filled on the worker thread; mListDetails, which the list shows, is changed on the UI thread only
        private final ArrayList<ContactsSG> found = new ArrayList<>();

        @Override
        protected String doInBackground(String... arg0) {

            CallSoap callSoap = new CallSoap();

            final String SOAP_ACTION = "http://tempuri.org/IService/GetContactOnlineDataOnDist_Tal_Stal_cat_subcat";
            final String OPERATION_NAME = "GetContactOnlineDataOnDist_Tal_Stal_cat_subcat";
            String response;

            // The selection is taken from preferences rather than the label; every dialog commits
            // the keys before starting this task.
            SharedPreferences userdetails = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);

            // These writes and the lookups below run on the worker thread and replace the values
            // the dialogs set on the UI thread.
            mDistrict_name = userdetails.getString("DIST_FINAL", "No name defined");
            mTaluka_name = userdetails.getString("TAL_FINAL", "No name defined");
            mSubTaluka_name = userdetails.getString("SUBTAL_FINAL", "No name defined");

            mDistrict_Id = getDistId(mDistrict_name);

            mTaluka_Id = getTalukaId(mTaluka_name);

            mCategory_Id = getCategoryId(mCategory_name);

            mSubCategory_Id = getSubCategoryId(mCategory_Id, mSub_category_name);

            // With "-" saved, the area id is found by taluka id; otherwise it is found by area
            // name.
            if (mSubTaluka_name.equals("-")) {

                mSubTaluka_Id = getSubTalIdOnTalId(mTaluka_Id);
            } else {

                mSubTaluka_Id = getSubTalIdOnSubTalName(mSubTaluka_name);
            }

            // An id that no row gave ends the task without a result.
            int district_id, taluka_id, subTaluka_id, category_id, subCategory_id;
            try {
                district_id = (Integer.parseInt(mDistrict_Id));
                taluka_id = (Integer.parseInt(mTaluka_Id));
                subTaluka_id = (Integer.parseInt(mSubTaluka_Id));
                category_id = (Integer.parseInt(mCategory_Id));
                subCategory_id = (Integer.parseInt(mSubCategory_Id));
            } catch (NumberFormatException e) {
                // found stays empty, so onPostExecute shows an empty list.
                return null;
            }


            // The five ids are sent as integers and the reply is expected as JSON array text.
            response = callSoap.getOnlineContacts(OPERATION_NAME, SOAP_ACTION, district_id, taluka_id, subTaluka_id, category_id, subCategory_id);


            // A null reply leaves found empty, and the list is shown empty.
            if (response != null) {

                try {
                    JSONArray ar1 = new JSONArray(response);

                    for (int i = 0; i < ar1.length(); i++) {

                        ContactsSG contactsSG = new ContactsSG();

                        JSONObject o1 = ar1.getJSONObject(i);

                        final String cust_id = o1.getString(TAG_CUSTID);
                        final String on_category = o1.getString(TAG_CATEGORY);
                        final String on_subcat = o1.getString(TAG_SUBCAT);
                        final String on_taluka = o1.getString(TAG_TALUKA);
                        final String on_district = o1.getString(TAG_DISTRICT);
                        String on_subtaluka = o1.getString(TAG_SUBTAL);
                        final String on_name = o1.getString(TAG_NAME);
                        final String on_address = o1.getString(TAG_ADDRESS);
                        final String on_mobile = o1.getString(TAG_MOBILE);
                        final String on_email = o1.getString((TAG_EMAIL));
                        final String on_firm = o1.getString(TAG_FIRM);
                        final String on_desc = o1.getString(TAG_DESC);
                        final String on_land = o1.getString(TAG_LAND);
                        final String on_fax = o1.getString(TAG_FAX);
                        final String on_web = o1.getString(TAG_WEB);
                        final String on_state = o1.getString(TAG_STATE);
                        String likes = o1.getString(TAG_LIKES);
                        String on_img1 = o1.getString(TAG_PHOTO1);
                        String on_img2 = o1.getString(TAG_PHOTO2);
                        String on_img3 = o1.getString(TAG_PHOTO3);

                        //Change likes to 0

                        if (likes.equalsIgnoreCase("null") || likes.equalsIgnoreCase(null)) {

                            // org.json's getString returns the text "null" for a JSON null, and it
                            // is replaced with "0" so the like handler can parse the count.
                            likes = "0";
                        }

                        // A real photo path loses its first character, for example "xabc" becomes
                        // "abc". Empty, blank and "null" values are left as they are for
                        // showDialog to filter.
                        if (on_img1 != null && !on_img1.isEmpty() && on_img1.trim().length() != 0 && !on_img1.equals("null")) {

                            on_img1 = on_img1.substring(1);
                        }

                        if (on_img2 != null && !on_img2.isEmpty() && on_img2.trim().length() != 0 && !on_img2.equals("null")) {

                            on_img2 = on_img2.substring(1);
                        }

                        if (on_img3 != null && !on_img3.isEmpty() && on_img3.trim().length() != 0 && !on_img3.equals("null")) {

                            on_img3 = on_img3.substring(1);
                        }


                        // A non-numeric ID throws NumberFormatException, which the JSONException
                        // handler below does not catch.
                        int cont_id = Integer.parseInt(cust_id);

                        contactsSG.setCategory(on_category);

                        contactsSG.setSubcategory(on_subcat);

                        contactsSG.setTaluka(on_taluka);

                        contactsSG.setDistrict(on_district);

                        contactsSG.setSubtal(on_subtaluka);

                        contactsSG.setName(on_name);

                        contactsSG.setAddress(on_address);

                        contactsSG.setMobile(on_mobile);

                        contactsSG.setEmail(on_email);

                        contactsSG.setFirm(on_firm);

                        contactsSG.setDesc(on_desc);

                        contactsSG.setLand(on_land);

                        contactsSG.setFax(on_fax);

                        contactsSG.setWeb(on_web);

                        contactsSG.setState(on_state);

                        contactsSG.setImg1(on_img1);

                        contactsSG.setImg2(on_img2);

                        contactsSG.setImg3(on_img3);

                        contactsSG.setLikes(likes);

                        contactsSG.setId(cont_id);

                        // Items go to the task's own list; the shown list is only changed on the
                        // UI thread.
                        found.add(contactsSG);
                    }

                } catch (JSONException e) {
                    // Objects parsed before the failing one remain in found and are still shown.
                    e.printStackTrace();
                }
            }

            // The caller only uses the reply through found; the returned text is not read.
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mTextView_district.setVisibility(View.VISIBLE);

            dialog.setMessage("Please wait...");
            dialog.setCancelable(true);
            dialog.show();

            // The old adapter shares this list object, so clearing it and notifying empties the
            // screen while the fetch runs.
            mListDetails.clear();
            if (mImageAdapter != null) mImageAdapter.notifyDataSetChanged();

            GradientDrawable btnShape = (GradientDrawable) mRadio_btn_offline.getBackground();
            btnShape.setColor(Color.parseColor("#7d7e7d"));
            GradientDrawable btnShape1 = (GradientDrawable) mRadio_btn_online.getBackground();
            btnShape1.setColor(Color.parseColor(mBackground_color));
            GradientDrawable btnShape2 = (GradientDrawable) mRadio_btn_near_me.getBackground();
            btnShape2.setColor(Color.parseColor("#7d7e7d"));

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (!isDestroyed()) dialog.dismiss();

            if (mListDetails != null) {
                mListDetails.clear();
                // If several fetches overlap, the list from whichever finishes last is what stays
                // on screen.
                mListDetails.addAll(found);
                mImageAdapter = new ImageAdapter(CategoryContactListActivity.this, mListDetails);

                mListView.setAdapter(mImageAdapter);

            }

        }

    }

    //Image Adapter
    public class ImageAdapter extends BaseAdapter {

        /**
         * The adapter keeps the list it is given, not a copy, so clearing mListDetails empties it
         * too.
         */
        private Context mContext;

        private ArrayList<ContactsSG> mItems;

        private ArrayList<ContactsSG> mOriginalItems;


        public ImageAdapter(Context context, ArrayList<ContactsSG> items) {

            mContext = context;
            mItems = items;
        }

        public int getCount() {

            return mItems.size();
        }

        public ContactsSG getItem(int position) {

            return mItems.get(position);
        }

        public long getItemId(int position) {

            // Row position stands in for the item id.
            return position;
        }

        public ArrayList<ContactsSG> getItems() {
            return mItems;
        }

        /**
         * Reuses a recycled row view when one is passed but rebinds everything, including every
         * click listener, so a recycled row never acts on an earlier contact.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {

                LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = mInflater.inflate(R.layout.contact_grid, null);

            }


            final ContactsSG contactsSG = mItems.get(position);
            View view = convertView;

            final TextView textView_firmName = (TextView) view.findViewById(R.id.tx_name);
            final TextView textView_userMobile = (TextView) view.findViewById(R.id.tx_mob);
            final TextView textTrusted = (TextView) view.findViewById(R.id.trusted);
            final TextView textView_Likes = (TextView) view.findViewById(R.id.like);
            final TextView textView_textLiked = (TextView) view.findViewById(R.id.liked);
            final ImageView img_callBtn = (ImageView) view.findViewById(R.id.btncall);
            final ImageView img_smsBtn = (ImageView) view.findViewById(R.id.btnsms);
            final ImageView img_detailsBtn = (ImageView) view.findViewById(R.id.btnview);
            final ImageView img_mapBtn = (ImageView) view.findViewById(R.id.btnmap);

            GradientDrawable bgShape = (GradientDrawable) textView_firmName.getBackground();
            bgShape.setColor(Color.parseColor(mBackground_color));
            GradientDrawable bgShape1 = (GradientDrawable) textTrusted.getBackground();
            bgShape1.setColor(Color.parseColor(mBackground_color));
            GradientDrawable bgShape2 = (GradientDrawable) textView_textLiked.getBackground();
            bgShape2.setColor(Color.parseColor(mBackground_color));

            // One LikesTable query runs for each row bind; a count of 1 or more means this device
            // already liked the contact.
            int count = getOwnLikesCount(contactsSG.getId());

            // Exactly one of the two like labels is visible, the tappable one or the "liked" one.
            if (count < 1) {

                textView_textLiked.setVisibility(View.INVISIBLE);
                textView_Likes.setVisibility(View.VISIBLE);

            } else {

                textView_textLiked.setVisibility(View.VISIBLE);
                textView_Likes.setVisibility(View.INVISIBLE);

            }

            //Create type font
            Typeface type = Typeface.createFromAsset(getAssets(), "fonts/" + "ufonts.com_cambria.ttf");

            //Setting type font to trusted Textview
            textTrusted.setTypeface(type);

            textView_firmName.setText(contactsSG.getName());
            // Slashes between numbers are shown as commas, so "111/222" appears as "Mob: 111,222".
            textView_userMobile.setText("Mob: " + contactsSG.getMobile().trim().replace("/", ","));

            // Only a state equal to "Paid", ignoring case, shows the badge.
            if (contactsSG.getState().equalsIgnoreCase("Paid")) {

                textTrusted.setVisibility(View.VISIBLE);

            } else {

                textTrusted.setVisibility(View.INVISIBLE);

            }

            textView_Likes.setText(contactsSG.getLikes());

            textView_textLiked.setText(contactsSG.getLikes());

            textView_Likes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //Check internet connection here

                    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    // A missing active network counts as offline, and then only a toast is shown.
                    boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

                    if (isConnected) {

                        int id = contactsSG.getId();

                        // The count from before the tap is passed on; the label below shows the
                        // count plus one at once, without waiting for the service reply, for
                        // example "7" shows as "8".
                        new UpdateLikes(id, contactsSG.getLikes()).execute();

                        // parseInt needs a numeric count; online rows have "null" already replaced
                        // with "0".
                        int like = Integer.parseInt(contactsSG.getLikes());
                        like += 1;
                        String final_likes = String.valueOf(like);

                        textView_textLiked.setVisibility(View.VISIBLE);
                        textView_textLiked.setText(final_likes);
                        textView_Likes.setVisibility(View.INVISIBLE);


                    } else {

                        //Show Offline message

                        Toast.makeText(CategoryContactListActivity.this, "You are offline", Toast.LENGTH_SHORT).show();
                    }


                }
            });

            textView_textLiked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Toast.makeText(CategoryContactListActivity.this, "Liked Already", Toast.LENGTH_SHORT).show();

                }
            });

            //Call Btn CLick Listener

            img_callBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // ACTION_DIAL only opens the dialer with the number filled in, so no
                    // call-phone permission is needed.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + contactsSG.getMobile()));
                    startActivity(callIntent);

                }
            });


            //SMS listener

            img_smsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

                    // Without a network only an alert is shown, and no request is built.
                    if (!isConnected) {

                        AlertDialog.Builder alert = new AlertDialog.Builder(CategoryContactListActivity.this);

                        alert.setMessage("Enquiry can't be sent. You're not connected to the Internet");
                        alert.setPositiveButton("OK", null);
                        alert.show();


                    } else {

                        AlertDialog.Builder alert = new AlertDialog.Builder(CategoryContactListActivity.this);
                        alert.setMessage("Are you sure you want to send enquiry?");
                        alert.setPositiveButton("Send Enquiry",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        Toast.makeText(CategoryContactListActivity.this, "Sending Message...", Toast.LENGTH_LONG).show();

                                        try {

                                            SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                                            String userMobile = prefs.getString("MYMOBILE", "No name defined");
                                            String userName = prefs.getString("MYNAME", "No name defined");

                                            // The sender's name and mobile come from preferences,
                                            // with "No name defined" when they are missing.
                                            String msg = "Hi, this is enquiry from Let's Call application. " + userName + " " + userMobile + " is looking for your firm, please contact him/her. Thank you.";

                                            // The recipient number and the message are
                                            // percent-encoded as UTF-8 so spaces and punctuation
                                            // survive in the query string.
                                            String url = "http://bulksmspune.mobi/sendurlcomma.aspx?user=YOUR_SMS_USER&pwd=YOUR_SMS_PASSWORD&senderid=YOUR_SENDER_ID&mobileno=" + URLEncoder.encode(contactsSG.getMobile(), "UTF-8") + "&msgtext=" + URLEncoder.encode(msg, "UTF-8") + "&smstype=13";

                                            // The request runs off the UI thread; the toast above
                                            // is the only feedback the user gets.
                                            new AsyncSendSMS(url).execute();


                                        } catch (UnsupportedEncodingException e) {

                                        }

                                    }
                                });
                        alert.setNegativeButton("Cancel", null);
                        alert.show();
                    }

                }
            });

            //Details Button

            img_detailsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Every field of the row's contact is passed so the dialog needs no database
                    // lookup.
                    showDialog(contactsSG.getCategory(), contactsSG.getSubcategory(), contactsSG.getTaluka(), contactsSG.getName(), contactsSG.getAddress(), contactsSG.getMobile(), contactsSG.getEmail(), contactsSG.getFirm(), contactsSG.getDesc(), contactsSG.getLand(), contactsSG.getFax(), contactsSG.getWeb(), contactsSG.getImg1(), contactsSG.getImg2(), contactsSG.getImg3(), contactsSG.getSubtal(), contactsSG.getDistrict());

                }
            });

            //Map View

            img_mapBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The address is put into the navigation URI as is. The intent is limited to
                    // the package named below, and startActivity throws ActivityNotFoundException
                    // if no activity in it can handle the intent.
                    Uri gmmIntentUri = Uri.parse("google.navigation:q=" + contactsSG.getAddress());
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    mapIntent.setPackage("com.google.android.apps.maps");
                    startActivity(mapIntent);

                }
            });

            return view;
        }

        public int getOwnLikesCount(int id) {

            // Counts this device's like records for one contact; the id is an int, so it is joined
            // into the SQL directly.
            String countQuery = "SELECT * FROM LikesTable WHERE CUST_ID = " + id;
            SQLiteDatabase db = mLikesDb.getReadableDatabase();
            Cursor cursor = db.rawQuery(countQuery, null);
            int cnt = cursor.getCount();
            cursor.close();
            return cnt;
        }

        //Show Details Dialog
        public void showDialog(String category_name, String subCategory_name, String taluka_name, String firm_name, String firm_address, String firm_mobile_num, String firm_email, String firm_owner_name, String firm_details, String firm_landline_num, String fax_number, String firm_website, String firm_image1, String firm_image2, String firm_image3, String subTaluka_name, String district_name) {

            // Builds the details dialog. Photos are loaded only when a network is connected. Each
            // text field shows "Label: value", or "Label:-" when the value is null, empty, blank
            // or "null". The share button sends a plain-text summary through ACTION_SEND.
            final Dialog dialog = new Dialog(CategoryContactListActivity.this);

            View view = getLayoutInflater().inflate(R.layout.my_details, null);
            TextView textView_dialog_title = (TextView) view.findViewById(R.id.title_text);
            TextView textView_category_name = (TextView) view.findViewById(R.id.tcat);
            TextView textView_taluka_name = (TextView) view.findViewById(R.id.ttal);
            TextView textView_firm_name = (TextView) view.findViewById(R.id.tname);
            TextView textView_firm_address = (TextView) view.findViewById(R.id.tadd);
            TextView textView_firm_mobile = (TextView) view.findViewById(R.id.tmob);
            TextView textView_firm_email = (TextView) view.findViewById(R.id.temail);
            TextView textView_owner_name = (TextView) view.findViewById(R.id.tfirm);
            TextView textView_firm_details = (TextView) view.findViewById(R.id.tdesc);
            TextView textView_landline_number = (TextView) view.findViewById(R.id.tland);
            TextView textView_fax = (TextView) view.findViewById(R.id.tfax);
            TextView textView_firm_website = (TextView) view.findViewById(R.id.tweb);
            TextView textView_dummy1 = (TextView) view.findViewById(R.id.fake1);
            TextView textView_dummy2 = (TextView) view.findViewById(R.id.fake2);
            ImageView img_offer_pic1 = (ImageView) view.findViewById(R.id.img1);
            ImageView img_offer_pic2 = (ImageView) view.findViewById(R.id.img2);
            ImageView img_offer_pic3 = (ImageView) view.findViewById(R.id.img3);
            ImageButton img_btn_share_contact = (ImageButton) view.findViewById(R.id.shareit);

            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

            if (isConnected) {

                // Besides empty and "null", the value "ull" is rejected; that is what "null"
                // becomes after the first-character strip.
                if (firm_image1 != null && !firm_image1.isEmpty() && !firm_image1.equals("null") && firm_image1.trim().length() != 0 && !firm_image1.equals("ull")) {

                    img_offer_pic1.setVisibility(View.VISIBLE);

                    // Picasso fits the image to the view and shows the placeholder until it loads;
                    // the stored path is appended to a fixed base address.
                    Picasso.with(mContext)
                            .load("http://images.example" + firm_image1)
                            .fit().placeholder(R.drawable.placeholder)
                            .into(img_offer_pic1);

                }

                if (firm_image2 != null && !firm_image2.isEmpty() && !firm_image2.equals("null") && firm_image2.trim().length() != 0 && !firm_image2.equals("ull")) {

                    img_offer_pic2.setVisibility(View.VISIBLE);

                    // The extra spacer-named view is made visible together with the second photo,
                    // and another one with the third.
                    textView_dummy1.setVisibility(View.VISIBLE);

                    Picasso.with(mContext)
                            .load("http://images.example" + firm_image2)
                            .fit().placeholder(R.drawable.placeholder)
                            .into(img_offer_pic2);

                }

                if (firm_image3 != null && !firm_image3.isEmpty() && !firm_image3.equals("null") && firm_image3.trim().length() != 0 && !firm_image3.equals("ull")) {

                    img_offer_pic3.setVisibility(View.VISIBLE);

                    textView_dummy2.setVisibility(View.VISIBLE);

                    Picasso.with(mContext)
                            .load("http://images.example" + firm_image3)
                            .fit().placeholder(R.drawable.placeholder)
                            .into(img_offer_pic3);

                }
            }


            // The title view is checked for null before use.
            if (textView_dialog_title != null) {

                textView_dialog_title.setText(getResources().getString(R.string.view_details));
                textView_dialog_title.setBackgroundColor(Color.parseColor(mBackground_color));

            }

            String final_category = category_name + " - " + subCategory_name;

            textView_category_name.setText(final_category);

            String taluka;

            // The location reads "District - Taluka", with " - Area" added when the area is not
            // "-".
            if (subTaluka_name.equals("-")) {
                taluka = district_name + " - " + taluka_name;
            } else {
                taluka = district_name + " - " + taluka_name + " - " + subTaluka_name;
            }


            textView_taluka_name.setText(taluka);


            // A missing value still shows its label followed by "-", so every field stays visible.
            if (firm_name != null && !firm_name.isEmpty() && !firm_name.equals("null") && firm_name.trim().length() != 0) {

                String final_name = "Firm: " + firm_name;

                textView_firm_name.setVisibility(View.VISIBLE);
                textView_firm_name.setText(final_name);

            } else {

                textView_firm_name.setVisibility(View.VISIBLE);
                textView_firm_name.setText("Firm:-");

            }

            //Check for firm address

            if (firm_address != null && !firm_address.isEmpty() && !firm_address.equals("null") && firm_address.trim().length() != 0) {

                String final_address = "Address: " + firm_address;

                textView_firm_address.setVisibility(View.VISIBLE);
                textView_firm_address.setText(final_address);

            } else {
                textView_firm_address.setVisibility(View.VISIBLE);
                textView_firm_address.setText("Address:-");
            }

            //check for firm mobile

            if (firm_mobile_num != null && !firm_mobile_num.isEmpty() && !firm_mobile_num.equals("null") && firm_mobile_num.trim().length() != 0) {

                // The mobile is shown with slashes turned into commas, as in the list rows.
                String final_mobile_num = "Mobile: " + firm_mobile_num.trim().replace("/", ",");

                textView_firm_mobile.setVisibility(View.VISIBLE);
                textView_firm_mobile.setText(final_mobile_num);

            } else {
                textView_firm_mobile.setVisibility(View.VISIBLE);
                textView_firm_mobile.setText("Mobile:-");
            }

            //check for Email

            if (firm_email != null && !firm_email.isEmpty() && !firm_email.equals("null") && firm_email.trim().length() != 0) {

                String final_email = "Email: " + firm_email;

                textView_firm_email.setVisibility(View.VISIBLE);
                textView_firm_email.setText(final_email);

            } else {

                textView_firm_email.setVisibility(View.VISIBLE);
                textView_firm_email.setText("Email:-");
            }

            //Check Firm Owner Name

            if (firm_owner_name != null && !firm_owner_name.isEmpty() && !firm_owner_name.equals("null") && firm_owner_name.trim().length() != 0) {

                String final_owner_name = "Name: " + firm_owner_name;

                textView_owner_name.setVisibility(View.VISIBLE);
                textView_owner_name.setText(final_owner_name);

            } else {

                textView_owner_name.setVisibility(View.VISIBLE);
                textView_owner_name.setText("Name:-");
            }

            //Check firm details

            if (firm_details != null && !firm_details.isEmpty() && !firm_details.equals("null") && firm_details.trim().length() != 0) {

                String final_details = "Details: " + firm_details;

                textView_firm_details.setVisibility(View.VISIBLE);
                textView_firm_details.setText(final_details);

            } else {
                textView_firm_details.setVisibility(View.VISIBLE);
                textView_firm_details.setText("Details:-");
            }

            if (firm_landline_num != null && !firm_landline_num.isEmpty() && !firm_landline_num.equals("null") && firm_landline_num.trim().length() != 0) {

                String final_landline_num = "Landline: " + firm_landline_num;

                textView_landline_number.setVisibility(View.VISIBLE);
                textView_landline_number.setText(final_landline_num);

            } else {
                textView_landline_number.setVisibility(View.VISIBLE);
                textView_landline_number.setText("Landline:-");
            }

            if (firm_website != null && !firm_website.isEmpty() && !firm_website.equals("null") && firm_website.trim().length() != 0) {

                String final_website = "Website: " + firm_website;

                textView_firm_website.setVisibility(View.VISIBLE);
                textView_firm_website.setText(final_website);

            } else {

                textView_firm_website.setVisibility(View.VISIBLE);
                textView_firm_website.setText("Website:-");

            }

            // The share text uses the raw values, so an absent field appears as whatever text it
            // holds.
            final String msg = category_name + " - " + subCategory_name + "\nFirm: " + firm_name + "\nAddress: " + firm_address + "\nMob: " + firm_mobile_num + "\nFor more details download Let's Call app.\nhttps://play.google.com/store/apps/details?id=com.example.letscall";

            img_btn_share_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);

                }
            });

            Button okButton = (Button) view.findViewById(R.id.button_ok);

            // The OK button takes the category colour; tapping it only closes the dialog.
            okButton.setBackgroundColor(Color.parseColor(mBackground_color));

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            // The feature request comes before setContentView, as Android requires.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);

            dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }

        /*
         * Async Class for SMS
         */
        public class AsyncSendSMS extends AsyncTask<String, Void, String> {
            /**
             * Full request URL built in the SMS listener, with the number and message already
             * encoded.
             */
            String url;

            private final ProgressDialog dialog = new ProgressDialog(CategoryContactListActivity.this);

            public AsyncSendSMS(String url) {
                this.url = url;
            }

            @Override
            protected String doInBackground(String... arg0) {

                SMSSend sms = new SMSSend();

                String response;

                // The request runs on the worker thread, and its reply becomes the task result.
                response = sms.sendSMS(url);

                return response;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String result) {
                // The reply is not inspected, so a failed send gives the user no further notice.
                super.onPostExecute(result);
            }
        }
    }
}
