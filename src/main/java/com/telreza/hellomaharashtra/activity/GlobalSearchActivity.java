/*
 * Shows a searchable list of contacts read from the local contact table, narrowed by the category,
 * subcategory and taluka passed in the launching intent. onCreate reads every row, keeps the rows
 * that match the mode named in the "from" extra, and hands that list to an inner adapter. The
 * adapter's filter matches typed text against most contact fields. Each row offers a dialer, an
 * enquiry SMS, a details dialog with images and sharing, and a like button. A like runs two
 * chained background tasks against a remote service and records the contact in a separate likes
 * database, which row binding later reads to show the liked state.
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
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telreza.hellomaharashtra.R;
import com.telreza.hellomaharashtra.db.ContactMaster;
import com.telreza.hellomaharashtra.db.LikesDb;
import com.telreza.hellomaharashtra.setget.ContactsSG;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class GlobalSearchActivity extends AppCompatActivity {
    /**
     * Name of the shared preferences file that supplies the user's name and mobile for enquiries
     * and the IMEI for likes.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * Contacts that passed the intent's filter. The adapter is built over this same list object,
     * and each filter result replaces it.
     */
    public ArrayList<ContactsSG> mListDetails = new ArrayList<>();
    String TAG = "GlobalSearchActivity.Class";
    ImageAdapter mImageAdapter = null;
    ListView mListView = null;
    EditText searchbox;
    RadioGroup radioGroup;
    ImageButton backbtn;
    ContactMaster contactMaster;
    /**
     * Filter mode and filter values from the intent extras. They stay null when the intent carries
     * no extras.
     */
    String from, cat, subCat, tal;
    /**
     * Local database of contacts this device has liked, holding a row per accepted like keyed by
     * CUST_ID.
     */
    LikesDb likesDb;
    /**
     * Set to the activity in onCreate. InsertLikes reads MODE_PRIVATE through it.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_search);
        // Both helpers are created before the query so the row loop and the adapter's like lookups
        // can open them.
        contactMaster = new ContactMaster(this);
        likesDb = new LikesDb(this);
        context = this;
        mListView = (ListView) findViewById(R.id.listview);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            from = extras.getString("from");
            cat = extras.getString("category");
            subCat = extras.getString("subcat");
            tal = extras.getString("taluka");
        }

        backbtn = (ImageButton) findViewById(R.id.backbtn);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard from the focused view's window before finishing, so it
                // does not stay open over the previous screen.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(GlobalSearchActivity.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(GlobalSearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
            }
        });


        // The outer try catches only lock and read-only errors raised while opening the database
        // or starting the transaction. In that case onCreate returns before the adapter and search
        // box are set up, and the list stays empty.
        try {
            SQLiteDatabase db = contactMaster.getReadableDatabase();
            // The read runs inside a transaction. Its finally block ends the transaction and
            // closes the database.
            db.beginTransaction();
            try {

                // Every row is fetched and then matched in Java, so all the matching below is
                // case-insensitive string comparison rather than SQL.
                String selectQuery = "SELECT * FROM ContactTable";

                Cursor cursor = db.rawQuery(selectQuery, null);
                // An empty table skips the loop and leaves mListDetails empty.
                if (cursor.getCount() > 0) {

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

                        // A sub-taluka of "-" means there is none, so the taluka is compared
                        // alone. Otherwise the two parts are joined with " - ". For example,
                        // taluka "North" and sub-taluka "East" give "North - East", which matches
                        // a tal extra of "north - east" because equalsIgnoreCase ignores case.
                        String currentTal;
                        if (out_subtal.equals("-")) {
                            currentTal = out_taluka;
                        } else {
                            currentTal = out_taluka + " - " + out_subtal;
                        }
                        // The "cat" mode keeps rows matching both category and taluka. The "sub"
                        // mode also requires the subcategory, and "home" requires only the taluka.
                        // Any other value keeps every row.
                        switch (from) {
                            case "cat":
                                if (cat.equalsIgnoreCase(out_category) && tal.equalsIgnoreCase(currentTal)) {
                                    contactsSG.setCategory(out_category);
                                    contactsSG.setSubcategory(out_subcat);
                                    contactsSG.setTaluka(out_taluka);
                                    contactsSG.setDistrict(out_district);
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
                                    // A fresh ContactsSG is created for each row, but it is added
                                    // only when the row matches, so rejected rows leave nothing in
                                    // the list.
                                    mListDetails.add(contactsSG);
                                }
                                break;

                            case "sub":
                                if (cat.equalsIgnoreCase(out_category) && subCat.equalsIgnoreCase(out_subcat)
                                        && tal.equalsIgnoreCase(currentTal)) {
                                    contactsSG.setCategory(out_category);
                                    contactsSG.setSubcategory(out_subcat);
                                    contactsSG.setTaluka(out_taluka);
                                    contactsSG.setDistrict(out_district);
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
                                break;

                            case "home":
                                if (tal.equalsIgnoreCase(currentTal)) {
                                    contactsSG.setCategory(out_category);
                                    contactsSG.setSubcategory(out_subcat);
                                    contactsSG.setTaluka(out_taluka);
                                    contactsSG.setDistrict(out_district);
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
                                break;
                            default:
                                contactsSG.setCategory(out_category);
                                contactsSG.setSubcategory(out_subcat);
                                contactsSG.setTaluka(out_taluka);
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
                                break;
                        }

                    }
                }
                // An SQLiteException thrown above skips both of these lines. The transaction then
                // ends without being marked successful, and any rows already collected stay in
                // mListDetails.
                cursor.close();
                db.setTransactionSuccessful();

            } catch (SQLiteException e) {
                e.printStackTrace();
            } finally {
                // Runs on success and after a caught SQLiteException alike, so the database is
                // closed before the adapter is built.
                db.endTransaction();
                db.close();
            }
        } catch (SQLiteDatabaseLockedException | SQLiteReadOnlyDatabaseException e) {
            return;
        }

        if (mListDetails != null) {
            // The adapter receives the list by reference, not as a copy, so the activity and the
            // adapter share one list.
            mImageAdapter = new ImageAdapter(GlobalSearchActivity.this, mListDetails);
            mListView.setAdapter(mImageAdapter);
        }

        searchbox = (EditText) findViewById(R.id.edit_search);
        searchbox.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String value = s.toString();

                // An empty box is filtered as "-1", not as an empty string. Clearing the text
                // therefore shows only contacts with "-1" in a searched field. An empty constraint
                // would instead produce a null result and an empty list.
                if (value.equals(""))
                    value = "-1";

                if (GlobalSearchActivity.this.mImageAdapter != null) {
                    // Filtering is asynchronous. Matching runs in ValueFilter.performFiltering off
                    // the UI thread, and the rows come back through publishResults on the UI
                    // thread.
                    GlobalSearchActivity.this.mImageAdapter.getFilter().filter(value);
                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Setting the text notifies the watcher, so the list is passed through the "-1" filter as
        // soon as the screen is set up.
        searchbox.setText("");
    }


    /**
     * Adapter that binds a contact row with its call, SMS, details, map and like controls, and
     * filters the rows. mItems is the list currently shown, and mOriginalItems is the full set
     * that searches run against once the first filter pass has happened.
     */
    public class ImageAdapter extends BaseAdapter implements Filterable {

        private ArrayList<ContactsSG> mOriginalItems;
        private Context mContext;
        private ArrayList<ContactsSG> mItems;
        private ValueFilter valueFilter;

        /**
         * Keeps the list by reference. The search snapshot is taken lazily in performFiltering,
         * not here.
         */
        public ImageAdapter(Context context, ArrayList<ContactsSG> items) {
            mContext = context;
            mItems = items;
        }

        public int getCount() {
            // A null list reports zero rows. publishResults sets a null list for an empty query.
            return mItems != null ? mItems.size() : 0;
        }

        public ContactsSG getItem(int position) {
            // Returns null only when the list is null. Otherwise an out-of-range position throws
            // from ArrayList.get.
            return mItems != null ? mItems.get(position) : null;
        }

        public long getItemId(int position) {
            // The position doubles as the id, so ids change whenever a filter pass reorders or
            // narrows the rows.
            return position;
        }

        public ArrayList<ContactsSG> getItems() {
            // Returns the live list that is currently shown, not a copy.
            return mItems;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            // A row is inflated only when no recycled view is offered. Everything below rebinds
            // the views and listeners because a recycled view still shows the previous contact.
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.contact_grid, null);
            }
            final ContactsSG contactsSG = mItems.get(position);

            TextView textName = (TextView) convertView.findViewById(R.id.tx_name);
            TextView textMobile = (TextView) convertView.findViewById(R.id.tx_mob);
            TextView textTrusted = (TextView) convertView.findViewById(R.id.trusted);
            final TextView textLikes = (TextView) convertView.findViewById(R.id.like);
            final TextView textLiked = (TextView) convertView.findViewById(R.id.liked);
            ImageView btn_call = (ImageView) convertView.findViewById(R.id.btncall);
            ImageView btn_sms = (ImageView) convertView.findViewById(R.id.btnsms);
            ImageView btn_view = (ImageView) convertView.findViewById(R.id.btnview);
            ImageView btn_map = (ImageView) convertView.findViewById(R.id.btnmap);

            // Runs one database query per bind. A count of one or more means this device already
            // liked the contact, so the liked label is shown and the like button is hidden.
            // INVISIBLE keeps both labels' space in the layout.
            int count = getOwnLikesCount(contactsSG.getId());
            if (count < 1) {
                textLiked.setVisibility(View.INVISIBLE);
                textLikes.setVisibility(View.VISIBLE);
            } else {
                textLiked.setVisibility(View.VISIBLE);
                textLikes.setVisibility(View.INVISIBLE);
            }

            // Both labels start with the stored count. After a tap, the liked label is overwritten
            // with the count plus one.
            textLikes.setText(contactsSG.getLikes());
            textLiked.setText(contactsSG.getLikes());
            textLikes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isOnline;
                    // Connectivity is checked before any network task starts. Offline taps only
                    // show a toast.
                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        isOnline = true;
                    } else {
                        isOnline = false;
                    }
                    if (isOnline) {
                        int id = contactsSG.getId();
                        // The row shows likes plus one right away, for example "12" becomes "13",
                        // without waiting for UpdateLikes. The contact object's own likes value is
                        // not changed here. Integer.parseInt throws NumberFormatException if the
                        // stored likes string is not numeric.
                        new UpdateLikes(id, contactsSG.getLikes()).execute();
                        int like = Integer.parseInt(contactsSG.getLikes());
                        int newlikes = like + 1;
                        String final_likes = String.valueOf(newlikes);
                        textLiked.setVisibility(View.VISIBLE);
                        textLiked.setText(final_likes);
                        textLikes.setVisibility(View.INVISIBLE);
                    } else {
                        Toast.makeText(GlobalSearchActivity.this, "You are offline", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            // Tapping the liked label only shows a toast and never contacts the service.
            textLiked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(GlobalSearchActivity.this, "Liked Already", Toast.LENGTH_SHORT).show();
                }
            });
            // The typeface is created from the asset file on every bind, including rebinds of
            // recycled rows.
            final Typeface type = Typeface.createFromAsset(getAssets(), "fonts/ufonts.com_cambria.ttf");
            textTrusted.setTypeface(type);

            textName.setText(contactsSG.getName());
            // The number is trimmed and each slash becomes a comma, so " 98220/98221 " is shown as
            // "Mob: 98220,98221".
            textMobile.setText("Mob: " + contactsSG.getMobile().trim().replace("/", ","));
            // A state of "Paid", in any letter case, shows the trusted badge. Any other state
            // hides it.
            if (contactsSG.getState().equalsIgnoreCase("Paid")) {
                textTrusted.setVisibility(View.VISIBLE);
            } else {
                textTrusted.setVisibility(View.INVISIBLE);
            }

            textLikes.setText(contactsSG.getLikes());

            btn_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call. The raw mobile string, slashes included, goes into the tel: URI.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + contactsSG.getMobile()));
                    startActivity(callIntent);
                }
            });

            btn_sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isOnline;
                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        isOnline = true;
                    } else {
                        isOnline = false;
                    }

                    // When offline, an explanation dialog is shown and no request is made.
                    if (!isOnline) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(GlobalSearchActivity.this);
                        alert.setMessage("Enquiry can't be sent. You're not connected to the Internet");
                        alert.setPositiveButton("OK", null);
                        alert.show();
                    } else {
                        AlertDialog.Builder alert = new AlertDialog.Builder(GlobalSearchActivity.this);
                        alert.setMessage("Are you sure you want to send inquiry?");
                        // The enquiry is sent only from this confirm button. Cancel simply closes
                        // the dialog.
                        alert.setPositiveButton("Send Inquiry", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Toast.makeText(GlobalSearchActivity.this, "Sending Message...", Toast.LENGTH_LONG).show();
                                String msg;
                                try {
                                    // The user's name and mobile come from preferences. Either one
                                    // falls back to "No name defined" when it is unset.
                                    SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                                    String myMobile = prefs.getString("MYMOBILE", "No name defined");
                                    String myName = prefs.getString("MYNAME", "No name defined");
                                    msg = "Hi, this is enquiry from Let's Call application. " + myName + " " +
                                            myMobile + " is looking for your firm, please contact him/her. Thank you.";


                                    // The recipient number and the message are URL-encoded as
                                    // UTF-8, so spaces become "+" and punctuation is
                                    // percent-escaped in the query string. Java requires every
                                    // platform to support UTF-8, so the
                                    // UnsupportedEncodingException caught below does not arise.
                                    String url = "http://bulksmspune.mobi/sendurlcomma.aspx?user=YOUR_USER&pwd=YOUR_PASSWORD&senderid=YOUR_SENDER_ID&mobileno="+ URLEncoder.encode(contactsSG.getMobile(), "UTF-8")+"&msgtext=" + URLEncoder.encode(msg, "UTF-8")+"&smstype=13";
                                    // The request goes through a background task because Android
                                    // rejects network calls on the UI thread.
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


            try {

                // Passes every field of the contact bound at this moment to showdialog. The final
                // local variable ensures the listener keeps that contact even after the row view
                // is recycled.
                btn_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showdialog(contactsSG.getCategory(), contactsSG.getSubcategory(),
                                contactsSG.getTaluka(), contactsSG.getName(), contactsSG.getAddress(), contactsSG.getMobile()
                                , contactsSG.getEmail(), contactsSG.getFirm(), contactsSG.getDesc(), contactsSG.getLand(),
                                contactsSG.getFax(), contactsSG.getWeb(), contactsSG.getImg1(), contactsSG.getImg2(),
                                contactsSG.getImg3(),contactsSG.getSubtal(),contactsSG.getDistrict());
                    }
                });
            } catch (StringIndexOutOfBoundsException e) {
                return btn_view;
            }


            btn_map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The map button only shows a notice.
                    Toast.makeText(v.getContext(), "Feature coming soon...", Toast.LENGTH_SHORT).show();
                }
            });
            return convertView;
        }

        /**
         * Counts the LikesTable rows for one contact id. UpdateLikes inserts such a row after the
         * service accepts a vote, so any result above zero means this device liked the contact.
         * The id is an int, so concatenating it yields a plain numeric literal in the SQL.
         */
        public int getOwnLikesCount(int id) {
            String countQuery = "SELECT * FROM LikesTable WHERE CUST_ID = " + id;
            SQLiteDatabase db = likesDb.getReadableDatabase();
            Cursor cursor = db.rawQuery(countQuery, null);
            int cnt = cursor.getCount();
            cursor.close();
            return cnt;
        }

        @Override
        public Filter getFilter() {
            // Created on first use and reused for every query, so all queries share the same
            // adapter snapshot.
            if (valueFilter == null) {
                valueFilter = new ValueFilter();
            }
            return valueFilter;
        }

        private void UpdateList() {

            if (mListDetails != null) {
                mListDetails.clear();
            }
            if (mImageAdapter != null) {
                mImageAdapter.notifyDataSetChanged();
            }
            if (mListView != null) {
                mListView.setVisibility(View.VISIBLE);
            }

            mImageAdapter = new ImageAdapter(GlobalSearchActivity.this, mListDetails);
            mListView.setAdapter(mImageAdapter);

        }

        /**
         * Builds and shows a dialog with one contact's details. Each text line falls back to its
         * bare label followed by ":-" when the value is null, empty, blank or the string "null".
         */
        public void showdialog(String cat, String subcat, String tal, String name, String address, String mob, String email, String firm, String desc, String land, String fax, String web, String img1, String img2, String img3, String subtal, String dist) {
            final String msg;
            final Dialog dialog = new Dialog(GlobalSearchActivity.this);
            LayoutInflater inflater = getLayoutInflater();
            View alertLayout = inflater.inflate(R.layout.my_details, null);
            TextView textTitle = (TextView) alertLayout.findViewById(R.id.title_text);
            TextView textcat = (TextView) alertLayout.findViewById(R.id.tcat);
            TextView texttal = (TextView) alertLayout.findViewById(R.id.ttal);
            TextView textname = (TextView) alertLayout.findViewById(R.id.tname);
            TextView textadd = (TextView) alertLayout.findViewById(R.id.tadd);
            TextView textmob = (TextView) alertLayout.findViewById(R.id.tmob);
            TextView textemail = (TextView) alertLayout.findViewById(R.id.temail);
            TextView textfirm = (TextView) alertLayout.findViewById(R.id.tfirm);
            TextView textdesc = (TextView) alertLayout.findViewById(R.id.tdesc);
            TextView textland = (TextView) alertLayout.findViewById(R.id.tland);
            TextView textfax = (TextView) alertLayout.findViewById(R.id.tfax);
            TextView textweb = (TextView) alertLayout.findViewById(R.id.tweb);
            TextView fake1 = (TextView) alertLayout.findViewById(R.id.fake1);
            TextView fake2 = (TextView) alertLayout.findViewById(R.id.fake2);
            ImageView pic1 = (ImageView) alertLayout.findViewById(R.id.img1);
            ImageView pic2 = (ImageView) alertLayout.findViewById(R.id.img2);
            ImageView pic3 = (ImageView) alertLayout.findViewById(R.id.img3);
            ImageButton shareit = (ImageButton) alertLayout.findViewById(R.id.shareit);

            // Images are requested only when a network is active. Offline, the image views keep
            // whatever visibility the layout gives them.
            boolean isOnline;
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                isOnline = true;
            } else {
                isOnline = false;
            }
            if (isOnline) {
                // An image path counts as absent when it is null, empty or blank, or when it is
                // the literal "null" or "ull". A present path is appended to a fixed base URL and
                // loaded by Picasso, which shows a placeholder while loading and uses fit() to
                // resize the image to the view.
                if (img1 == null || img1.isEmpty() || img1.equals("null") || img1.trim().length() == 0 || img1.equals("ull")) {
                } else {
                    pic1.setVisibility(View.VISIBLE);
                    Picasso.with(GlobalSearchActivity.this).load("http://images.example" + img1).fit().placeholder(R.drawable.placeholder).into(pic1);
                }

                if (img2 == null || img2.isEmpty() || img2.equals("null") || img2.trim().length() == 0 || img2.equals("ull")) {
                } else {
                    pic2.setVisibility(View.VISIBLE);
                    // The second and third images also reveal fake1 and fake2 respectively,
                    // alongside the picture.
                    fake1.setVisibility(View.VISIBLE);
                    Picasso.with(GlobalSearchActivity.this).load("http://images.example" + img2).fit().placeholder(R.drawable.placeholder).into(pic2);
                }

                if (img3 == null || img3.isEmpty() || img3.equals("null") || img3.trim().length() == 0 || img3.equals("ull")) {
                } else {
                    pic3.setVisibility(View.VISIBLE);
                    fake2.setVisibility(View.VISIBLE);
                    Picasso.with(GlobalSearchActivity.this).load("http://images.example" + img3).fit().placeholder(R.drawable.placeholder).into(pic3);
                }
            }
            // The title view is optional in the layout, so it is set only when it is found.
            if (textTitle != null)
                textTitle.setText(getResources().getString(R.string.view_details));

            // Category and subcategory are joined into one line, so "Doctors" and "Dentist" give
            // "Doctors - Dentist".
            String cat1 = cat + " - " + subcat;
            textcat.setText(cat1);
            String taluka;
            // Uses the same "-" convention as onCreate. District "D", taluka "T" and sub-taluka
            // "S" give "D - T - S", while a sub-taluka of "-" gives "D - T".
            if(subtal.equals("-")){
                taluka =  dist + " - " + tal;
            } else {
                taluka =  dist + " - " + tal+" - "+subtal;
            }
            texttal.setText(taluka);

            if (name == null || name.isEmpty() || name.equals("null") || name.trim().length() == 0) {
                textname.setVisibility(View.VISIBLE);
                textname.setText("Firm:-");
            } else {
                String name1 = "Firm: " + name;
                textname.setVisibility(View.VISIBLE);
                textname.setText(name1);
            }

            if (address == null || address.isEmpty() || address.equals("null") || address.trim().length() == 0) {
                textadd.setVisibility(View.VISIBLE);
                textadd.setText("Address:-");
            } else {
                String address1 = "Address: " + address;
                textadd.setVisibility(View.VISIBLE);
                textadd.setText(address1);
            }

            if (mob == null || mob.isEmpty() || mob.equals("null") || mob.trim().length() == 0) {
                textmob.setVisibility(View.VISIBLE);
                textmob.setText("Mobile:-");
            } else {
                // Uses the same trimming and slash-to-comma formatting as the row's mobile line.
                String mob1 = "Mobile: " + mob.trim().replace("/", ",");
                textmob.setVisibility(View.VISIBLE);
                textmob.setText(mob1);
            }

            if (email == null || email.isEmpty() || email.equals("null") || email.trim().length() == 0) {
                textemail.setVisibility(View.VISIBLE);
                textemail.setText("Email:-");
            } else {
                String email1 = "Email: " + email;
                textemail.setVisibility(View.VISIBLE);
                textemail.setText(email1);
            }

            if (firm == null || firm.isEmpty() || firm.equals("null") || firm.trim().length() == 0) {
                textfirm.setVisibility(View.VISIBLE);
                textfirm.setText("Name:-");
            } else {
                String firm1 = "Name: " + firm;
                textfirm.setVisibility(View.VISIBLE);
                textfirm.setText(firm1);
            }

            if (desc == null || desc.isEmpty() || desc.equals("null") || desc.trim().length() == 0) {
                textdesc.setVisibility(View.VISIBLE);
                textdesc.setText("Details:-");
            } else {
                String desc1 = "Details: " + desc;
                textdesc.setVisibility(View.VISIBLE);
                textdesc.setText(desc1);
            }

            if (land == null || land.isEmpty() || land.equals("null") || land.trim().length() == 0) {
                textland.setVisibility(View.VISIBLE);
                textland.setText("Landline:-");
            } else {
                String land1 = "Landline: " + land;
                textland.setVisibility(View.VISIBLE);
                textland.setText(land1);
            }

            if (web == null || web.isEmpty() || web.equals("null") || web.trim().length() == 0) {
                textweb.setVisibility(View.VISIBLE);
                textweb.setText("Website:-");
            } else {
                String web1 = "Website: " + web;
                textweb.setVisibility(View.VISIBLE);
                textweb.setText(web1);
            }


            // The share text is built from the raw values. Java string concatenation writes a null
            // field as the text "null", even where the dialog shows a placeholder label instead.
            msg = cat + " - " + subcat + "\nFirm: " + name + "\nAddress: " + address + "\nMob: " + mob + "\n" + "For more details download Let's Call app.\nhttps://play.google.com/store/apps/details?id=com.telreza.aaplekolhapur";

            // ACTION_SEND with text/plain hands the message to whichever app the user picks to
            // share it.
            shareit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                }
            });
            Button okButton = (Button) alertLayout.findViewById(R.id.button_ok);
            okButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Android requires requestWindowFeature to be called before setContentView. After
            // that, the window is widened to the screen width, and its height follows the content.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(alertLayout);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }

        /**
         * Filter that matches text against the snapshot, case-insensitively, across eleven contact
         * fields. The description field is not searched.
         */
        private class ValueFilter extends Filter {

            //Invoked in a worker thread to filter the data according to the constraint.
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<ContactsSG> filterList = new ArrayList<ContactsSG>();
                // The snapshot is copied once, on the first pass, from whatever mItems holds at
                // that moment. Every later query searches this full set, so narrowing a query and
                // then widening it brings rows back.
                if (mOriginalItems == null) {
                    mOriginalItems = new ArrayList<ContactsSG>(mItems);
                }
                // Each field is upper-cased and tested with contains, so the query "road" matches
                // an address of "Station Road".
                if (constraint != null && constraint.length() > 0) {
                    for (int i = 0; i < mOriginalItems.size(); i++) {
                        ContactsSG temp = mOriginalItems.get(i);
                        if (temp.getCategory().toUpperCase().contains(constraint.toString().toUpperCase())
                                || temp.getSubcategory().toUpperCase().contains(constraint.toString().toUpperCase())
                                || temp.getTaluka().toUpperCase().contains(constraint.toString().toUpperCase())
                                || temp.getName().toUpperCase().contains(constraint.toString().toUpperCase())
                                || temp.getAddress().toUpperCase().contains(constraint.toString().toUpperCase())
                                || temp.getMobile().toUpperCase().contains(constraint.toString().toUpperCase())
                                || temp.getEmail().toUpperCase().contains(constraint.toString().toUpperCase())
                                || temp.getFirm().toUpperCase().contains(constraint.toString().toUpperCase())
                                || temp.getLand().toUpperCase().contains(constraint.toString().toUpperCase())
                                || temp.getWeb().toUpperCase().contains(constraint.toString().toUpperCase())
                                || temp.getFax().toUpperCase().contains(constraint.toString().toUpperCase())) {
                            filterList.add(temp);
                        }
                    }
                    results.count = filterList.size();
                    results.values = filterList;
                } else {
                    // A null or empty constraint yields a null list and a count of zero, which the
                    // adapter shows as no rows.
                    results.count = 0;
                    results.values = null;
                }
                return results;
            }

            // Invoked in the UI thread to publish the filtering results in the user interface.
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread. mItems may become null here, and getCount and getItem
                // treat that as an empty list. The activity's mListDetails is pointed at the same
                // list, so both references follow the latest result.
                mItems = (ArrayList<ContactsSG>) results.values;
                mListDetails = mItems;
                notifyDataSetChanged();
            }

        }

        /**
         * Second step of a like. It sends the contact id and the device IMEI from preferences to
         * the service, then writes likes plus one into the local contact table when the service
         * reports success.
         */
        public class InsertLikes extends AsyncTask<String, Void, String> {
            /**
             * A non-cancelable progress dialog covers the request. It is dismissed only if the
             * activity has not been destroyed in the meantime.
             */
            private final ProgressDialog dialog = new ProgressDialog(GlobalSearchActivity.this);
            int cust_id;
            String likes;

            public InsertLikes(int cust_id, String likes) {
                this.cust_id = cust_id;
                this.likes = likes;
            }

            @Override
            protected String doInBackground(String... params) {

                CallSoap callSoap = new CallSoap();
                String SOAP_ACTION = "http://tempuri.org/IService/InsertContact_Details_LikesIMEI";
                String OPERATION_NAME = "InsertContact_Details_LikesIMEI";

                // An unset IMEI falls back to "No name defined".
                SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, context.MODE_PRIVATE);
                String IMEI = prefs.getString("MYIMEI", "No name defined");
                String response = callSoap.insertLikes(OPERATION_NAME, SOAP_ACTION, cust_id, IMEI);
                return response;
            }

            protected void onPreExecute() {
                super.onPreExecute();
                dialog.setMessage("Please wait...");
                dialog.setCancelable(false);
                dialog.show();
            }

            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (!isDestroyed()) dialog.dismiss();

                // Only the reply "voted successfully", in any letter case, changes the stored
                // count. Any other reply leaves the contact table as it was.
                if (result.equalsIgnoreCase("voted successfully")) {
                    SQLiteDatabase db = contactMaster.getReadableDatabase();

                    // likes is the value captured before the tap, so a count of "12" is written as
                    // 13, which matches the number the row already shows.
                    int like = Integer.parseInt(likes);
                    int newlikes = like + 1;
                    final String final_likes = String.valueOf(newlikes);

                    Toast.makeText(GlobalSearchActivity.this, "output " + final_likes + "Cust_id" + cust_id, Toast.LENGTH_LONG).show();
                    // Both values are integers, so the statement is built by concatenation. It
                    // runs inside a transaction that is committed only when execute returns
                    // normally.
                    String sql = "UPDATE ContactTable SET LIKES = " + final_likes + " WHERE CUST_ID = " + cust_id;

                    db.beginTransaction();
                    SQLiteStatement stmt = db.compileStatement(sql);
                    try {
                        stmt.execute();
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                }
            }
        }

        /**
         * First step of a like. It asks the service to count a vote for the contact. On the reply
         * "Voted", in any letter case, it records the contact locally and starts InsertLikes with
         * the same pre-tap likes value.
         */
        public class UpdateLikes extends AsyncTask<String, Void, String> {
            /**
             * Shown non-cancelably from onPreExecute until onPostExecute, and dismissed only if
             * the activity still exists.
             */
            private final ProgressDialog dialog = new ProgressDialog(GlobalSearchActivity.this);
            int cust_id;
            String likes;

            public UpdateLikes(int cust_id, String likes) {
                this.cust_id = cust_id;
                this.likes = likes;
            }

            @Override
            protected String doInBackground(String... params) {

                CallSoap callSoap = new CallSoap();
                String SOAP_ACTION = "http://tempuri.org/IService/UpdateContactDetailsVotesOnId";
                String OPERATION_NAME = "UpdateContactDetailsVotesOnId";

                String response = callSoap.updateLikes(OPERATION_NAME, SOAP_ACTION, cust_id);
                return response;
            }

            protected void onPreExecute() {
                super.onPreExecute();
                dialog.setMessage("Please wait...");
                dialog.setCancelable(false);
                dialog.show();
            }

            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (!isDestroyed()) dialog.dismiss();

                if (result.equalsIgnoreCase("Voted")) {
                    // add likes in sql lite and increment likes in database and update the sql lite likes database
                    String id = Integer.toString(cust_id);
                    // After this insert, getOwnLikesCount for the contact is at least one, so the
                    // next bind of its row shows the liked label.
                    likesDb.insertData(id);

                    // Counts every row in LikesTable, not only this contact's rows, for the toast
                    // below.
                    String countQuery = "SELECT  * FROM LikesTable";

                    SQLiteDatabase db = likesDb.getReadableDatabase();
                    Cursor cursor = db.rawQuery(countQuery, null);

                    int cnt = cursor.getCount();
                    cursor.close();
                    if (cnt > 0) {
                        Toast.makeText(GlobalSearchActivity.this, "Inserted" + cnt, Toast.LENGTH_LONG).show();
                    }
                    // Starting InsertLikes here means it runs only after the vote is accepted.
                    // Passing the original likes value keeps the local count at one more than
                    // before the tap.
                    new InsertLikes(cust_id, likes).execute();
                }

            }

        }

        /**
         * Sends the prepared enquiry URL through SMSSend on a background thread. The response
         * reaches onPostExecute, which does nothing further with it.
         */
        public class AsyncSendSMS extends AsyncTask<String, Void, String> {
            private final ProgressDialog dialog = new ProgressDialog(GlobalSearchActivity.this);
            String url;

            public AsyncSendSMS(String url) {
                this.url = url;
            }

            @Override
            protected String doInBackground(String... params) {
                SMSSend sms = new SMSSend();
                // The URL already carries the encoded recipient and message, so no parameters are
                // passed to execute.
                String response = sms.sendSMS(url);
                return response;
            }

            protected void onPreExecute() {
                super.onPreExecute();
            }

            protected void onPostExecute(String result) {
                super.onPostExecute(result);

            }

        }

    }
}
