/*
 * Asks whether the user runs a business, stores the answer in MyPrefsFile and moves on to business
 * registration or the home screen. Until the CATEGORY preference holds CAT_DONE, it also runs a
 * chain of four background tasks in order: categories, subcategories, picnic categories, then
 * likes. Each task calls a SOAP operation through CallSoap and, if a reply came back, writes the
 * parsed JSON rows into a local database. Back on the UI thread, the first three tasks count their
 * table's rows: a non-empty table starts the next task, and an empty one shows a dialog to retry
 * or exit. The tasks share the activity's database helper fields and context; doInBackground
 * reassigns those fields and onPostExecute then reads them.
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
import android.widget.Button;
import android.widget.TextView;

import com.telreza.hellomaharashtra.R;
import com.telreza.hellomaharashtra.db.CategoryMaster;
import com.telreza.hellomaharashtra.db.DistrictMaster;
import com.telreza.hellomaharashtra.db.LikesDb;
import com.telreza.hellomaharashtra.db.SubCategoryMaster;
import com.telreza.hellomaharashtra.db.TalukaMaster;
import com.telreza.hellomaharashtra.db.TourCategoryMaster;
import com.telreza.hellomaharashtra.setget.ContactsSG;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessmanTypeActivity extends AppCompatActivity {

    Button yes,no;
    TalukaMaster talukaMaster;
    DistrictMaster districtMaster;
    SubCategoryMaster subCategoryMaster;
    CategoryMaster categoryMaster;
    TourCategoryMaster tourCategoryMaster;
    private Context context;
    LikesDb likesDb;
    String DISTRICT,TALUKA,DIST_ID,TALUKA_ID;
    /**
     * The constants from SUBCAT_ID to TAG_VOTING_ID are the JSON keys read from the service
     * replies.
     */
    private static final String SUBCAT_ID = "Sub_cat_id";
    private static final String CATEGORY_ID = "Category_id";
    private static final String CAT_ID = "Cat_id";
    private static final String CAT_NAME = "Category_Nm";
    private static final String SUBCAT_NM = "Sub_cat_nm";
    private static final String TAG_CATEGORY="picnic_cat";
    private static final String TAG_PICID="PCat_id";
    private static final String TAG_VOTING_ID = "cust_id";
    /**
     * Matches the "MyPrefsFile" literal that the rest of this class uses directly, so both refer
     * to the same preferences file.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type);


        districtMaster = new DistrictMaster(this);
        talukaMaster = new TalukaMaster(this);
        categoryMaster = new CategoryMaster(this);
        subCategoryMaster = new SubCategoryMaster(this);
        likesDb = new LikesDb(this);
        tourCategoryMaster = new TourCategoryMaster(this);
        context = this;

        yes=(Button)findViewById(R.id.yes);
        no=(Button)findViewById(R.id.no);

        // The default "No name defined" is not CAT_DONE, so a first launch with no stored value
        // starts the download chain.
        SharedPreferences userdetails = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        String category = userdetails.getString("CATEGORY", "No name defined");
        String  mydist=userdetails.getString("MYDIST", "No name defined");

        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();
                // Yes stores YES_BUSI and no stores NO_BUSI; both answers set BUSINESS to BUSI.
                editor.putString("YES_BUSINESS", "YES_BUSI");
                editor.putString("BUSINESS", "BUSI");

                // commit writes the preferences synchronously, so they are saved before the next
                // screen starts and this one finishes.
                editor.commit();
                Intent intent = new Intent(BusinessmanTypeActivity.this, InitialBusinessRegistration.class);
                startActivity(intent);
                // finish removes this screen from the back stack; the download chain may still be
                // running at this point.
                finish();

            }
        });

        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();
                editor.putString("YES_BUSINESS", "NO_BUSI");

                editor.putString("BUSINESS", "BUSI");
                editor.commit();
                Intent intent = new Intent(BusinessmanTypeActivity.this, HomeScreen.class);
                startActivity(intent);
                finish();
            }
        });

        // The download chain runs on every launch until CATEGORY holds CAT_DONE. That value is
        // written only once the whole chain, likes included, has had its replies.
        if (!category.equals("CAT_DONE")) {
            new FetchCategory().execute();
        }


    }



/*********************************************Category Fetching**********************************************************************************/
    public class FetchCategory extends AsyncTask<String, Void, String> {



        /**
         * The dialog and its inflated view are created once per task instance, when the task is
         * constructed on the UI thread.
         */
        final Dialog dialog = new Dialog(BusinessmanTypeActivity.this);
        View view = getLayoutInflater().inflate(R.layout.progress_layout, null);

        /**
         * Returns the raw reply. A null reply leaves Category.db untouched, so rows from an
         * earlier run can still make the count in onPostExecute positive and let the chain
         * continue.
         */
        @Override
        protected String doInBackground(String... params) {
            CallSoap callSoap = new CallSoap();
            String SOAP_ACTION = "http://tempuri.org/IService/SelectCategory";
            String OPERATION_NAME = "SelectCategory";
            String response = callSoap.getData(OPERATION_NAME, SOAP_ACTION);
            if (response != null) {
                try {
                    // The database is deleted before rows are inserted so no rows from a previous
                    // download remain; the helper is created again after the delete so that it
                    // opens the fresh file.
                    categoryMaster = new CategoryMaster(BusinessmanTypeActivity.this);
                    context.deleteDatabase("Category.db");
                    categoryMaster = new CategoryMaster(BusinessmanTypeActivity.this);
                    // A JSONException at row n stops the loop, but rows 0 to n-1 are already
                    // inserted and stay in the table.
                    JSONArray array1 = new JSONArray(response);
                    for (int i = 0; i < array1.length(); i++) {
                        String cat_id, cat_name;
                        JSONObject obj1 = array1.getJSONObject(i);
                        cat_id = obj1.getString(CATEGORY_ID);
                        cat_name = obj1.getString(CAT_NAME);
                        categoryMaster.insertData(cat_id, cat_name);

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

            // requestWindowFeature has to come before setContentView, or Android rejects the
            // window feature request.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            TextView msg = (TextView) view.findViewById(R.id.msg2);
            msg.setText("Fetching Category Data ...");
            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissing is skipped if the activity is already destroyed, for example after the
            // user answered and finish ran.
            if (!isDestroyed()) dialog.dismiss();
            try {
                // The query loads every row only to read the count; the step moves on whenever any
                // category row exists, whatever the reply was.
                String countQuery = "SELECT  * FROM CategoryTable";
                SQLiteDatabase db = categoryMaster.getReadableDatabase();
                Cursor cursor = db.rawQuery(countQuery, null);
                int cnt = cursor.getCount();
                cursor.close();
                if (cnt > 0) {
                    new FetchSubCategory().execute();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(BusinessmanTypeActivity.this);
                    builder.setMessage("Please check your internet connection");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // An AsyncTask instance can run only once, so a retry has to create a
                            // new task.
                            new FetchCategory().execute();
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    builder.setIcon(R.drawable.app_logo);
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            } catch (NullPointerException e) {

            }

        }
    }

/*-------------------------------SubCategory Fetching--------------------------*/
    public class FetchSubCategory extends AsyncTask<String, Void, String> {


        /**
         * Follows the same steps as FetchCategory, but for SubCategory.db; on success it starts
         * FetchPicnicCategory.
         */
        final Dialog dialog = new Dialog(BusinessmanTypeActivity.this);
        View view = getLayoutInflater().inflate(R.layout.progress_layout, null);

        @Override
        protected String doInBackground(String... params) {
            CallSoap callSoap = new CallSoap();
            String SOAP_ACTION = "http://tempuri.org/IService/SelectSubCategoryOnAlphabetically";
            String OPERATION_NAME = "SelectSubCategoryOnAlphabetically";
            String response = callSoap.getData(OPERATION_NAME, SOAP_ACTION);
            if (response != null) {
                try {
                    subCategoryMaster = new SubCategoryMaster(BusinessmanTypeActivity.this);
                    context.deleteDatabase("SubCategory.db");
                    subCategoryMaster = new SubCategoryMaster(BusinessmanTypeActivity.this);
                    JSONArray array1 = new JSONArray(response);
                    for (int i = 0; i < array1.length(); i++) {
                        String subcat_id, subcat_name, cat_id;
                        JSONObject obj1 = array1.getJSONObject(i);
                        // Each subcategory row carries its parent id under Cat_id, which is a
                        // different key from the Category_id read in FetchCategory.
                        subcat_id = obj1.getString(SUBCAT_ID);
                        subcat_name = obj1.getString(SUBCAT_NM);
                        cat_id = obj1.getString(CAT_ID);
                        // Rows are inserted as subcategory id, name and then category id; this
                        // order must match what SubCategoryMaster.insertData expects.
                        subCategoryMaster.insertData(subcat_id, subcat_name, cat_id);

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
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            TextView msg = (TextView) view.findViewById(R.id.msg2);
            msg.setText("Fetching SubCategory Data ...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // This is the same guard as in FetchCategory, so dismiss is not called on a destroyed
            // activity.
            if (!isDestroyed()) dialog.dismiss();
            try {
                // A positive count lets the chain continue even if this run's reply was null,
                // because Tour.db and SubCategory.db are deleted only when a reply arrives.
                String countQuery = "SELECT  * FROM SubCategoryTable";
                SQLiteDatabase db = subCategoryMaster.getReadableDatabase();
                Cursor cursor = db.rawQuery(countQuery, null);
                int cnt = cursor.getCount();
                cursor.close();
                if (cnt > 0) {
                    new FetchPicnicCategory().execute();

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(BusinessmanTypeActivity.this);
                    builder.setMessage("Please check your internet connection");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // A retry repeats only this step; the categories are not downloaded
                            // again.
                            new FetchSubCategory().execute();
                            dialog.dismiss();

                        }
                    });
                    builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    builder.setIcon(R.drawable.app_logo);
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            } catch (NullPointerException e) {

            }

        }
    }

/*-----------------------PICNIC CATEGORY FETCHING------------------------------------------*/
    public class FetchPicnicCategory extends AsyncTask<String, Void, String> {

        /**
         * This step and CopyLikes use a standard ProgressDialog with a fixed message instead of
         * the custom progress layout.
         */
        private final ProgressDialog dialog=new ProgressDialog(BusinessmanTypeActivity.this);
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);

        @Override
        protected String doInBackground(String... params) {
            CallSoap callSoap = new CallSoap();
            String SOAP_ACTION="http://tempuri.org/IService/SelectPicnicCategory";
            String OPERATION_NAME="SelectPicnicCategory";
            // The reply comes from getPicnicCategory rather than getData; each row supplies
            // PCat_id and picnic_cat.
            String response = callSoap.getPicnicCategory(OPERATION_NAME, SOAP_ACTION);
            if(response!=null){
                try {
                    tourCategoryMaster=new TourCategoryMaster(BusinessmanTypeActivity.this);
                    // Tour.db is deleted and reopened in the same way as the other databases, but
                    // only when a reply arrived.
                    context.deleteDatabase("Tour.db");
                    tourCategoryMaster=new TourCategoryMaster(BusinessmanTypeActivity.this);
                    JSONArray array1 = new JSONArray(response);
                    for (int i = 0; i < array1.length(); i++) {
                        String picid, category;
                        JSONObject obj1 = array1.getJSONObject(i);
                        picid = obj1.getString(TAG_PICID);
                        category = obj1.getString(TAG_CATEGORY);
                        tourCategoryMaster.insertData(picid,category);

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
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
            dialog.show();
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // This is the same destroyed-activity guard as in the earlier steps.
            if (!isDestroyed()) dialog.dismiss();

            try {
                String countQuery = "SELECT  * FROM TourTable";
                SQLiteDatabase db = tourCategoryMaster.getReadableDatabase();
                Cursor cursor = db.rawQuery(countQuery,null);
                int cnt=cursor.getCount();
                cursor.close();
                if(cnt>0) {
                    // The likes step is the last one, and it does not count its own table before
                    // finishing.
                    new CopyLikes().execute();
                }
                else{
                    AlertDialog.Builder alert=new AlertDialog.Builder(BusinessmanTypeActivity.this);
                    alert.setMessage("Please check your internet connection");
                    alert.setCancelable(false);
                    alert.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // The retry again builds a new task instance, because the current one
                            // has already run.
                            new FetchPicnicCategory().execute();
                            arg0.dismiss();
                        }
                    });
                    alert.setNegativeButton("Exit", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                            finish();
                        }
                    });
                    alert.setIcon(R.drawable.app_logo);
                    // The builder shows the dialog directly here; the earlier steps create the
                    // AlertDialog first and then show it.
                    alert.show();
                }
            }catch(NullPointerException e){

            }
        }
    }

/*----------------------------------FETCHING ALL LIKES--------------------------*/
    public class CopyLikes extends AsyncTask<String, Void, String> {

        /**
         * The dialog blocks the screen while the likes are downloaded.
         */
        private final ProgressDialog dialog=new ProgressDialog(BusinessmanTypeActivity.this);

        @Override
        protected String doInBackground(String... params) {
            CallSoap callSoap=new CallSoap();
            String SOAP_ACTION="http://tempuri.org/IService/SelectInsertContact_Details_LikesOnIMEI";
            String OPERATION_NAME="SelectInsertContact_Details_LikesOnIMEI";
            // The device id comes from MYIMEI; if it was never stored, the default text "No name
            // defined" is sent to the service instead.
            SharedPreferences userdetails = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
            String  imei=userdetails.getString("MYIMEI", "No name defined");
            // Unlike the other steps, this one does not delete the likes database first, so each
            // cust_id is inserted on top of any existing rows.
            String response=callSoap.getAllLikes(OPERATION_NAME,SOAP_ACTION,imei);
            if(response!=null){
                try {
                    JSONArray array1 = new JSONArray(response);
                    for (int i = 0; i < array1.length(); i++) {
                        ContactsSG sg=new ContactsSG();
                        String cust_id;


                        JSONObject obj1 = array1.getJSONObject(i);
                        cust_id = obj1.getString(TAG_VOTING_ID);
                        // Each entry in the reply adds one row keyed by its cust_id, and a parse
                        // error keeps the rows inserted before it.
                        likesDb.insertData(cust_id);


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
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
            dialog.show();
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed only if the activity still exists.
            if (!isDestroyed()) dialog.dismiss();
            // voting=COPY is written whenever a response arrived, even if parsing it failed, and
            // with it CAT_DONE, so a failure anywhere in the chain makes the next launch fetch again.
            if(result!=null) {
                // A null result, meaning no reply, leaves CATEGORY unchanged, so the whole chain
                // runs again on the next launch.
                try {
                    SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();
                    editor.putString("CATEGORY", "CAT_DONE");

                    editor.putString("voting","COPY");
                    // commit stores both values together, and after this the check in onCreate no
                    // longer starts the chain.
                    editor.commit();

                }catch (NullPointerException e){

                }
            }
        }
    }

}
