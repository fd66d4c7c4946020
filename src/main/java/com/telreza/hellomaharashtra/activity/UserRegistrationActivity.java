/*
 * Registers a user by taking a name, mobile number and e-mail from text fields and a place from
 * three chained spinners (district, taluka, sub-taluka), each filled from a local SQLite table.
 * Choosing a district reloads the taluka list, and choosing a taluka reloads the sub-taluka list:
 * the chosen name is looked up to get its id, and the child rows carrying that id are queried. On
 * submit the values are written to shared preferences and sent by a SOAP call on a background
 * thread. If the reply is the success text, a welcome SMS request is started, the next screen
 * opens and this one finishes; any other reply shows a retry toast.
 */
package com.telreza.hellomaharashtra.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telreza.hellomaharashtra.R;
import com.telreza.hellomaharashtra.db.DistrictMaster;
import com.telreza.hellomaharashtra.db.SubTalMaster;
import com.telreza.hellomaharashtra.db.TalukaMaster;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class UserRegistrationActivity extends AppCompatActivity {
    EditText usermobile,username, usermail;
    Button submit;
    Spinner district, taluka, subtaluka;
    DistrictMaster districtMaster;
    TalukaMaster talukaMaster;
    SubTalMaster subTalMaster;
    /**
     * One preferences file holds both the "distId" key, written whenever a district is picked, and
     * the MY* profile keys written on submit.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * These fields are how the submit handler passes data to InsertUserInfo, which reads them
     * rather than taking execute() arguments, so they must be set before the task starts.
     */
    String name, mobile, mail, mydist, mytaluka, mysubtal, deviceId;
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // Each lookup method below opens a readable database from one of these helpers and closes
        // it before returning, so every query opens it again.
        districtMaster = new DistrictMaster(this);
        talukaMaster = new TalukaMaster(this);
        subTalMaster = new SubTalMaster(this);
        context=this;
        username = (EditText) findViewById(R.id.username);
        usermail = (EditText) findViewById(R.id.usermail);
        usermobile = (EditText) findViewById(R.id.usermobile);

        district = (Spinner) findViewById(R.id.distric);
        taluka = (Spinner) findViewById(R.id.taluka);
        subtaluka = (Spinner) findViewById(R.id.subtaluka);
        submit = (Button) findViewById(R.id.submit);

        try{
            //-----------------------------DISTRICT---------------------------
            List<String> districtslist = getAllDistricts();

            //Creating adapter for spinner
            ArrayAdapter<String> districtAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item1, districtslist);
            // Drop down layout style - list view with radio button
            districtAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item1);
            // attaching data adapter to spinner
            district.setAdapter(districtAdapter);
            // With an empty district table getSelectedItem() returns null and toString() throws,
            // which jumps to the catch and leaves the taluka and sub-taluka spinners empty.
            String dist_name = district.getSelectedItem().toString();

            // getDistId returns "" when no row has this name; getAllTaluka("") then matches no row
            // and gives an empty list, so the next getSelectedItem() is null and the catch is
            // reached.
            String dist_id = getDistId(dist_name);
            SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
            editor.putString("distId", dist_id);
            editor.commit();
            //------------------------------TALUKA-----------------------------
            List<String> talukalist = getAllTaluka(dist_id);

            //Creating adapter for spinner
            ArrayAdapter<String> talukaAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item1, talukalist);
            // Drop down layout style - list view with radio button
            talukaAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item1);
            // attaching data adapter to spinner
            taluka.setAdapter(talukaAdapter);
            String tal_name = taluka.getSelectedItem().toString();
            String tal_id = getTalId(tal_name);
            //------------------------------SUBTALUKA-----------------------------
            List<String> subtalukalist = getAllSubTaluka(tal_id);
            int listsize = subtalukalist.size();
            //Creating adapter for spinner
            ArrayAdapter<String> subtalukaAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item1, subtalukalist);
            // Drop down layout style - list view with radio button
            subtalukaAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item1);
            // attaching data adapter to spinner
            subtaluka.setAdapter(subtalukaAdapter);
        }catch (NullPointerException npe){
            // nothing to select from yet: the listeners below fill the lists once a district is picked
        }


        district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {


                try {
                    // Repeats the startup chain for the new choice: name to id, id saved as
                    // distId, talukas of that id, then the sub-talukas of the taluka that the new
                    // adapter selects first.
                    String dist_name = district.getSelectedItem().toString();
                    String dist_id = getDistId(dist_name);
                    SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                    editor.putString("distId", dist_id);
                    editor.commit();
                    List<String> talukalist = getAllTaluka(dist_id);

                    //Creating adapter for spinner
                    ArrayAdapter<String> talukaAdapter = new ArrayAdapter<String>(UserRegistrationActivity.this, R.layout.simple_spinner_item1, talukalist);
                    // Drop down layout style - list view with radio button
                    talukaAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item1);
                    // attaching data adapter to spinner
                    taluka.setAdapter(talukaAdapter);

                    //subtaluka
                    String tal_name = taluka.getSelectedItem().toString();
                    // The taluka is looked up by name alone, across every district, so the id
                    // comes from whichever row with that name is read last.
                    String tal_id = getTalId(tal_name);
                    List<String> subtalukalist = getAllSubTaluka(tal_id);
                    int listsize = subtalukalist.size();
                    //Creating adapter for spinner
                    ArrayAdapter<String> subtalukaAdapter = new ArrayAdapter<String>(UserRegistrationActivity.this, R.layout.simple_spinner_item1, subtalukalist);
                    // Drop down layout style - list view with radio button
                    subtalukaAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item1);
                    // attaching data adapter to spinner
                    subtaluka.setAdapter(subtalukaAdapter);
                }catch (NullPointerException npe){
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // A taluka change rebuilds only the sub-taluka list; the district choice and the saved
        // distId stay as they are.
        taluka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                try {
                    String tal_name = taluka.getSelectedItem().toString();
                    String tal_id = getTalId(tal_name);
                    List<String> subtalukalist = getAllSubTaluka(tal_id);
                    int listsize = subtalukalist.size();
                    //Creating adapter for spinner
                    ArrayAdapter<String> subtalukaAdapter = new ArrayAdapter<String>(UserRegistrationActivity.this, R.layout.simple_spinner_item1, subtalukalist);
                    // Drop down layout style - list view with radio button
                    subtalukaAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item1);
                    // attaching data adapter to spinner
                    subtaluka.setAdapter(subtalukaAdapter);
                }catch (NullPointerException npe){
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The raw text is stored untrimmed, so leading or trailing spaces reach both the
                // preferences and the server call.
                name = username.getText().toString();
                mobile = usermobile.getText().toString();
                mail = usermail.getText().toString();
                mydist = district.getSelectedItem().toString();
                mytaluka = taluka.getSelectedItem().toString();
                // a taluka with no area goes as "-"
                mysubtal = subtaluka.getSelectedItem() == null ? "-" : subtaluka.getSelectedItem().toString();
                TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // The id is the device id with "0" appended, e.g. "123" becomes "1230"; if
                // getDeviceId() returns null, string concatenation gives "null0".
                deviceId = manager.getDeviceId() + "0";

                // Preferences are written before validation runs, so a submission rejected for a
                // blank name or mobile still overwrites the stored profile values.
                SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                editor.putString("MYNAME", name);
                editor.putString("MYMAIL", mail);
                editor.putString("MYMOBILE", mobile);
                editor.putString("MYIMEI", deviceId);
                editor.putString("MYDIST", mydist);
                editor.putString("MYTAL", mytaluka);
                editor.putString("MYAREA", mysubtal);
                editor.commit();

                // Checks are made on trimmed text, so a name of only spaces counts as empty; the
                // e-mail field is not checked.
                if ((username.getText().toString().trim().length() == 0)
                        || (usermobile.getText().toString().trim().length() == 0)) {

                        AlertDialog.Builder alert = new AlertDialog.Builder(
                                UserRegistrationActivity.this);
                        alert.setMessage("* Fields Name & Mobile are compulsory");
                        alert.setPositiveButton("OK", null);
                        alert.show();

                } else {
                    // A new task object is built on each valid click because an AsyncTask instance
                    // can be executed only once.
                    new InsertUserInfo().execute();
                }
            }
        });
    }

    /**
     * Returns column index 2 of every row in the order the query gives them; these labels are what
     * the spinner shows and what getDistId later matches against DIST_NAME.
     */
    public List<String> getAllDistricts() {
        List<String> labels = new ArrayList<String>();

        // Select All Query
        String selectQuery = "SELECT * FROM DistricTable";

        SQLiteDatabase db = this.districtMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // The moveToFirst() guard makes an empty table return an empty list instead of reading
            // from a cursor that has no row.
            do {
                labels.add(cursor.getString(2));
            } while (cursor.moveToNext());
        }

        // closing connection
        cursor.close();
        db.close();

        // returning lables
        return labels;
    }

    /**
     * Returns column index 2 of each taluka row whose DIST_ID equals the given id, bound as a
     * query argument; an id that matches nothing yields an empty list.
     */
    public List<String> getAllTaluka(String dist_id) {
        List<String> labels = new ArrayList<String>();

        // Select All Query
        String selectQuery = "SELECT * FROM TalukaTable WHERE DIST_ID = ?";

        SQLiteDatabase db = this.talukaMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(dist_id)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                labels.add(cursor.getString(2));
            } while (cursor.moveToNext());
        }

        // closing connection
        cursor.close();
        db.close();

        // returning lables
        return labels;
    }

    /**
     * Same pattern keyed on TAL_ID; an empty result leaves the sub-taluka spinner with no
     * selection, which the submit handler turns into "-".
     */
    public List<String> getAllSubTaluka(String tal_id) {
        List<String> labels = new ArrayList<String>();

        // Select All Query
        String selectQuery = "SELECT * FROM SubTalTable WHERE TAL_ID = ?";

        SQLiteDatabase db = this.subTalMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(tal_id)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                labels.add(cursor.getString(2));
            } while (cursor.moveToNext());
        }

        // closing connection
        cursor.close();
        db.close();

        // returning lables
        return labels;
    }

    /**
     * Returns column index 1 of the matching district row, or "" when the name matches nothing;
     * with two rows named the same, e.g. ids "5" then "7", the loop ends holding "7".
     */
    public String getDistId(String dist_name){
        String finalId = "";
        String selectQuery = "SELECT * FROM DistricTable WHERE DIST_NAME = ?";

        SQLiteDatabase db = this.districtMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(dist_name)});

        // keeps the id of the last matching row
        if (cursor.moveToFirst()){
            do{
                finalId = cursor.getString(1);
            }
            while (cursor.moveToNext());
        }

        // closing connection
        cursor.close();
        db.close();

        // returning DistID
        return finalId;
    }

    /**
     * Looks up a taluka id the same way, by TALUKA_NAME, returning "" when nothing matches.
     */
    public String getTalId(String tal_name){
        String finalId = "";
        String selectQuery = "SELECT * FROM TalukaTable WHERE TALUKA_NAME = ?";

        SQLiteDatabase db = this.talukaMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(tal_name)});

        // keeps the id of the last matching row
        if (cursor.moveToFirst()){
            do{
                finalId = cursor.getString(1);
            }
            while (cursor.moveToNext());
        }

        // closing connection
        cursor.close();
        db.close();

        // returning TalID
        return finalId;
    }

    /**
     * Looks up a sub-taluka id the same way, by SUBTAL_NAME, returning "" when nothing matches.
     */
    public String getSubTalId(String subtal_name){
        String finalId = "";
        String selectQuery = "SELECT * FROM SubTalTable WHERE SUBTAL_NAME = ?";

        SQLiteDatabase db = this.subTalMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(subtal_name)});

        // keeps the id of the last matching row
        if (cursor.moveToFirst()){
            do{
                finalId = cursor.getString(1);
            }
            while (cursor.moveToNext());
        }

        // closing connection
        cursor.close();
        db.close();

        // returning SubTalID
        return finalId;
    }

    /**
     * The dialog and its inflated view are built when the task is constructed, on the UI thread in
     * the click handler, then shown in onPreExecute and dismissed in onPostExecute.
     */
    public class InsertUserInfo extends AsyncTask<String, Void, String> {
        final Dialog dialog = new Dialog(UserRegistrationActivity.this);
        View view = getLayoutInflater().inflate(R.layout.progress_layout, null);

        protected String doInBackground(String... arg0) {
            String response;
            CallSoap callSoap = new CallSoap();
            String SOAP_ACTION = "http://tempuri.org/IService/InsertRegistrationTable";
            String OPERATION_NAME = "InsertRegistrationTable";
            TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // Reads the device id again on the worker thread with the same "0" suffix, overwriting
            // the value the click handler stored.
            deviceId = manager.getDeviceId() + "0";
            // The argument order is operation, action, name, mail, mobile, device id, district,
            // taluka, area, all read from the activity's fields.
            response = callSoap.RegisterUser(OPERATION_NAME, SOAP_ACTION,name,mail,mobile,deviceId,mydist,mytaluka,mysubtal);
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Android requires requestWindowFeature() to be called before setContentView(), so
            // these two steps cannot swap.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView progressMsg = (TextView) view.findViewById(R.id.msg2);
            progressMsg.setText("Submitting Data ...");
            // Not cancelable, so the back key cannot close the progress view while the request is
            // running.
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dismiss is skipped if the activity was destroyed while the request ran, since
            // its dialog window no longer exists.
            if (!isDestroyed()) dialog.dismiss();

            try {
                // Only this exact text, with case ignored, counts as success; a null result makes
                // equalsIgnoreCase throw, and the outer catch swallows it, so the user sees
                // neither toast.
                if (result.equalsIgnoreCase("Records Inserted Successfully.")) {
                    try {
                        Toast.makeText(UserRegistrationActivity.this, "Thank you! Registered Successfully", Toast.LENGTH_LONG).show();
                        String msg = "Thank you for downloading Let's Call app. Get Discount facilities up to 10 to 99%.";
                        String mobi = usermobile.getText().toString();
                        // The mobile number and message are URL-encoded as UTF-8 so that spaces,
                        // "&" and "%" cannot break the query string; for example, each space
                        // becomes "+".
                        String url="http://bulksmspune.mobi/sendurlcomma.aspx?user=YOUR_SMS_USER&pwd=YOUR_SMS_PASSWORD&senderid=YOUR_SENDER_ID"+"&mobileno="+URLEncoder.encode(mobi, "UTF-8")+"&msgtext="+URLEncoder.encode(msg, "UTF-8")+"&smstype=13";
                        // The SMS task is started and not waited on; this screen moves on and
                        // finishes whatever the SMS result is.
                        new SendMessage(url).execute();
                        Intent intent = new Intent(UserRegistrationActivity.this, BusinessmanTypeActivity.class);
                        startActivity(intent);
                        // Finishing removes this screen from the back stack, so pressing back on
                        // the next screen does not return to registration.
                        finish();
                    } catch (UnsupportedEncodingException ex) {


                    }
                } else {
                    Toast.makeText(UserRegistrationActivity.this, "Try Again!", Toast.LENGTH_LONG).show();
                }
            } catch (NullPointerException npe) {

            }
        }
    }
    /**
     * Keeps the URL given to its constructor and requests it through SMSSend.sendSMS on a
     * background thread; the result goes to onPostExecute, which does nothing with it.
     */
    public class SendMessage extends AsyncTask<String, Void, String> {
        String url;

        public SendMessage(String url) {
            this.url = url;
        }

        private final ProgressDialog dialog = new ProgressDialog(UserRegistrationActivity.this);

        /**
         * The request uses the url field only; any values passed to execute() are ignored.
         */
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

}
