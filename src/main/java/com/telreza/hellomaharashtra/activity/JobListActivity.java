/*
 * Lists job postings for one district, fetched through a SOAP call, and the district can be
 * changed from a grid dialog filled from the local SQLite district table. The starting district id
 * and name come from shared preferences. A new pick replaces DIST_ID by looking up the chosen name
 * and starts a fresh fetch. FetchJob parses the JSON reply on a background thread into the shared
 * listdetails list, and onPostExecute wraps that same list in a new JobAdapter. Each row shows a
 * company name and a description and can be shared as plain text, and the add button opens the job
 * registration screen.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.telreza.hellomaharashtra.R;
import com.telreza.hellomaharashtra.adapter.TalukaAdapter;
import com.telreza.hellomaharashtra.db.DistrictMaster;
import com.telreza.hellomaharashtra.setget.JobSG;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobListActivity extends AppCompatActivity {
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    public static final String TAG_NAME = "Company_name";
    public static final String TAG_Detail = "Description";
    /**
     * One list is shared by every FetchJob and every JobAdapter; fetches append to it and district
     * picks clear it.
     */
    public ArrayList<JobSG> listdetails;
    JobAdapter mjobadapter;
    String DISTRICT, DIST_ID;
    DistrictMaster districtMaster;
    TextView district, title;
    ViewFlipper viewFlipper;
    ImageButton addbtn;
    ImageButton search;
    ImageButton option;
    ListView listview;
    private Context context;

    /**
     * The list exists before onCreate, so the first fetch can append to it right away.
     */
    public JobListActivity() {
        listdetails = new ArrayList<>();
        mjobadapter = null;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job);
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, android.content.Context.MODE_PRIVATE);
        // DIST_ID starts from the saved "distId" key, so the first fetch runs for the stored
        // district.
        DIST_ID = prefs.getString("distId", "No name defined");
        String mydist = prefs.getString("MYDIST", "No name defined");
        districtMaster = new DistrictMaster(this);
        context = this;
        listview = (ListView) findViewById(R.id.listview);
        district = (TextView) findViewById(R.id.talukaselect);
        search = (ImageButton) findViewById(R.id.search);
        option = (ImageButton) findViewById(R.id.option);
        viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper1);
        title = (TextView) findViewById(R.id.appname);

        addbtn = (ImageButton) findViewById(R.id.addbtn);
        addbtn.setVisibility(View.VISIBLE);
        addbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JobListActivity.this, JobRegisterActivity.class);
                startActivity(intent);
            }
        });
        title.setText("Jobs");

        title.setSelected(true);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        // The search, option and flipper views are hidden because this screen does not use them.
        search.setVisibility(View.GONE);
        option.setVisibility(View.GONE);
        viewFlipper.setVisibility(View.GONE);
        district.setText("District - " + mydist);
        district.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showDistrict();
            }
        });
        // The first fetch starts at creation time, using the preference-based DIST_ID.
        new FetchJob().execute();

    }

    public void showDistrict() {
        final Dialog dialog = new Dialog(this);
        View view = getLayoutInflater().inflate(R.layout.taluka_list, null);
        TextView listname = (TextView) view.findViewById(R.id.nameoflist);
        GridView gridtaluka = (GridView) view.findViewById(R.id.gridView_taluka);
        listname.setText("Select District");
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, android.content.Context.MODE_PRIVATE);
        String districtid = prefs.getString("distId", "No name defined");

        final String districtlist[] = getAllDist();
        gridtaluka.setAdapter(new TalukaAdapter(this, districtlist));
        gridtaluka.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                DISTRICT = districtlist[position];
                // The id is resolved by name, with the last matching row winning, the same as
                // getDistId below.
                DIST_ID = getDistId(DISTRICT);
                district.setText("District - " + districtlist[position]);
                new FetchJob().execute();
                // Clearing the list, and telling it, drops the previous district's jobs while the
                // new ones load.
                listdetails.clear();
                if (mjobadapter != null) mjobadapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

    }

    public String[] getAllDist() {
        // Select All Query
        String selectQuery = "SELECT * FROM DistricTable";
        SQLiteDatabase db = districtMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        String districtlist[] = new String[cursor.getCount()];

        // looping through all rows and adding to list
        int i = 0;
        if (cursor.moveToFirst()) {

            do {
                districtlist[i] = cursor.getString(2);
                i++;
            } while (cursor.moveToNext());

        }

        cursor.close();
        db.close();
        return districtlist;
    }
    public String getDistId(String dist_name) {
        String final_id = "";
        // Select All Query
        String selectQuery = "SELECT * FROM DistricTable WHERE DIST_NAME = ?";
        SQLiteDatabase db = districtMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(dist_name)});


        // the last matching row wins
        if (cursor.moveToFirst()) {

            do {

                final_id = cursor.getString(1);

            } while (cursor.moveToNext());

        }

        cursor.close();
        db.close();
        return final_id;
    }
    public class FetchJob extends AsyncTask<String, Void, String> {
        /**
         * The progress dialog is shown while the fetch runs and dismissed in onPostExecute.
         */
        private final ProgressDialog dialog = new ProgressDialog(JobListActivity.this);
        // filled on the worker thread; listdetails, which the list shows, is changed on the UI thread only
        private final ArrayList<JobSG> found = new ArrayList<>();

        @Override
        protected String doInBackground(String... arg0) {
            CallSoap callSoap = new CallSoap();
            String SOAP_ACTION = "http://tempuri.org/IService/SelectJobDataOnDistrictId";
            String OPERATION_NAME = "SelectJobDataOnDistrictId";
            // DIST_ID is read when the task runs, so it is whichever value the most recent pick or
            // onCreate set.
            int distid = Integer.parseInt(DIST_ID);
            String response = callSoap.getDataOnDistId(OPERATION_NAME, SOAP_ACTION, distid);
            // A null reply leaves found empty, and onPostExecute shows an empty list.
            if (response != null) {
                try {

                    JSONArray array1 = new JSONArray(response);
                    // Each element must have both keys; if the third object lacks Description,
                    // getString throws, the catch ends the loop, and the first two jobs stay in
                    // the list.
                    for (int i = 0; i < array1.length(); i++) {

                        JobSG jobSG = new JobSG();
                        JSONObject obj1 = array1.getJSONObject(i);
                        String companyName = obj1.getString(TAG_NAME);
                        String description = obj1.getString(TAG_Detail);
                        jobSG.setName(companyName);

                        jobSG.setDesc(description);
                        found.add(jobSG);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The result is always null because the parsed jobs are passed through found, not
            // through the return value.
            return null;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Please wait...");
            // Back closes the dialog, but with no cancel listener the fetch keeps running and
            // still fills the list.
            dialog.setCancelable(true);
            dialog.show();


        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!isDestroyed()) dialog.dismiss();
            // A new adapter is built on every fetch, but it wraps the same listdetails list, which
            // now holds this fetch's jobs only.
            listdetails.clear();
            listdetails.addAll(found);
            mjobadapter = new JobAdapter(JobListActivity.this, listdetails);
            listview.setAdapter(mjobadapter);
        }
    }

    /**
     * Adapts a JobSG list to rows that show a name and a description, each with a share button.
     */
    public class JobAdapter extends BaseAdapter{


        /**
         * Remember our context so we can use it when constructing views.
         */
        private Context mContext;

        /**
         * Current listing of items.
         */
        private ArrayList<JobSG> mItems;

        private ArrayList<JobSG> mOriginalItems;

        /**
         * Simple constructor.
         *
         * @param context The current context.
         * @param items   An array list with our items
         */
        public JobAdapter(Context context, ArrayList<JobSG> items) {
            mContext = context;
            // The caller's list itself is stored, not a copy, so count and items always match
            // listdetails' current contents.
            mItems = items;
        }



        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public JobSG getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, since JobSG carries no id in this code.
            return position;
        }

        public ArrayList<JobSG> getItems() {
            return mItems;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View rowView = convertView;
            // A row view is inflated only when there is no recycled view to reuse.
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.job_layout, null);
            }

            final JobSG jobSG = mItems.get(position);

            final TextView name=(TextView)rowView.findViewById(R.id.jobname);
            final TextView desc=(TextView)rowView.findViewById(R.id.jobdesc);
            ImageButton share=(ImageButton)rowView.findViewById(R.id.shareit);
            // share text is built from this row's job, not from the (possibly recycled) views
            final String msg = jobSG.getName() + "\n" +
                    jobSG.getDesc() +
                    "\n" + "\n" + "For more jobs download Let's Call app.\n"+"https://play.google.com/store/apps/details?id=com.example.jobsapp";
            // A new listener is set on every bind, so a recycled row shares its current job and
            // not the one it showed before.
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT,msg);
                    sendIntent.setType("text/plain");
                    // The text is sent as an ACTION_SEND intent of type text/plain, which lets any
                    // app that accepts shared text handle it.
                    startActivity(sendIntent);

                }
            });



            // Both texts are set on every call because a recycled view still holds the previous
            // row's values.
            name.setText(jobSG.getName());
            desc.setText(jobSG.getDesc());


        return rowView;
    }


}

}
