/*
 * Collects a job posting on a form and sends it to a remote service on a background task. Tapping
 * the district label opens a grid dialog filled from the local DistricTable, and choosing a name
 * looks up its id, which the submit step later parses as an int. Each date label opens a picker
 * seeded with the day the screen was created and keeps both a display text and a year-month-day
 * string. The register button checks every field, then runs InsertJob, whose reply chooses between
 * a success dialog that reloads the screen and a retry dialog.
 */
package com.telreza.hellomaharashtra.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.telreza.hellomaharashtra.R;
import com.telreza.hellomaharashtra.adapter.TalukaAdapter;
import com.telreza.hellomaharashtra.db.DistrictMaster;

import java.util.Calendar;

public class JobRegisterActivity extends AppCompatActivity {
    Button mBtn_RegisterJob;
    private EditText mEditText_CompanyName, mEditText_CompanyDetails, mEditText_UserName, mEditText_Mobile, mEditText_Email;
    private TextView mTextView_District, mTextView_JobValidFromDate, mTextView_JobValidToDate;
    private Calendar mCalendar;
    /**
     * Today's day, zero-based month and year, captured once in onCreate and used as the starting
     * selection of both date pickers.
     */
    private int mDay, mMonth, mYear;
    private DistrictMaster mDistrictMaster;
    /**
     * mDistrictId and the two date strings are set only by the district grid and the date pickers;
     * the register button reads them when it starts InsertJob.
     */
    String mDistrict, mDistrictId, mValidFromDate, mValidToDate;
    /**
     * Name of the shared preferences file opened when the district dialog is built.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_jobs);

        mCalendar = Calendar.getInstance();
        mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        mMonth = mCalendar.get(Calendar.MONTH);
        mYear = mCalendar.get(Calendar.YEAR);

        mDistrictMaster = new DistrictMaster(this);
        mEditText_CompanyName = (EditText) findViewById(R.id.companyname);
        mEditText_CompanyDetails = (EditText) findViewById(R.id.jobdesc);
        mEditText_UserName = (EditText) findViewById(R.id.username);
        mEditText_Mobile = (EditText) findViewById(R.id.mobile);
        mEditText_Email = (EditText) findViewById(R.id.email);
        mTextView_District = (TextView) findViewById(R.id.distric);
        mTextView_JobValidFromDate = (TextView) findViewById(R.id.fromdate);
        mTextView_JobValidToDate = (TextView) findViewById(R.id.todate);
        mBtn_RegisterJob = (Button) findViewById(R.id.btnregister);
        mTextView_District.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDistrict();
            }
        });
        mTextView_JobValidFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog.OnDateSetListener listener =
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                                // DatePicker reports months from zero, so one is added before
                                // padding; e.g. month index 2 and day 5 become "03" and "05", the
                                // label reads 05-03-year and mValidFromDate becomes year-03-05.
                                int month = monthOfYear + 1;
                                String formattedMonth = "" + month;
                                String formattedDayOfMonth = "" + dayOfMonth;

                                if (month < 10) {

                                    formattedMonth = "0" + month;
                                }
                                if (dayOfMonth < 10) {

                                    formattedDayOfMonth = "0" + dayOfMonth;
                                }
                                mTextView_JobValidFromDate.setText(formattedDayOfMonth + "-" + formattedMonth + "-" + year);
                                mValidFromDate = year + "-" + formattedMonth + "-" + formattedDayOfMonth;
                                // Switches the label from its placeholder look to dark text once a
                                // date has been chosen.
                                mTextView_JobValidFromDate.setTextColor(Color.parseColor("#FF1B1B1B"));
                            }
                        };
                // mMonth is already zero-based, which is the form the dialog constructor expects.
                DatePickerDialog dpDialog = new DatePickerDialog(JobRegisterActivity.this, listener, mYear, mMonth, mDay);
                dpDialog.show();
            }
        });

        mTextView_JobValidToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same formatting as the from-date picker, writing to the to-date label and
                // mValidToDate instead.
                DatePickerDialog.OnDateSetListener listener =
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                int month = monthOfYear + 1;
                                String formattedMonth = "" + month;
                                String formattedDayOfMonth = "" + dayOfMonth;

                                if (month < 10) {

                                    formattedMonth = "0" + month;
                                }
                                if (dayOfMonth < 10) {

                                    formattedDayOfMonth = "0" + dayOfMonth;
                                }
                                mTextView_JobValidToDate.setText(formattedDayOfMonth + "-" + formattedMonth + "-" + year);

                                mValidToDate = year + "-" + formattedMonth + "-" + formattedDayOfMonth;

                                mTextView_JobValidToDate.setTextColor(Color.parseColor("#FF1B1B1B"));
                            }
                        };
                DatePickerDialog dpDialog = new DatePickerDialog(JobRegisterActivity.this, listener, mYear, mMonth, mDay);
                dpDialog.show();
            }
        });

        mBtn_RegisterJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A label still reading its placeholder ("Select District", "From Date" or "To
                // Date", compared ignoring case) counts as unset, which keeps mDistrictId and both
                // date strings from being sent before the user picks them; the edit texts are
                // trimmed, so a field of only spaces counts as empty.
                if (mEditText_CompanyName.getText().toString().trim().length() == 0 || mEditText_CompanyDetails.getText().toString().trim().length() == 0
                        || mEditText_UserName.getText().toString().trim().length() == 0 || mEditText_Mobile.getText().toString().trim().length() == 0
                        || mEditText_Email.getText().toString().trim().length() == 0 || mTextView_District.getText().toString().equalsIgnoreCase("Select District")
                        || mTextView_JobValidFromDate.getText().toString().equalsIgnoreCase("From Date") || mTextView_JobValidToDate.getText().toString().equalsIgnoreCase("To Date"))
                    Toast.makeText(JobRegisterActivity.this, "All fields are compulsory", Toast.LENGTH_LONG).show();
                else
                    new InsertJob(mEditText_UserName.getText().toString(),mEditText_Mobile.getText().toString(),mEditText_Email.getText().toString(),mEditText_CompanyName.getText().toString(),mEditText_CompanyDetails.getText().toString(),mValidFromDate,mValidToDate).execute();

            }
        });

    }


    /**
     * Sends one job record off the main thread; the form values arrive through the constructor
     * rather than execute's params, while the district id is read from the outer activity when the
     * task runs.
     */
    public class InsertJob extends AsyncTask<String, Void, String> {

        /**
         * Built when the task object is created, so the progress dialog belongs to this activity
         * instance.
         */
        private final ProgressDialog dialog = new ProgressDialog(JobRegisterActivity.this);
        String jobUserName, jobUserMobile, jobUserEmail, companyName, jobDetails, jobValidFromDate, jobValidToDate;

        public InsertJob(String jobUserName, String jobUserMobile, String jobUserEmail, String companyName, String jobDetails, String jobValidFromDate, String jobValidToDate) {
            this.jobUserName = jobUserName;
            this.jobUserMobile = jobUserMobile;
            this.jobUserEmail = jobUserEmail;
            this.companyName = companyName;
            this.jobDetails = jobDetails;
            this.jobValidFromDate = jobValidFromDate;
            this.jobValidToDate = jobValidToDate;
        }

        @Override
        protected String doInBackground(String... params) {

            CallSoap callSoap = new CallSoap();

            // These two strings select the remote insert call; they are passed to CallSoap.addJob
            // together with the district id and the form values.
            String SOAP_ACTION = "http://tempuri.org/IService/InsertJobTable";
            String OPERATION_NAME = "InsertJobTable";
            // Requires mDistrictId to hold a numeric string; it is filled from column 1 of
            // DistricTable when a district is picked.
            int distId = Integer.parseInt(mDistrictId);
            // Dates are kept as year-month-day, so appending "T00:00:00" gives e.g.
            // year-03-05T00:00:00, midnight of the chosen day.
            String response = callSoap.addJob(OPERATION_NAME, SOAP_ACTION, distId, jobUserName, jobUserMobile, jobUserEmail, companyName, jobDetails, jobValidFromDate + "T00:00:00", jobValidToDate + "T00:00:00");

            return response;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Please wait...");
            // Not cancelable, so the user cannot touch the form until onPostExecute dismisses it.
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Skips dismissing when the activity was destroyed while the request ran.
            if (!isDestroyed()) dialog.dismiss();
            // Success is recognised only by this exact reply text, ignoring case; any other reply
            // leads to the retry dialog.
            if (result.equalsIgnoreCase("Records Inserted Successfully.")) {
                AlertDialog.Builder alert = new AlertDialog.Builder(JobRegisterActivity.this);
                alert.setMessage("Thank you! Job registered successfully");
                alert.setCancelable(false);
                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Restarts this screen with its own intent to clear the form; finish runs
                        // before startActivity, and the no-animation flag hides the swap.
                        Intent intent = getIntent();
                        finish();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                    }
                });

                alert.setIcon(R.drawable.app_logo);
                alert.show();
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(JobRegisterActivity.this);
                alert.setMessage("Something went wrong");
                alert.setCancelable(false);
                alert.setPositiveButton("TRY AGAIN", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only closes the dialog, leaving the form contents in place so the user
                        // can submit again.
                        dialog.dismiss();
                    }
                });

                alert.setIcon(R.drawable.app_logo);
                alert.show();
            }

        }
    }

    /**
     * Shows a titleless dialog with every district name in a grid; tapping one stores its name and
     * id and writes the name onto the district label, which lets validation pass.
     */
    public void showDistrict() {
        final Dialog dialog = new Dialog(this);
        LayoutInflater inflater = getLayoutInflater();
        View myZomatoDialogBox = inflater.inflate(R.layout.taluka_list, null);
        TextView textView_listName = (TextView) myZomatoDialogBox.findViewById(R.id.nameoflist);
        GridView gridView_districtList = (GridView) myZomatoDialogBox.findViewById(R.id.gridView_taluka);
        textView_listName.setText("Select District");

        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        String savedDistId = prefs.getString("distId", "No name defined");
        final String[] districtList = getAllDistrict();

        gridView_districtList.setAdapter(new TalukaAdapter(this, districtList));
        gridView_districtList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                mDistrict = districtList[position];
                // Resolves the id with a second query by name, so two districts sharing a name
                // would resolve to the same id.
                mDistrictId = getDistrictId(mDistrict);
                mTextView_District.setText(districtList[position]);
                dialog.dismiss();
            }
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(myZomatoDialogBox);
        // Width fills the screen while the height wraps the grid.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Reads every row of DistricTable and returns column 2 of each in cursor order; the array is
     * sized from the row count, so an empty table gives an empty array and the dialog shows no
     * choices.
     */
    public String[] getAllDistrict() {
        // Select All Query
        String selectQuery = "SELECT * FROM DistricTable";

        SQLiteDatabase db = mDistrictMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to array
        String[] array = new String[cursor.getCount()];
        int counter = 0;
        if (cursor.moveToFirst()) {
            do {
                // Column 2 is taken as the district name, the same value getDistrictId later
                // matches against DIST_NAME.
                array[counter] = cursor.getString(2);
                counter++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        // The database is closed after each query; getDistrictId opens it again through the same
        // helper.
        db.close();
        return array;
    }

    /**
     * Returns column 1 of the row whose DIST_NAME equals the given name; with no match it returns
     * an empty string, and if several rows match, the last one read wins.
     */
    public String getDistrictId(String districtName) {
        String finalId = "";
        String selectQuery = "SELECT * FROM DistricTable WHERE DIST_NAME = ?";

        SQLiteDatabase db = mDistrictMaster.getReadableDatabase();
        // The name is passed as a bound argument, so quotes inside a district name do not alter
        // the SQL.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(districtName)});
        if (cursor.moveToFirst()) {
            do {
                finalId = cursor.getString(1);

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return finalId;
    }
}
