/*
 * Shows discount offers for the user's chosen district, taluka and sub-area, and lets the user
 * change that choice from this screen. On start it copies the app-wide location from the *_FINAL
 * preference keys into the page's own *_FINAL_AD keys. The selection dialogs then change only the
 * *_AD keys, so the app-wide choice stays as it was. Choosing a district, then a taluka, then an
 * area if there is one, writes the keys and starts FetchDiscountData. That task downloads all
 * offers, keeps the ones matching those keys in mListDetails, and binds them to the ListView
 * through ImageAdapter.
 */
package com.telreza.hellomaharashtra.activity;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.telreza.hellomaharashtra.R;
import com.telreza.hellomaharashtra.adapter.TalukaAdapter;
import com.telreza.hellomaharashtra.db.DistrictMaster;
import com.telreza.hellomaharashtra.db.SubTalMaster;
import com.telreza.hellomaharashtra.db.TalukaMaster;
import com.telreza.hellomaharashtra.setget.DiscountSG;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class DiscountActivity extends AppCompatActivity {
    public final static String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * Names are filled from the *_AD preferences by showDistrict and FetchDiscountData and are
     * read back by the task's filter. DIST_ID, TAL_ID and SUBTAL_ID are assigned but not read in
     * the shown code.
     */
    String DISTRICT,TALUKA,DIST_ID,TAL_ID,SUBTAL;
    String SUBTAL_ID;
    /**
     * Filled by FetchDiscountData and handed, as the same instance, to each new ImageAdapter.
     * Clearing it also empties the list the adapter on screen is showing.
     */
    public ArrayList<DiscountSG> mListDetails = new ArrayList<>();
    ImageAdapter mImageAdapter = null;
    ListView mListView = null;
    //declare Database Name's
    DistrictMaster districtMaster;
    TalukaMaster talukaMaster;
    SubTalMaster subTalMaster;
    private static final String TAG_ID = "Id";
    private static final String TAG_DIST = "Dist_Name";
    private static final String TAG_TALUKA = "Taluka";
    private static final String TAG_SUBTALUKA = "Sub_tal_name";
    private static final String TAG_TERMS = "Terms_Condition";
    private static final String TAG_IMAGE = "image_path";
    private static final String TAG_MOBILE = "Mob_num";
    private static final String TAG_MSGUSR = "User_msg";
    private static final String TAG_MSGFRM = "Firm_msg";
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 123;
    ViewFlipper viewFlipper;
    TextView taluka,district;
    TextView title,underline;

    ImageButton search,option;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount);

        districtMaster = new DistrictMaster(this);
        talukaMaster = new TalukaMaster(this);
        subTalMaster = new SubTalMaster(this);

        mListView = (ListView)findViewById(R.id.listview);

        viewFlipper = (ViewFlipper)findViewById(R.id.viewflipper1);

        underline = (TextView) findViewById(R.id.underline);
        search = (ImageButton) findViewById(R.id.search);
        title = (TextView) findViewById(R.id.appname);
        district = (TextView)findViewById(R.id.distselect);
        taluka = (TextView)findViewById(R.id.talukaselect);

        option = (ImageButton)findViewById(R.id.option);

        title.setText("Discount");
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        viewFlipper.setVisibility(View.GONE);
        underline.setVisibility(View.GONE);
        search.setVisibility(View.GONE);
        // Missing keys fall back to the literal "No name defined". With that fallback the task's
        // filter matches no offer, so the list stays empty.
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        String shareddistrict = prefs.getString("DIST_FINAL", "No name defined");
        String sharedtaluka = prefs.getString("TAL_FINAL", "No name defined");
        String sharedsubtal = prefs.getString("SUBTAL_FINAL", "No name defined");

        // Seeding the *_AD keys here means FetchDiscountData, which reads only *_AD, starts with
        // the app-wide location. commit() writes synchronously, so the keys are in place before
        // the task below reads them.
        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putString("DIST_FINAL_AD", shareddistrict);
        editor.putString("TAL_FINAL_AD", sharedtaluka);
        editor.putString("SUBTAL_FINAL_AD", sharedsubtal);
        editor.commit();

        district.setText("District - " + shareddistrict);

        // A sub-taluka of "-" marks a taluka without areas, so only the taluka name is shown. For
        // example Haveli with Wagholi shows "Haveli - Wagholi".
        if(sharedsubtal.equals("-"))
            taluka.setText(sharedtaluka);
        else
            taluka.setText(sharedtaluka + " - " + sharedsubtal);

        // The first load runs here, before the permission check below has been answered. Listing
        // offers does not depend on storage access.
        new FetchDiscountData().execute();

        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(DiscountActivity.this,Setting.class);
                startActivity(it);
                overridePendingTransition(0,0);
            }
        });
        district.setVisibility(View.VISIBLE);
        district.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDistrict();
            }
        });
        taluka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showtaluka();
            }
        });

        // Storage write access is needed only by downloadFile. Whether or not rationale should be
        // shown, the system prompt is shown and the answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(DiscountActivity.this,
                WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(DiscountActivity.this,
                        new String[]{WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            } else {
                ActivityCompat.requestPermissions(DiscountActivity.this,
                        new String[]{WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE : {
                // An empty grantResults, which happens when the request is interrupted, counts as
                // a denial. Either way the activity closes, so the screen is only usable with the
                // permission granted.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    finish();
                }
                return;
            }
        }
    }

    /**
     * Picking a district stores only the district and resets the taluka label. It does not fetch
     * offers: the list is cleared and stays so until a taluka, or an area, is chosen in
     * showtaluka.
     */
    public void showDistrict()
    {
        final Dialog dialog = new Dialog(this);
        View convertView = getLayoutInflater().inflate(R.layout.taluka_list, null);

        TextView listname = (TextView)convertView.findViewById(R.id.nameoflist);
        GridView gridtaluka = (GridView)convertView.findViewById(R.id.gridView_taluka);

        listname.setText("Select District");

        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        prefs.getString("distId", "No name defined");

        // Names come from column 2 of every DistricTable row, in table order, so position i in the
        // grid maps straight to districtlist[i].
        final String[] districtlist = getAllDist();
        TalukaAdapter adapter = new TalukaAdapter(this,districtlist);
        gridtaluka.setAdapter(adapter);

        gridtaluka.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                DISTRICT = districtlist[i];
                DIST_ID = getDistId(DISTRICT);

                SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                editor.putString("DIST_FINAL_AD", districtlist[i]);
                editor.commit();
                district.setText("District - " + districtlist[i]);
                taluka.setText("Select Taluka");
                // Clearing here, and telling the list, removes the previous district's offers.
                // Otherwise they would remain in the list while no matching taluka is chosen.
                mListDetails.clear();
                if (mImageAdapter != null) mImageAdapter.notifyDataSetChanged();

                dialog.dismiss();
            }
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(convertView);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        dialog.show();
    }

    /**
     * Lists the talukas of whatever district is in DIST_FINAL_AD. This is the one picked in
     * showDistrict, or the app-wide one if none was picked. The district is looked up by name to
     * get its id, then by id to get its talukas.
     */
    public void showtaluka()
    {
        final Dialog dialog = new Dialog(this);
        View convertView = getLayoutInflater().inflate(R.layout.taluka_list, null);

        TextView listname = (TextView)convertView.findViewById(R.id.nameoflist);
        GridView gridtaluka = (GridView)convertView.findViewById(R.id.gridView_taluka);

        listname.setText("Select Taluka");
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        String dist = prefs.getString("DIST_FINAL_AD", "No name defined");
        String dist_id = getDistId(dist);
        final String[] talukalist = getAllTal(dist_id);
        TalukaAdapter adapter = new TalukaAdapter(this,talukalist);
        gridtaluka.setAdapter(adapter);

        gridtaluka.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String taluka_nm = talukalist[i];
                String taluka_id = getTalukaId(taluka_nm);
                // Decides whether one more level of choice is needed. With 3 areas under the
                // taluka the area dialog opens. With 0 or 1 the taluka is final and the sub-taluka
                // is stored as "-", matching offers that have no area.
                String []subtallist = getAllSubTal(taluka_id);
                if (subtallist.length > 1) {
                    showsubtaluka(subtallist,taluka_nm);
                } else {
                    taluka.setText(talukalist[i]);
                    SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                    editor.putString("TAL_FINAL_AD", talukalist[i]);
                    editor.putString("SUBTAL_FINAL_AD", "-");

                    editor.commit();
                    new FetchDiscountData().execute();
                    dialog.dismiss();
                }
                // This dialog closes on both branches. In the area case the area dialog, already
                // shown, stays on screen.
                dialog.dismiss();
            }
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(convertView);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        dialog.show();
    }

    /**
     * Third level of the selection. It writes the taluka and the chosen area together, then
     * reloads offers. The taluka name is passed in because the label and preferences need both
     * parts.
     */
    public void showsubtaluka(final String[] list, final String taluka_nm)
    {
        final Dialog dialog = new Dialog(this);
        View convertView = getLayoutInflater().inflate(R.layout.taluka_list, null);

        TextView listname = (TextView)convertView.findViewById(R.id.nameoflist);
        GridView gridtaluka = (GridView)convertView.findViewById(R.id.gridView_taluka);

        listname.setText("Select Area");

        TalukaAdapter adapter = new TalukaAdapter(this,list);
        gridtaluka.setAdapter(adapter);

        gridtaluka.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String subtaluka_nm = list[i];
                taluka.setText(taluka_nm + " - " + subtaluka_nm);
                SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                editor.putString("TAL_FINAL_AD", taluka_nm);
                editor.putString("SUBTAL_FINAL_AD", subtaluka_nm);
                editor.commit();
                new FetchDiscountData().execute();
                dialog.dismiss();
            }
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(convertView);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        dialog.show();
    }

    /**
     * Array length is the cursor's row count, so every slot is filled and an empty table gives an
     * empty array. The database handle is closed after each call, and each helper reopens it.
     */
    public String[] getAllDist() {
        String selectQuery = "SELECT * FROM DistricTable";
        SQLiteDatabase db = districtMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        String array[] = new String[cursor.getCount()];
        int j = 0;

        if (cursor.moveToFirst()) {
            do {
                array[j] = cursor.getString(2);
                j++;
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return array;
    }

    /**
     * Same pattern as getAllDist, limited to rows whose DIST_ID equals the given id. An id that
     * matches nothing yields an empty array and an empty taluka grid.
     */
    public String[] getAllTal(String dist_id) {
        String selectQuery = "SELECT * FROM TalukaTable WHERE DIST_ID = ?";
        SQLiteDatabase db = talukaMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(dist_id)});
        String array[] = new String[cursor.getCount()];
        int j = 0;

        if (cursor.moveToFirst()) {
            do {
                array[j] = cursor.getString(2);
                j++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return array;
    }

    /**
     * The length of the returned array drives the branch in showtaluka, so the row count matters
     * here as well as the names.
     */
    public String[] getAllSubTal(String tal_id) {
        String selectQuery = "SELECT * FROM SubTalTable WHERE TAL_ID = ?";
        SQLiteDatabase db = subTalMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(tal_id)});
        String array[] = new String[cursor.getCount()];
        int j = 0;

        if (cursor.moveToFirst()) {
            do {
                array[j] = cursor.getString(2);
                j++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return array;
    }

    /**
     * Reads the id from column 1 of the matching rows. If several rows share the name, the loop
     * keeps overwriting, so the last row's id wins. If none match, the initial empty value is
     * returned.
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
     * Same lookup by taluka name. A name that appears under two districts returns whichever
     * matching row comes last, not necessarily the one in the selected district.
     */
    public String getTalukaId(String tal_name)
    {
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
     * Returns the id of the last area row under the given taluka id. With several areas the
     * earlier ids are overwritten.
     */
    public String getSubTalIdOnTalId(String tal_id)
    {
        String finalId = "";

        String selectQuery = "SELECT * FROM SubTalTable WHERE TAL_ID = ?";
        SQLiteDatabase db = subTalMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(tal_id)});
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
     * Resolves an area name to its id, with the same last-match-wins rule as the lookups above.
     */
    public String getSubTalIdOnSubTalName(String subTal_name)
    {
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
     * Runs on every change of location. onPreExecute clears the list and shows a cancelable
     * progress dialog. doInBackground fetches and filters on a worker thread. onPostExecute
     * dismisses the dialog and binds a fresh adapter on the UI thread.
     */
    public class FetchDiscountData extends AsyncTask<String, Void, String>
    {
        private final ProgressDialog dialog = new ProgressDialog(DiscountActivity.this);
        // filled on the worker thread; mListDetails, which the list shows, is changed on the UI thread only
        private final ArrayList<DiscountSG> found = new ArrayList<>();
        @Override
        protected String doInBackground(String... params) {

            CallSoap callSoap = new CallSoap();
            String SOAP_ACTION = "http://tempuri.org/IService/SelectDiscountData";
            String OPERATION_NAME = "SelectDiscountData";

            // The filter values are read again from preferences at run time, not passed as
            // parameters. Any writes committed before execute() are therefore what is matched.
            SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
            DISTRICT = prefs.getString("DIST_FINAL_AD", "No name defined");
            TALUKA = prefs.getString("TAL_FINAL_AD", "No name defined");
            SUBTAL = prefs.getString("SUBTAL_FINAL_AD", "No name defined");
            TAL_ID = getTalukaId(TALUKA);

            // The service returns every offer, and the matching to the chosen location happens
            // below on the device. A null response skips parsing and leaves the list empty.
            String response = callSoap.getData(OPERATION_NAME, SOAP_ACTION);
            if(response != null) {
                try {
                    JSONArray array1 = new JSONArray(response);
                    for (int i = 0; i < array1.length(); i++)
                    {
                        DiscountSG discountSG = new DiscountSG();
                        // getString throws JSONException when a key is missing. The catch is
                        // outside the loop, so one bad object stops parsing, and only offers added
                        // before it are kept.
                        JSONObject obj1 = array1.getJSONObject(i);
                        obj1.getString(TAG_ID);
                        String on_dist = obj1.getString(TAG_DIST);
                        String on_taluka = obj1.getString(TAG_TALUKA);
                        String on_sub_tal = obj1.getString(TAG_SUBTALUKA);
                        String on_terms = obj1.getString(TAG_TERMS);
                        String on_image = obj1.getString(TAG_IMAGE);
                        String on_mobile = obj1.getString(TAG_MOBILE);
                        String on_msgusr = obj1.getString(TAG_MSGUSR);
                        String on_msgfirm = obj1.getString(TAG_MSGFRM);

                        // All three parts must match, ignoring case. With the location Pune,
                        // Haveli, "-", an offer with "PUNE", "haveli", "-" is kept. An offer with
                        // area "Wagholi" is skipped, as is one from another district.
                        if(on_dist.equalsIgnoreCase(DISTRICT) && on_taluka.equalsIgnoreCase(TALUKA) && on_sub_tal.equalsIgnoreCase(SUBTAL))
                        {
                            discountSG.setTaluka(on_taluka);
                            discountSG.setTerms(on_terms);
                            discountSG.setImage(on_image);
                            discountSG.setMob(on_mobile);
                            discountSG.setUsemsg(on_msgusr);
                            discountSG.setFrmmsg(on_msgfirm);

                            found.add(discountSG);
                        }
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
            mListDetails.clear();
            if (mImageAdapter != null) mImageAdapter.notifyDataSetChanged();
            this.dialog.setMessage("Please wait...");
            this.dialog.setCancelable(true);
            this.dialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A screen that has gone meanwhile (left or rotated) has lost the dialog's window too.
            if (!isDestroyed()) this.dialog.dismiss();
            // The list field is never null, so an adapter is always bound, even for zero offers. A
            // new adapter is created on each load rather than notifying the old one.
            if (mListDetails != null) {
                mListDetails.clear();
                mListDetails.addAll(found);
                mImageAdapter = new ImageAdapter(DiscountActivity.this, mListDetails);
                mListView.setAdapter(mImageAdapter);
            }
        }
    }

    /**
     * Wraps the list it is given without copying it, so its count follows any later change to
     * mListDetails. mOriginalItems is never assigned in the shown code.
     */
    public class ImageAdapter extends BaseAdapter {
        private ArrayList<DiscountSG> mOriginalItems;
        private ArrayList<DiscountSG> mItems;
        private Context mContext;

        public ImageAdapter(Context context,ArrayList<DiscountSG> items) {
            mContext = context;
            mItems = items;
        }

        public int getCount() {
            return mItems.size();
        }

        public DiscountSG getItem(int i) {
            return mItems.get(i);
        }

        public long getItemId(int i) {
            return i;
        }

        public ArrayList<DiscountSG> getItems() {
            return mItems;
        }
        public View getView(int position, View convertView, ViewGroup parent) {

            View rowView = convertView;
            // Row views are reused when the ListView passes one in. The image and click listeners
            // are set again on every call, so a reused row never keeps an old offer's data.
            if (convertView == null) {

                LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = layoutInflater.inflate(R.layout.discount_layout, null);

            }

            final DiscountSG mDiscountSG = mItems.get(position);

            ImageView image = (ImageView) rowView.findViewById(R.id.adimage);
            final Button download = (Button) rowView.findViewById(R.id.download);

            // The stored path loses its first character before being appended to the fixed base
            // address; for example "Xa/b.jpg" becomes "a/b.jpg". A path must therefore have at
            // least one character, or substring throws.
            final String imagePath = mDiscountSG.getImage().substring(1);

            // fit() scales the image to the view's measured size. The placeholder shows until
            // loading finishes.
            Picasso.with(mContext).load("http://images.example" + imagePath).fit().placeholder(R.drawable.placeholder).into(image);

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the image shows the offer's terms; the download button saves the
                    // same image address through the system downloader.
                    showdialog(mDiscountSG.getTerms(), mDiscountSG.getUsemsg(), mDiscountSG.getMob());
                }
            });
            assert download != null;
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downloadFile("http://images.example" + imagePath, mDiscountSG.getTerms(), mDiscountSG.getUsemsg(), mDiscountSG.getMob());
                }
            });
            return rowView;
        }

        /**
         * Makes sure the folder exists under external storage, then enqueues the file with the
         * system DownloadManager. This needs the storage permission asked for in onCreate. enqueue
         * returns at once, and the transfer continues in the system service.
         */
        public void downloadFile(String url,String terms,String usermsg,String mob) {
            File direct = new File(Environment.getExternalStorageDirectory()
                    + "/Hello Maharashtra");
            if (!direct.exists()) {
                direct.mkdirs();
            }

            DownloadManager mgr = (DownloadManager) getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);

            Uri downloadUri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(
                    downloadUri);

            // Allowed over Wi-Fi or mobile data but not while roaming. The destination is always
            // "Hello Maharashtra/0.jpg" under the public Downloads folder, so every download
            // targets the same name in that folder.
            request.setAllowedNetworkTypes(
                    DownloadManager.Request.NETWORK_WIFI
                            | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false).setTitle("Downloading...")
                    .setDescription("Something useful. No, really.")
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Hello Maharashtra/0.jpg");
            mgr.enqueue(request);
        }


        /**
         * Only the terms text appears in the alert. The message and mobile arguments are accepted
         * but not displayed by the shown code.
         */
        public void showdialog(String terms,String usermsg,String mob)
        {
            AlertDialog.Builder alert = new AlertDialog.Builder(DiscountActivity.this);

            alert.setMessage("Terms & Conditions -" + terms);

            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            alert.show();
        }
    }
}
