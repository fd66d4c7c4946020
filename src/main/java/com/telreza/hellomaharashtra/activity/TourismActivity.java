/*
 * Shows picnic spots for the district, taluka and picnic subcategory saved in shared preferences,
 * and lets the user change the district or taluka and look up contacts for a spot. Local SQLite
 * tables turn names into ids. FetchPicnicSpot passes those ids to a SOAP call on a worker thread,
 * parses the JSON array that comes back, and hands the spots to ImageAdapter for the ListView. The
 * district and taluka dialogs write PIC_DIST and PIC_TAL to the preferences before they start a
 * new fetch, because the task reads its district and taluka from there and not from fields. The
 * five contact labels on each row start FetchPicnicContact, which fills the shared contactDetails
 * list and then opens a dialog backed by ContactListAdapter.
 */
package com.telreza.hellomaharashtra.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.telreza.hellomaharashtra.R;
import com.telreza.hellomaharashtra.adapter.TalukaAdapter;
import com.telreza.hellomaharashtra.db.CategoryMaster;
import com.telreza.hellomaharashtra.db.ContactMaster;
import com.telreza.hellomaharashtra.db.DistrictMaster;
import com.telreza.hellomaharashtra.db.SubCategoryMaster;
import com.telreza.hellomaharashtra.db.SubTalMaster;
import com.telreza.hellomaharashtra.db.TalukaMaster;
import com.telreza.hellomaharashtra.db.TourCategoryMaster;
import com.telreza.hellomaharashtra.setget.PicnicSG;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TourismActivity extends AppCompatActivity

{
    /**
     * Holds this activity, set in onCreate, so the click listeners and the background tasks can
     * open the preference file without an outer-class reference.
     */
    private android.content.Context context;
    /**
     * Name of the private preference file that holds the PIC_DIST, PIC_TAL and PIC_SUBCAT values
     * read and written in this class.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * These helpers are built in onCreate. The name lookups below open a readable database from
     * districtMaster, talukaMaster or tourCategoryMaster and close it again at the end of every
     * query.
     */
    ContactMaster contactMaster;
    TalukaMaster talukaMaster;
    DistrictMaster districtMaster;
    CategoryMaster categoryMaster;
    SubCategoryMaster subCategoryMaster;
    SubTalMaster subTalMaster;
    TourCategoryMaster tourCategoryMaster;
    TextView title, taluka, district, underline;
    ImageButton option;
    ImageButton search;
    ViewFlipper viewFlipper;
    /**
     * DISTRICT is the current district name. DIST_ID and TAL_ID are ids kept as strings, and a
     * lookup that finds no row leaves them empty. PIC_SUBCAT_ID is the subcategory id that the
     * spot fetch parses as an int. FetchPicnicSpot.doInBackground also overwrites DIST_ID and
     * TAL_ID on its worker thread.
     */
    String clr,cat_name,subcat_name,TALUKA_VAL,SUBTAL,DIST_ID,SUBCAT_ID,TAL_ID,PIC_SUBCAT_ID,PIC_SUBCAT,DISTRICT,TALUKA;
    RadioButton btn_offline,btn_online,btn_near;

    /**
     * Keys read from each object in the spot response array. A key that is absent raises
     * JSONException in the parse loop.
     */
    public static final String TAG_Dist = "Dist_Name";
    public static final String TAG_PICNICCAT = "picnic_cat";

    public static final String TAG_PICNAME = "name";
    public static final String TAG_TALUKA = "Taluka";
    public static final String TAG_INFO = "info";
    public static final String TAG_IMG1 = "img_url1";
    public static final String TAG_IMG2 = "img_url2";
    public static final String TAG_IMG3 = "img_url3";
    public static final String TAG_ID = "Id";


    /**
     * Keys of the contact responses, one for each contact type that FetchPicnicContact handles.
     */
    public static final String TAG_FOODDETAILS = "Food_Details";
    public static final String TAG_ACODETAILS = "Acco_Details";
    public static final String TAG_ONHIRE = "Hire_Details";
    public static final String TAG_GUIDE = "Guide_Details";
    public static final String TAG_SHOPPING = "Shoping_Details";

    /**
     * ImageAdapter is built around this list object. onPostExecute of FetchPicnicSpot replaces its
     * contents in place rather than assigning a new list.
     */
    public ArrayList<PicnicSG> mListDetails = new ArrayList<PicnicSG>();
    /**
     * Filled by FetchPicnicContact and shown by ContactListAdapter. The click handlers clear it
     * before each contact request.
     */
    public ArrayList<PicnicSG> contactDetails = new ArrayList<PicnicSG>();

    ContactListAdapter contactListAdapter = null;

    /**
     * Stays null until the first FetchPicnicSpot finishes, which is why the picker handlers check
     * for null before they call notifyDataSetChanged.
     */
    ImageAdapter mImageAdapter = null;
    ListView mListView = null;

    /**
     * Binds the views, reads the stored district, taluka and subcategory, resolves their ids, and
     * starts the first spot fetch. It then reads the intent extras for the title. The taluka and
     * district pickers are wired up only when extras are present.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tourism);

        contactMaster=new ContactMaster(this);
        districtMaster=new DistrictMaster(this);
        talukaMaster=new TalukaMaster(this);
        subTalMaster=new SubTalMaster(this);
        categoryMaster=new CategoryMaster(this);
        subCategoryMaster=new SubCategoryMaster(this);
        tourCategoryMaster=new TourCategoryMaster(this);
        context=this;

        mListView=(ListView)findViewById(R.id.listview);

        btn_offline=(RadioButton) findViewById(R.id.button_offline);
        btn_online=(RadioButton) findViewById(R.id.button_online);
        btn_near=(RadioButton) findViewById(R.id.button_nearme);

        viewFlipper=(ViewFlipper) findViewById(R.id.viewflipper1);
        title = (TextView) findViewById(R.id.appname);
        taluka = (TextView) findViewById(R.id.talukaselect);
        district = (TextView) findViewById(R.id.distselect);
        underline = (TextView) findViewById(R.id.underline);
        search = (ImageButton) findViewById(R.id.search);
        option = (ImageButton) findViewById(R.id.option);

        // The flipper, underline and search button are hidden on this screen, and only the
        // district label is shown.
        viewFlipper.setVisibility(View.GONE);

        underline.setVisibility(View.GONE);

        search.setVisibility(View.GONE);
        district.setVisibility(View.VISIBLE);

        // A missing PIC_DIST key yields the default text. If no district row has that name,
        // getDistId returns an empty string.
        SharedPreferences userdetails = context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);

        DISTRICT = userdetails.getString("PIC_DIST", "No name defined");
        String sharedtaluka = userdetails.getString("PIC_TAL", "No name defined");

        district.setText("District - " + DISTRICT);
        DIST_ID = getDistId(DISTRICT);


        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TourismActivity.this, Setting.class);
                startActivity(intent);
                // Passing 0 for both arguments turns off the transition animation into Setting.
                overridePendingTransition(0, 0);
            }
        });
        // PIC_SUBCAT holds a subcategory name. Its id comes from TourTable and must parse as an
        // int later, or the fetch ends with an empty list.
        SharedPreferences userdetails1 = context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        PIC_SUBCAT =  userdetails1.getString("PIC_SUBCAT", "No name defined");
        PIC_SUBCAT_ID=getSubCatId(PIC_SUBCAT);


        // The task starts only after PIC_SUBCAT_ID is resolved, because doInBackground parses that
        // field. The district and taluka are read from the preferences inside the task.
        new FetchPicnicSpot().execute();
        // The list is cleared on the UI thread right after execute(). onPostExecute fills it with
        // the spots that doInBackground collected on the worker thread.
        mListDetails.clear();

        // Shows the raw PIC_TAL value, which is the default text when the key was never written.
        taluka.setText(sharedtaluka);
        Bundle extras = getIntent().getExtras();
        // Without extras the title keeps its layout text, SUBCAT_ID stays null, and tapping the
        // taluka or district labels does nothing.
        if(extras != null)
        {

            // A NullPointerException here returns from onCreate before SUBCAT_ID is set and before
            // the picker listeners are attached.
            try {
                clr = extras.getString("color");
                cat_name = extras.getString("cat_name");
                subcat_name = extras.getString("subcat_name");
                TALUKA_VAL = extras.getString("taluka_value");


                // For example, cat_name "Places" and subcat_name "Forts" give the title "Places -
                // Forts" at 18 sp.
                title.setText(cat_name + " - " + subcat_name);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);


            }
            catch (NullPointerException e)
            {
                return;
            }
            // SUBCAT_ID comes from the intent's subcategory name. The spot fetch uses
            // PIC_SUBCAT_ID, which comes from the preferences.
            SUBCAT_ID=getSubCatId(subcat_name);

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

        }
    }

    /**
     * Looks up the name in TourTable's CAT_NAME column through a bound parameter and returns
     * column 1 as text. Because the loop overwrites finalId on every row, the last matching row
     * wins. For example, two rows with the same name and ids "7" then "9" give "9". No match gives
     * "".
     */
    public String getSubCatId(String subcat_nm)
    {
        String finalId = "";
        String selectQuery = "SELECT * FROM TourTable WHERE CAT_NAME = ?";
        SQLiteDatabase db = tourCategoryMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(subcat_nm)});

        if (cursor.moveToFirst()) {
            do {
                finalId = cursor.getString(1);

            } while (cursor.moveToNext());
        }
        // The cursor and the database are closed on every call, so each lookup reopens the
        // database from its helper.
        cursor.close();
        db.close();

        return finalId;
    }


    /**
     * Opens a grid of every district name. Picking one resolves its id, takes the first taluka of
     * that district as the new taluka, saves both names, updates the labels and refetches the
     * spots. For example, a district whose talukas are ["A", "B"] stores PIC_TAL "A".
     */
    public void showDistrict() {
        final Dialog dialog = new Dialog(TourismActivity.this);
        View view = getLayoutInflater().inflate(R.layout.taluka_list, null);
        TextView listname = (TextView) view.findViewById(R.id.nameoflist);
        GridView gridtaluka = (GridView) view.findViewById(R.id.gridView_taluka);

        listname.setText("Select District");
        final String[] districtlist = getAllDist();
        gridtaluka.setAdapter(new TalukaAdapter(this, districtlist));
        gridtaluka.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DISTRICT = districtlist[position];
                DIST_ID = getDistId(DISTRICT);
                final String[] talukalist = getAllTal(DIST_ID);
                String tal;
                // A district with no talukas stores the text "Select Taluka" as PIC_TAL. Unless a
                // taluka row has that name, TAL_ID then comes back empty and the fetch ends with
                // an empty list.
                if (talukalist.length >= 1)
                {
                    tal = talukalist[0];
                } else {
                    tal = "Select Taluka";

                }

                SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                editor.putString("PIC_DIST",districtlist[position]);
                editor.putString("PIC_TAL",tal);
                // commit() writes synchronously, so the preferences already hold the new district
                // and taluka when the task's doInBackground reads them.
                editor.commit();


                district.setText("District - "+districtlist[position]);
                taluka.setText(tal);


                // This follows the same pattern as onCreate. A fresh fetch is started and the
                // shared list is emptied (and the list told), and the adapter is rebuilt in
                // onPostExecute.
                new FetchPicnicSpot().execute();
                mListDetails.clear();
                // mImageAdapter exists only after the first fetch has finished, so the first pick
                // may happen before there is anything to notify.
                if (mImageAdapter != null) mImageAdapter.notifyDataSetChanged();

                dialog.dismiss();

            }
        });

        // The title feature has to be requested before setContentView, or the dialog window
        // rejects it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // The dialog fills the screen width, and its height wraps the grid.
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * The array is sized from the cursor's row count and filled with column 2 of each row in
     * cursor order. An empty DistricTable gives an empty array and an empty grid.
     */
    public String[] getAllDist() {
        String selectQuery = "SELECT * FROM DistricTable";
        SQLiteDatabase db = districtMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        String names[] = new String[cursor.getCount()];
        int i = 0;

        if (cursor.moveToFirst()) {
            do {
                names[i] = cursor.getString(2);

                i++;

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return names;
    }

    /**
     * Lists the talukas of the current DISTRICT. DIST_ID is recomputed first because the
     * background task may have overwritten it. Picking a taluka saves only PIC_TAL, and the stored
     * district stays as it was.
     */
    public void showtaluka()
    {
        final Dialog dialog=new Dialog(TourismActivity.this);
        View view= getLayoutInflater().inflate(R.layout.taluka_list, null);
        TextView listname=(TextView) view.findViewById(R.id.nameoflist);
        GridView gridtaluka=(GridView) view.findViewById(R.id.gridView_taluka);

        listname.setText("Select Taluka");
        DIST_ID=getDistId(DISTRICT);
        final String talukalist[]=getAllTal(DIST_ID);
        gridtaluka.setAdapter(new TalukaAdapter(this, talukalist));
        gridtaluka.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The returned id is not kept. FetchPicnicSpot resolves TAL_ID again from the
                // saved PIC_TAL.
                getTalukaId(talukalist[position]);

                taluka.setText(talukalist[position]);

                SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                editor.putString("PIC_TAL",talukalist[position]);
                editor.commit();

                new FetchPicnicSpot().execute();
                mListDetails.clear();
                if (mImageAdapter != null) mImageAdapter.notifyDataSetChanged();

                dialog.dismiss();

            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * This returns the taluka names, from column 2, for one district id. The id is bound
     * as a parameter, so an unknown ("") id simply matches no row.
     */
    public String[] getAllTal(String dist_id) {
        String selectQuery = "SELECT * FROM TalukaTable WHERE DIST_ID = ?";
        SQLiteDatabase db = talukaMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{dist_id});

        // An id that matches no row gives a zero-length array, so the taluka grid shows nothing.
        String names[] = new String[cursor.getCount()];
        int i = 0;

        if (cursor.moveToFirst()) {
            do {
                names[i] = cursor.getString(2);

                i++;

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return names;
    }

    /**
     * Matches on the name alone, not on the district. If two districts have a taluka with the same
     * name, the id of the last matching row is returned. No match gives "".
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
     * Same last-match rule as the other lookups, applied to DistricTable's DIST_NAME column,
     * returning column 1.
     */
    public String getDistId(String dist_name)
    {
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
     * A new adapter is built over the contactDetails list object itself, not a copy, every time
     * the dialog opens. The dialog fills the whole screen.
     */
    public void showContactsDialog()
    {
        final Dialog dialog=new Dialog(TourismActivity.this);
        View view= getLayoutInflater().inflate(R.layout.picnic_contacts, null);

        ListView lv = (ListView) view.findViewById(R.id.list);

        contactListAdapter = new ContactListAdapter(TourismActivity.this, contactDetails);
        lv.setAdapter(contactListAdapter);


        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        dialog.show();

    }

    /**
     * Shows one text row per contact, using getDetails of each PicnicSG. The count and the rows
     * follow the current contents of the list it was given.
     */
    public class ContactListAdapter extends BaseAdapter {

        private Context mContext;
        private ArrayList<PicnicSG> mItems, mOriginalItems;

        public ContactListAdapter(Context context, ArrayList<PicnicSG> items) {
            mContext = context;
            mItems = items;
        }

        public int getCount() {
            return mItems.size();
        }

        public PicnicSG getItem(int position) {
            return mItems.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public ArrayList<PicnicSG> getItems() {
            return mItems;
        }

        /**
         * A recycled convertView is reused when the ListView passes one, and text_layout is
         * inflated only when none is given.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View listView;
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                listView = mInflater.inflate(R.layout.text_layout, null);
            } else {
                listView = convertView;
            }
            PicnicSG item = mItems.get(position);


            TextView tv1=(TextView)listView.findViewById(R.id.textviewlist2);
            tv1.setText(item.getDetails());

            return listView;
        }
    }

    /**
     * Builds one row per picnic spot with its name, its info, an image flipper and five contact
     * labels, over the list passed in.
     */
    public class ImageAdapter extends BaseAdapter {

        private Context mContext;
        private ArrayList<PicnicSG> mItems, mOriginalItems;

        public ImageAdapter(Context context, ArrayList<PicnicSG> items) {
            mContext = context;
            mItems = items;
        }

        public int getCount() {
            return mItems.size();
        }

        public PicnicSG getItem(int position) {
            return mItems.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public ArrayList<PicnicSG> getItems() {
            return mItems;
        }

        /**
         * The images and click listeners are rebuilt on every call, because a recycled row still
         * carries the previous spot's images and callbacks.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.picnic_layout, null);
            }

            final PicnicSG picnicSG = mItems.get(position);


            View listView = convertView;

           TextView spotname,  info,  food,  accomodation,  onhire,  guides,  shopping;
            ViewFlipper viewFlipper;

           ImageView imageView;

           spotname = (TextView) listView.findViewById(R.id.spot_name);
           info = (TextView) listView.findViewById(R.id.info);
           viewFlipper = (ViewFlipper) listView.findViewById(R.id.placeimage);

           food = (TextView) listView.findViewById(R.id.food);
           accomodation = (TextView) listView.findViewById(R.id.accomodation);
           onhire = (TextView) listView.findViewById(R.id.onhire);
           guides = (TextView) listView.findViewById(R.id.guides);
           shopping = (TextView) listView.findViewById(R.id.shopping);


            spotname.setText(picnicSG.getName());
           info.setText(picnicSG.getInfo());
            // Square brackets are stripped from each image field. For example, "[/img/fort.jpg]"
            // becomes "/img/fort.jpg", and the substring below then gives "img/fort.jpg".
            String n1=picnicSG.getImg1().replace("[", "");
            String n2=picnicSG.getImg2().replace("[", "");
            String n3=picnicSG.getImg3().replace("[", "");

            n1=n1.replace("]","");
            n2=n2.replace("]","");
            n3=n3.replace("]","");

            ArrayList<String> list = new ArrayList<>();

            list.add(n1);
            list.add(n2);
            list.add(n3);

            // Clearing the flipper first keeps images from a recycled row from piling up on top of
            // this spot's images.
            viewFlipper.removeAllViews();
            for (int i = 0; i < list.size(); i++)
            {
                // drop the leading character of the stored relative path before appending it to the
                // host; an empty field has no photo
                if (list.get(i).isEmpty()) continue;
                String path=list.get(i).substring(1);
                imageView = new ImageView(TourismActivity.this);

                // fit() scales the image to the ImageView's bounds, and the placeholder drawable
                // is shown while the download runs.
                Picasso.with(TourismActivity.this).load("http://images.example"+ path).fit().placeholder(R.drawable.placeholder) .into(imageView);

                viewFlipper.addView(imageView);
            }

            // Each listener captures this row's picnicSG. The spot id must be a decimal integer
            // string, because parseInt runs when the label is tapped.
            food.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // contactDetails is shared by every contact fetch. It is emptied before each
                    // request so the dialog shows only the category just chosen.
                    contactDetails.clear();
                    int spotId=Integer.parseInt(picnicSG.getId());
                    // The type string chooses both the SOAP operation and the JSON key that
                    // FetchPicnicContact reads.
                    new FetchPicnicContact(spotId, "food").execute();
                }
            });

            accomodation.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    contactDetails.clear();
                    int spotId=Integer.parseInt(picnicSG.getId());
                    new FetchPicnicContact(spotId, "accomodation").execute();
                }
            });

            onhire.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    contactDetails.clear();
                    int spotId=Integer.parseInt(picnicSG.getId());
                    new FetchPicnicContact(spotId, "onhire").execute();
                }
            });
            guides.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    contactDetails.clear();
                    int spotId=Integer.parseInt(picnicSG.getId());
                    new FetchPicnicContact(spotId, "guides").execute();
                }
            });
            shopping.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    contactDetails.clear();
                    int spotId=Integer.parseInt(picnicSG.getId());
                    new FetchPicnicContact(spotId, "shopping").execute();
                }
            });


            return listView;
        }
    }

    /**
     * Shows a progress dialog, reads the district and taluka names from the preferences, resolves
     * their ids, calls the service with them and PIC_SUBCAT_ID, and parses the reply into found.
     * On the UI thread, onPostExecute then copies found into mListDetails and installs a new
     * ImageAdapter.
     */
    public class FetchPicnicSpot extends AsyncTask<String, Void, String>
    {

        /**
         * Each task instance has its own progress dialog, tied to this activity's window.
         */
        private final ProgressDialog dialog = new ProgressDialog(TourismActivity.this);
        // filled on the worker thread; mListDetails, which the list shows, is changed on the UI thread only
        private final ArrayList<PicnicSG> found = new ArrayList<>();
        @Override
        protected String doInBackground(String... params) {
            CallSoap callSoap = new CallSoap();
            String SOAP_ACTION = "http://tempuri.org/IService/SelectPicnicDetailsByDistid_taluid_pcatid";
            String OPERATION_NAME = "SelectPicnicDetailsByDistid_taluid_pcatid";

            // The district and taluka come from the preferences and not from the DISTRICT field,
            // so anything that changes them must commit before it calls execute().
            SharedPreferences userdetails = context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);

            String my_dist = userdetails.getString("PIC_DIST", "No name defined");
            String my_tal = userdetails.getString("PIC_TAL", "No name defined");

            DIST_ID = getDistId(my_dist);
            TAL_ID = getTalukaId(my_tal);



            // All three ids must be numeric strings, because they are parsed as int before the
            // service call. An id that no row gave ends the task without a result.
            int distid, talid, subcat_id;
            // For example, if DIST_ID is "", parseInt throws and the method returns null.
            // onPostExecute still runs with found empty, which clears the list.
            try {
                distid = Integer.parseInt(DIST_ID);
                talid = Integer.parseInt(TAL_ID);
                subcat_id = Integer.parseInt(PIC_SUBCAT_ID);
            } catch (NumberFormatException e) {
                return null;
            }

            // A null response skips parsing, so found stays empty and the list is emptied in
            // onPostExecute.
            String response = callSoap.getPicnicData(OPERATION_NAME, SOAP_ACTION,distid,talid,subcat_id);
            if (response != null)
            {
                // Each element of the response array becomes one PicnicSG appended to found. A
                // JSONException stops the loop, but the items already added stay in the list.
                try
                {
                    JSONArray array1 = new JSONArray(response);
                    for (int i = 0; i < array1.length(); i++)
                    {
                        PicnicSG picnicSG = new PicnicSG();
                        JSONObject obj1 = array1.getJSONObject(i);

                        // On the platform's org.json, getString turns numbers into text, so an
                        // integer Id comes back as text such as "12".
                        String on_id = obj1.getString(TAG_ID);
                        String on_picnicname = obj1.getString(TAG_PICNAME);
                        String on_info = obj1.getString(TAG_INFO);
                        // These three values are read and not kept. A missing key among them still
                        // throws, which ends the loop for the rest of the array.
                        obj1.getString(TAG_Dist);
                        obj1.getString(TAG_PICNICCAT);
                        obj1.getString(TAG_TALUKA);
                        String on_img1 = obj1.getString(TAG_IMG1);
                        String on_img2 = obj1.getString(TAG_IMG2);
                        String on_img3 = obj1.getString(TAG_IMG3);

                        picnicSG.setId(on_id);
                        picnicSG.setName(on_picnicname);
                        picnicSG.setInfo(on_info);
                        picnicSG.setImg1(on_img1);
                        picnicSG.setImg2(on_img2);
                        picnicSG.setImg3(on_img3);

                        found.add(picnicSG);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            return response;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.dialog.setMessage("Please wait...");
            this.dialog.setCancelable(true);
            this.dialog.show();
        }
        @Override
        protected void onPostExecute(final String result)
        {

            super.onPostExecute(result);
            // The dismiss is skipped once the activity is destroyed, because its window is gone by
            // then.
            if (!isDestroyed()) this.dialog.dismiss();
            if (mListDetails != null)
            {
                mListDetails.clear();
                mListDetails.addAll(found);
                // A new adapter is set each time over the same list object, so the ListView shows
                // the new contents in full.
                mImageAdapter = new ImageAdapter(TourismActivity.this, mListDetails);
                mListView.setAdapter(mImageAdapter);
            }


        }
    }

    /**
     * This task fetches one contact category, selected by type, for the spot with the given id. It
     * appends the results to contactDetails and then shows them in a dialog.
     */
    public class FetchPicnicContact extends AsyncTask<String, Void, String>
    {

        /**
         * id is the spot id sent to the service, and type is one of the five labels passed by
         * ImageAdapter.
         */
        private final ProgressDialog dialog = new ProgressDialog(TourismActivity.this);
        int id;
        String type;

        public FetchPicnicContact(int id,String type)
        {
            this.id=id;
            this.type=type;
        }
        @Override
        protected String doInBackground(String... params) {
            CallSoap callSoap = new CallSoap();
            // The food operation is the default. A type that matches none of the five branches
            // keeps it, but none of the parse branches below adds anything, so the dialog opens
            // empty.
            String SOAP_ACTION = "http://tempuri.org/IService/SelectFoodTableOnIdJSON";
            String OPERATION_NAME = "SelectFoodTableOnIdJSON";


            // The match ignores case, so "Food" selects the same operation as "food".
            if (type.equalsIgnoreCase("food"))
            {
                SOAP_ACTION= "http://tempuri.org/IService/SelectFoodTableOnIdJSON";
                OPERATION_NAME = "SelectFoodTableOnIdJSON";

            }

            if (type.equalsIgnoreCase("accomodation"))
            {
                SOAP_ACTION= "http://tempuri.org/IService/SelectAccomadationTableOnIdJSON";
                OPERATION_NAME = "SelectAccomadationTableOnIdJSON";
            }

            if (type.equalsIgnoreCase("onhire"))
            {
                SOAP_ACTION= "http://tempuri.org/IService/SelectOnHireTableOnIdJSON";
                OPERATION_NAME = "SelectOnHireTableOnIdJSON";
            }

            if (type.equalsIgnoreCase("guides"))
            {
                SOAP_ACTION= "http://tempuri.org/IService/SelectGuideTableOnIdJSON";
                OPERATION_NAME = "SelectGuideTableOnIdJSON";
            }

            if (type.equalsIgnoreCase("shopping"))
            {
                SOAP_ACTION= "http://tempuri.org/IService/SelectShoppingTableOnIdJSON";
                OPERATION_NAME = "SelectShoppingTableOnIdJSON";
            }

            // Unlike the spot request, the id is already an int here, so no parsing can fail at
            // this point.
            String response = callSoap.getPicContactsOnID(OPERATION_NAME, SOAP_ACTION, id);
            if (response != null)
            {
                try
                {
                    JSONArray array1 = new JSONArray(response);
                    for (int i = 0; i < array1.length(); i++)
                    {
                        PicnicSG item = new PicnicSG();


                        // Each element adds one item that holds only the text under that type's
                        // key. A missing key throws, which stops the loop, and the items already
                        // added stay in contactDetails.
                        if (type.equalsIgnoreCase("food")) {
                            String On_detail = array1.getJSONObject(i).getString(TAG_FOODDETAILS);

                            item.setDetails(On_detail);
                            contactDetails.add(item);
                        }
                        if (type.equalsIgnoreCase("accomodation")) {
                            String On_detail = array1.getJSONObject(i).getString(TAG_ACODETAILS);

                            item.setDetails(On_detail);
                            contactDetails.add(item);
                        }
                        if (type.equalsIgnoreCase("onhire")) {
                            String On_detail = array1.getJSONObject(i).getString(TAG_ONHIRE);

                            item.setDetails(On_detail);
                            contactDetails.add(item);
                        }
                        if (type.equalsIgnoreCase("guides")) {
                            String On_detail = array1.getJSONObject(i).getString(TAG_GUIDE);

                            item.setDetails(On_detail);
                            contactDetails.add(item);
                        }
                        if (type.equalsIgnoreCase("shopping")) {
                            String On_detail = array1.getJSONObject(i).getString(TAG_SHOPPING);

                            item.setDetails(On_detail);
                            contactDetails.add(item);
                        }


                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            return response;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.dialog.setMessage("Please wait...");
            this.dialog.setCancelable(true);
            this.dialog.show();
        }
        @Override
        protected void onPostExecute(final String result)
        {
            super.onPostExecute(result);
            // The contacts dialog opens even when the response was null, and then it shows an
            // empty list.
            if (!isDestroyed()) this.dialog.dismiss();

            // The contacts dialog opens only after the background parse has finished, so
            // contactDetails is complete when the adapter is built.
            showContactsDialog();

        }
    }
}
