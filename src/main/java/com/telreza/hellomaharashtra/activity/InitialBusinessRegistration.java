/*
 * Collects a business's firm name, contact details, district and taluka, checks the required
 * fields and submits them through a SOAP call on a background thread. District and taluka are
 * picked from grid dialogs filled from local SQLite tables. Each pick stores the chosen name and
 * looks up its id by name, saving both in activity fields that the submission task later parses as
 * integers. The picker views' placeholder texts stand for "nothing chosen": picking a district
 * puts taluka back to its placeholder, and a successful submit resets every field and records
 * completion in shared preferences. Skip goes straight to the home screen.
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
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.telreza.hellomaharashtra.R;
import com.telreza.hellomaharashtra.adapter.TalukaAdapter;
import com.telreza.hellomaharashtra.db.CategoryMaster;
import com.telreza.hellomaharashtra.db.DistrictMaster;
import com.telreza.hellomaharashtra.db.LikesDb;
import com.telreza.hellomaharashtra.db.SubCategoryMaster;
import com.telreza.hellomaharashtra.db.TalukaMaster;
import com.telreza.hellomaharashtra.db.TourCategoryMaster;

public class InitialBusinessRegistration extends AppCompatActivity{
    DistrictMaster districtMaster;
    TalukaMaster talukaMaster;
    /**
     * Set only by the picker dialogs, so they stay null until the user makes a choice;
     * InsertSelfRegistration reads DIST_ID and TALUKA_ID from here.
     */
    String DISTRICT,DIST_ID,TALUKA,TALUKA_ID;
    /**
     * JobListActivity opens a preferences file with the same name, so both screens read and write
     * one store.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    TextView district,taluka,skip;
    EditText firmname,mobile,email,address,details;
    Button submit;
    TextView title1;
    LikesDb likesDb;
    private Context context;
    CategoryMaster categoryMaster;
    SubCategoryMaster subCategoryMaster;
    TourCategoryMaster tourCategoryMaster;
    private static final String TAG_CATEGORY="picnic_cat";


    private static final String TAG_PICID="PCat_id";
    private static final String TAG_VOTING_ID="cust_id";
    private static final String CATEGORY_ID="Category_id";
    private static final String SUBCAT_ID="Sub_cat_id";
    private static final String CAT_ID="Cat_id";
    private static final String CAT_NAME="Category_Nm";
    private static final String SUBCAT_NM="Sub_cat_nm";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initial_business_registration);
        districtMaster=new DistrictMaster(this);
        talukaMaster=new TalukaMaster(this);
        categoryMaster=new CategoryMaster(this);
        subCategoryMaster=new SubCategoryMaster(this);
        likesDb=new LikesDb(this);
        tourCategoryMaster=new TourCategoryMaster(this);
        context=this;

        firmname=(EditText)findViewById(R.id.firmname);
        mobile=(EditText)findViewById(R.id.mobile);
        email=(EditText)findViewById(R.id.email);
        district=(TextView)findViewById(R.id.district);
        taluka=(TextView)findViewById(R.id.taluka);
        address=(EditText)findViewById(R.id.address);
        details=(EditText)findViewById(R.id.details);
        submit=(Button)findViewById(R.id.register);

        skip=(TextView)findViewById(R.id.skip);


        title1=(TextView)findViewById(R.id.title1);

        SharedPreferences userdetails=getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        String category=userdetails.getString("CATEGORY","No name defined");
        String mydis=userdetails.getString("MYDIST","No name defined");





        district.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDistrict();

            }
        });

        taluka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The placeholder text is the only sign that no district was picked; showTaluka
                // depends on DISTRICT, which only a district pick sets.
                if(district.getText().toString().equalsIgnoreCase("*Select District>>")){
                    Toast.makeText(InitialBusinessRegistration.this,"Please select district first", Toast.LENGTH_SHORT).show();
                }else{
                    showTaluka();
                }

            }
        });

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InitialBusinessRegistration.this, HomeScreen.class);
                startActivity(intent);
                finish();
            }
        });


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Firm name, mobile and address must each be non-blank after trimming, while email
                // and details may be empty; a firm name of "   " trims to length 0 and gets the
                // alert.
                if(!(firmname.getText().toString().trim().length()==0||mobile.getText().toString().trim().length()==0||address.getText().toString().trim().length()==0)){

                    // Both picker views must have left their placeholders, and the return makes
                    // sure no task starts while either is unset.
                    if (district.getText().toString().equalsIgnoreCase("*Select District>>") || taluka.getText().toString().equalsIgnoreCase("*Select Taluka>>")){
                        AlertDialog.Builder alert = new AlertDialog.Builder(InitialBusinessRegistration.this);
                        alert.setMessage("Please select District and Taluka");
                        alert.setPositiveButton("OK", null);
                        alert.show();
                        return;
                    }else{
                        // A fresh task is built on every submit because an AsyncTask instance can
                        // run only once, and its constructor copies the field text here on the UI
                        // thread.
                        new InsertSelfRegistration().execute();

                    }

                }else{
                    AlertDialog.Builder alert = new AlertDialog.Builder(InitialBusinessRegistration.this);
                    alert.setMessage("Firm Name, Mobile No. and Address fields are compulsory");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            }
        });



    }



    public void showDistrict() {
        final Dialog dialog = new Dialog(this);
        View view = getLayoutInflater().inflate(R.layout.taluka_list, null);
        TextView listname = (TextView) view.findViewById(R.id.nameoflist);
        GridView gridtaluka = (GridView) view.findViewById(R.id.gridView_taluka);
        listname.setText("Select District");

        // The grid shows names in table row order, so a clicked position indexes this same array.
        final String districtlist[] = getAllDist();
        gridtaluka.setAdapter(new TalukaAdapter(this, districtlist));
        gridtaluka.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                DISTRICT=districtlist[position];
                // The id comes from a lookup by name, so if two rows share a name, the id of the
                // last matching row is used.
                DIST_ID=getDistId(DISTRICT);
                district.setText("District - "+districtlist[position]);

                // Any earlier taluka belonged to the previous district, so the view goes back to
                // its placeholder, and the submit check then requires a new taluka pick.
                taluka.setText("*Select Taluka>>");
                dialog.dismiss();
            }
        });
        // A window feature must be requested before setContentView; once content is set, Android
        // rejects the request.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // The width is set after the content is attached so that the dialog spans the screen width
        // and grows only as tall as the grid.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public void showTaluka() {
        final Dialog dialog = new Dialog(this);
        View view = getLayoutInflater().inflate(R.layout.taluka_list, null);
        TextView listname = (TextView) view.findViewById(R.id.nameoflist);
        GridView gridtaluka = (GridView) view.findViewById(R.id.gridView_taluka);
        listname.setText("Select Taluka");
        // The id is looked up again from DISTRICT instead of reusing DIST_ID; both come from the
        // same name, so they match.
        String dist_id=getDistId(DISTRICT);
        final String talukalist[] = getAllTal(dist_id);
        gridtaluka.setAdapter(new TalukaAdapter(this, talukalist));
        gridtaluka.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                TALUKA=talukalist[position];
                // The lookup matches on taluka name alone across the whole table, with no district
                // filter, so a name shared by two districts resolves to the last matching row.
                TALUKA_ID=getTalukaId(TALUKA);
                taluka.setText("Taluka - "+talukalist[position]);
                dialog.dismiss();
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Sends the form to the service off the UI thread, shows a non-cancelable progress dialog
     * meanwhile, and on the UI thread turns the reply text into either a thank-you dialog or an
     * error toast.
     */
    public class InsertSelfRegistration extends AsyncTask<String, Void, String> {
        /**
         * The dialog and its view are created when the task is constructed, which happens on the
         * UI thread in the submit handler.
         */
        final Dialog dialog = new Dialog(InitialBusinessRegistration.this);
        View view = getLayoutInflater().inflate(R.layout.progress_layout,null);

        String firm_name,mobile_no,email_id,my_address,my_details;


        /**
         * The form text is copied into fields here so that doInBackground never touches views from
         * the worker thread.
         */
        public InsertSelfRegistration() {


            super();
            this.firm_name = firmname.getText().toString();
            this.mobile_no = mobile.getText().toString();
            this.email_id = email.getText().toString();
            this.my_address = address.getText().toString();
            this.my_details=details.getText().toString();

        }
        @Override
        protected String doInBackground(String... strings) {


            CallSoap callSoap = new CallSoap();
            String SOAP_ACTION = "http://tempuri.org/IService/InsertSelfBusinessRegistration";
            String OPERATION_NAME = "InsertSelfBusinessRegistration";
            int distid=Integer.parseInt(DIST_ID);
            int talid=Integer.parseInt(TALUKA_ID);
            // The service takes the address before the mobile number, which differs from the order
            // of the form fields.
            String response = callSoap.selfBusinessRegi(OPERATION_NAME,SOAP_ACTION,distid,talid,firm_name,my_address,mobile_no,email_id,my_details);


            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Same order rule as the pickers: the feature is requested before the content view is
            // set.
            dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView msg2 = (TextView) view.findViewById(R.id.msg2);
            msg2.setText("Submitting Data ...");
            // With the dialog non-cancelable, the user cannot work with the form until a reply
            // arrives.
            dialog.setCancelable(false);


            dialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed before any branch, so it closes whatever the reply is.
            if (!isDestroyed()) dialog.dismiss();
            try {
                // Only this exact text, ignoring case, counts as success, and any other reply
                // shows the toast. A null reply throws inside equalsIgnoreCase and is caught
                // below, so nothing is shown.
                if (s.equalsIgnoreCase("Record Inserted Successfully")) {

                    SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                    // commit writes synchronously, so the flag is stored before the dialog
                    // appears.
                    editor.putString("SELF_BUSINESS","COMPLETE");
                    editor.commit();
                    AlertDialog.Builder alert = new AlertDialog.Builder(InitialBusinessRegistration.this);
                    alert.setMessage("Thank you for using free business registration facility. " +
                            "We'll get in touch with you very soon for confirmation");
                    // The dialog cannot be dismissed without pressing OK, so the reset in the
                    // listener always runs.
                    alert.setCancelable(false);
                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The pickers go back to their placeholders, so another submit needs
                            // fresh picks; DIST_ID and TALUKA_ID keep their old values until then.
                            firmname.setText("");
                            mobile.setText("");
                            email.setText("");
                            district.setText("*Select District>>");
                            taluka.setText("*Select Taluka>>");
                            address.setText("");
                            details.setText("");


                        }
                    });
                    alert.setIcon(R.drawable.app_logo);
                    alert.show();

                } else {
                    Toast.makeText(InitialBusinessRegistration.this, "Something went wrong. Try Again!", Toast.LENGTH_LONG).show();
                }
            }catch (NullPointerException e){

            }

        }
    }

    /**
     * Runs SMSSend.sendSMS for the URL given at construction on a background thread; the reply is
     * returned but onPostExecute does nothing with it, and the dialog is never shown.
     */
    public class SendMessage extends AsyncTask<String, Void, String> {
        private final ProgressDialog dialog = new ProgressDialog(InitialBusinessRegistration.this);
        String url;
        public SendMessage(String url) {
            this.url=url;
        }

        @Override
        protected String doInBackground(String... arg0) {
            SMSSend sms = new SMSSend();
            String response = sms.sendSMS(url);


            return response;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

        }
    }

    /**
     * Reads every district row and keeps column 2 as the name; with an empty table the loop is
     * skipped and an empty array comes back.
     */
    public String[] getAllDist(){
        // Select All Query
        String selectQuery = "SELECT * FROM DistricTable";
        SQLiteDatabase db = districtMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // The array is sized from the row count, so index i lines up with the i-th row read.
        String districtlist[] = new String[cursor.getCount()];

        // looping through all rows and adding to list
        int i=0;
        if (cursor.moveToFirst()) {

            do {
                districtlist[i] = cursor.getString(2);
                i++;
            } while (cursor.moveToNext());

        }

        cursor.close();
        // The database is closed on each call, and every picker or lookup opens it again.
        db.close();
        return districtlist;
    }
    /**
     * Returns column 1 of the rows whose DIST_NAME equals the argument, or an empty string when
     * nothing matches.
     */
    public String getDistId(String dist_name){
        String final_id="";
        // Select All Query
        String selectQuery = "SELECT * FROM DistricTable WHERE DIST_NAME = ?";
        SQLiteDatabase db = districtMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(dist_name)});


        // the last matching row wins
        if (cursor.moveToFirst()) {

            do {

                final_id= cursor.getString(1);

            } while (cursor.moveToNext());

        }

        cursor.close();
        db.close();
        return final_id;
    }
    /**
     * Same pattern as getAllDist, but only for rows whose DIST_ID matches the argument, so the
     * result is that district's talukas in row order.
     */
    public String[] getAllTal(String dist_id){
        // Select All Query
        String selectQuery = "SELECT * FROM TalukaTable WHERE DIST_ID = ?";
        SQLiteDatabase db = talukaMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(dist_id)});
        String talukalist[] = new String[cursor.getCount()];

        // looping through all rows and adding to list
        int i=0;
        if (cursor.moveToFirst()) {

            do {
                talukalist[i] = cursor.getString(2);
                i++;
            } while (cursor.moveToNext());

        }

        cursor.close();
        db.close();
        return talukalist;
    }
    /**
     * Returns column 1 of the taluka rows with this name, or an empty string when none match.
     */
    public String getTalukaId(String tal_name){
        String final_id="";
        // Select All Query
        String selectQuery = "SELECT * FROM TalukaTable WHERE TALUKA_NAME = ?";
        SQLiteDatabase db = talukaMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(tal_name)});


        // the last matching row wins
        if (cursor.moveToFirst()) {

            do {

                final_id= cursor.getString(1);

            } while (cursor.moveToNext());

        }

        cursor.close();
        db.close();
        return final_id;
    }
}
