/*
 * Collects a business listing on one screen, submits it to a SOAP service and then texts the
 * owner. Plain details are typed. District, taluka (with an optional area), category, subcategory,
 * payment mode, status and reference are chosen from grid dialogs, which fill shared string fields
 * with names and with ids read from local SQLite tables. The address field draws suggestions from
 * the Google Places autocomplete service through a filtering adapter. The register button checks
 * each selector's text against its prompt, then starts InsertBusinessRegistration, which calls the
 * service off the UI thread; on success it sends the SMS with SendMessage and offers to restart
 * the form.
 */
package com.telreza.hellomaharashtra.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.telreza.hellomaharashtra.R;
import com.telreza.hellomaharashtra.adapter.TalukaAdapter;
import com.telreza.hellomaharashtra.db.CategoryMaster;
import com.telreza.hellomaharashtra.db.DistrictMaster;
import com.telreza.hellomaharashtra.db.SubCategoryMaster;
import com.telreza.hellomaharashtra.db.SubTalMaster;
import com.telreza.hellomaharashtra.db.TalukaMaster;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the item-click listener for the address suggestions, so tapping one
 * copies its text into the address field. Every other click uses an anonymous listener.
 */
public class BusinessRegisterActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Tag for the log lines written when an autocomplete request or its JSON parsing fails.
     */
    private static final String LOG_TAG = "Google P";
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    private static final String OUT_JSON = "/json";
    private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
    /**
     * Base of the autocomplete endpoint. When the system property places.url is set it replaces
     * the default, and TYPE_AUTOCOMPLETE and OUT_JSON are appended to form the request path.
     */
    private static final String PLACES_API_BASE = System.getProperty("places.url", "https://maps.googleapis.com/maps/api/place");
    EditText firmname,name,mobile,landline,email,website,details,password;
    AutoCompleteTextView address;
    TextView to,from,select_dist,select_tal,select_cat,select_subcat,select_mode,select_status,select_reference;
    Button register;
    /**
     * Today's date, read once in onCreate; both date pickers open on it. month is zero-based, as
     * Calendar.MONTH returns it.
     */
    private Calendar cal;
    private int day;
    private int month;
    private int year;
    /**
     * Selections shared by the pickers and the submit task. FROM and TO hold yyyy-MM-dd, and the
     * *_ID fields hold ids read from column 1 of the local tables. Each stays null until its
     * picker sets it, and SUBTAL is "-" when the taluka has no separate areas.
     */
    String FROM,TO,DISTRICT,DIST_ID,TALUKA,TAL_ID,SUBTAL,SUBTAL_ID,CATEGORY,CAT_ID,SUBCAT,SUBCAT_ID,MODE,STATUS,REFER;

    /**
     * Database helpers for the five lookup tables. Every query below opens a readable database
     * from one of them and closes it before returning.
     */
    DistrictMaster districtMaster;
    TalukaMaster talukaMaster;
    SubTalMaster subTalMaster;
    CategoryMaster categoryMaster;
    SubCategoryMaster subCategoryMaster;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_register);

        cal = Calendar.getInstance();
        day = cal.get(Calendar.DAY_OF_MONTH);
        month = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);

        districtMaster = new DistrictMaster(this);
        talukaMaster = new TalukaMaster(this);
        subTalMaster = new SubTalMaster(this);
        categoryMaster = new CategoryMaster(this);
        subCategoryMaster = new SubCategoryMaster(this);

        context = this;

        firmname = (EditText) findViewById(R.id.firmname);
        name = (EditText) findViewById(R.id.name);
        address = (AutoCompleteTextView) findViewById(R.id.address);
        mobile = (EditText) findViewById(R.id.mobile);
        landline = (EditText) findViewById(R.id.landline);
        email = (EditText) findViewById(R.id.email);
        website = (EditText) findViewById(R.id.website);
        details = (EditText) findViewById(R.id.details);
        password = (EditText) findViewById(R.id.password);
        from = (TextView) findViewById(R.id.fromdate);
        to = (TextView) findViewById(R.id.todate);
        select_dist = (TextView) findViewById(R.id.distric);
        select_tal = (TextView) findViewById(R.id.taluka);
        select_cat = (TextView) findViewById(R.id.category);
        select_subcat = (TextView) findViewById(R.id.subcategory);
        select_mode = (TextView) findViewById(R.id.paymode);
        select_status = (TextView) findViewById(R.id.status);
        select_reference = (TextView) findViewById(R.id.reference);
        register = (Button) findViewById(R.id.register);

        // The adapter's filter calls the Places service as the user types, and the activity's own
        // onItemClick handles a chosen suggestion.
        address.setAdapter(new GooglePlacesAutocompleteAdapter(this, R.layout.address_list_item));
        address.setOnItemClickListener(this);

        // Stays hidden until a reference other than Self is picked; the reference picker and the
        // submit check change its visibility.
        password.setVisibility(View.GONE);

        // Checks run in a fixed order and stop at the first failure with a single alert: firm
        // name, address, mobile, both dates, then each picker. A picker counts as unset while its
        // text still equals its prompt, because every picker replaces that text when a value is
        // chosen.
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!firmname.getText().toString().equals(null) && !firmname.getText().toString().trim().equals("")){
                    if(!address.getText().toString().equals(null) && !address.getText().toString().trim().equals("")){
                        if(!mobile.getText().toString().equals(null) && !mobile.getText().toString().trim().equals("")){
                            // Dates count as chosen once neither label shows its prompt; the date
                            // listeners overwrite the prompt with the From: and Till: text.
                            if(!from.getText().toString().equalsIgnoreCase("*Valid From>>") && !to.getText().toString().equalsIgnoreCase("*Valid Till>>")){
                                if(select_dist.getText().toString().equalsIgnoreCase("*Select District>>")){
                                    myAlert("Please select the District");
                                }else if(select_tal.getText().toString().equalsIgnoreCase("*Select Taluka>>")){
                                    myAlert("Please select the Taluka");
                                }else if(select_cat.getText().toString().equalsIgnoreCase("*Select Category>>")){
                                    myAlert("Please select the Category");
                                }else if(select_subcat.getText().toString().equalsIgnoreCase("*Select Subcategory>>")){
                                    myAlert("Please select the Subcategory");
                                }else if(select_mode.getText().toString().equalsIgnoreCase("*Payment Mode>>")){
                                    myAlert("Please select the Payment Mode");
                                }else if(select_status.getText().toString().equalsIgnoreCase("*Select Status>>")){
                                    myAlert("Please select the Status");
                                }else if(select_reference.getText().toString().equalsIgnoreCase("*Reference By>>")){
                                    myAlert("Please select the Reference");
                                }else {
                                    // REFER is set at this point, because the reference check just
                                    // above passes only after the reference picker has run.
                                    if(REFER.equalsIgnoreCase("Self")){
                                        password.setVisibility(View.GONE);
                                        // The task reads every typed field when it is constructed
                                        // here, on the UI thread.
                                        new InsertBusinessRegistration().execute();
                                    }else {
                                        String pass = password.getText().toString();
                                        // Keeps the field on screen so the user can type or retype
                                        // the password after a rejected attempt.
                                        password.setVisibility(View.VISIBLE);
                                        // Any code other than Self needs the password paired with
                                        // that same code. A wrong or empty password shows an
                                        // alert, and nothing is sent.
                                        if((REFER.equalsIgnoreCase("LC001") && pass.equals("PASSWORD_LC001"))
                                                || (REFER.equalsIgnoreCase("LC002") && pass.equals("PASSWORD_LC002"))
                                                || (REFER.equalsIgnoreCase("LC003") && pass.equals("PASSWORD_LC003"))
                                                || (REFER.equalsIgnoreCase("LC004") && pass.equals("PASSWORD_LC004"))
                                                || (REFER.equalsIgnoreCase("LC005") && pass.equals("PASSWORD_LC005"))
                                                || (REFER.equalsIgnoreCase("LC006") && pass.equals("PASSWORD_LC006"))
                                                || (REFER.equalsIgnoreCase("LC007") && pass.equals("PASSWORD_LC007"))
                                                || (REFER.equalsIgnoreCase("LC008") && pass.equals("PASSWORD_LC008"))
                                                || (REFER.equalsIgnoreCase("LC009") && pass.equals("PASSWORD_LC009"))
                                                || (REFER.equalsIgnoreCase("LC010") && pass.equals("PASSWORD_LC010"))
                                                || (REFER.equalsIgnoreCase("LC011") && pass.equals("PASSWORD_LC011"))
                                                || (REFER.equalsIgnoreCase("LC012") && pass.equals("PASSWORD_LC012"))
                                                || (REFER.equalsIgnoreCase("LC013") && pass.equals("PASSWORD_LC013"))
                                                || (REFER.equalsIgnoreCase("LC014") && pass.equals("PASSWORD_LC014"))
                                                || (REFER.equalsIgnoreCase("LC015") && pass.equals("PASSWORD_LC015"))){
                                            new InsertBusinessRegistration().execute();
                                        }else {
                                            myAlert("Please enter correct password");
                                        }
                                    }
                                }
                            }else {
                                myAlert("Please select validity dates");
                            }
                        }else {
                            myAlert("Please enter valid mobile no.");
                        }
                    }else {
                        myAlert("Please enter valid address");
                    }
                }else {
                    myAlert("Please enter valid firm name");
                }
            }
        });

        // Opens a date picker that starts on today's date every time, not on an earlier pick.
        from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

                    // shows the picked date and keeps it as yyyy-MM-dd
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        String month;
                        String day;
                        // DatePicker months are zero-based, so one is added, and single digits get
                        // a leading zero. For example, monthOfYear 2 and dayOfMonth 5 become month
                        // 03 and day 05, shown as From: 05-03-year and kept in FROM as year-03-05.
                        int m = monthOfYear + 1;
                        month = (m < 10) ? "0" + m : "" + m;
                        day = (dayOfMonth < 10) ? "0" + dayOfMonth : ""
                                + dayOfMonth;
                        from.setText("From: " + day + "-" + month + "-" + year);
                        FROM = year+"-"+month+"-"+day;
                        // Uses the same dark colour that every picker applies once a value is
                        // chosen.
                        from.setTextColor(Color.parseColor("#FF1B1B1B"));
                    }
                };

                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(BusinessRegisterActivity.this,
                        listener, year, month, day);
                datePickerDialog.show();
            }
        });

        // Works like the From picker but fills TO and the Till: label.
        to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

                    // shows the picked date and keeps it as yyyy-MM-dd
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        String month;
                        String day;
                        int m = monthOfYear + 1;
                        month = (m < 10) ? "0" + m : "" + m;
                        day = (dayOfMonth < 10) ? "0" + dayOfMonth : ""
                                + dayOfMonth;
                        to.setText("Till: " + day + "-" + month + "-" + year);
                        // TO gets the same yyyy-MM-dd form. The Till: label text itself later goes
                        // into the confirmation SMS.
                        TO = year+"-"+month+"-"+day;
                        to.setTextColor(Color.parseColor("#FF1B1B1B"));
                    }
                };

                DatePickerDialog datePickerDialog = new DatePickerDialog(BusinessRegisterActivity.this,
                        listener, year, month, day);
                datePickerDialog.show();
            }
        });

        select_dist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDistrict();
            }
        });

        // Talukas are listed by DIST_ID, so this picker will not open while the district label
        // still shows its prompt.
        select_tal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(select_dist.getText().toString().equalsIgnoreCase("*Select District>>")){
                    Toast.makeText(BusinessRegisterActivity.this,"Please first select district",Toast.LENGTH_LONG).show();
                }else {
                    showTaluka();
                }
            }
        });

        select_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    showCategories();
            }
        });

        // Subcategories are listed for the CAT_ID set by the category picker, so this picker will
        // not open while the category label still shows its prompt.
        select_subcat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(select_cat.getText().toString().equalsIgnoreCase("*Select Category>>")){
                    Toast.makeText(BusinessRegisterActivity.this,"Please first select category",Toast.LENGTH_LONG).show();
                }else {
                    final Dialog dialog = new Dialog(BusinessRegisterActivity.this);
                    View view1 = getLayoutInflater().inflate(R.layout.taluka_list, null);
                    TextView listname = (TextView) view1.findViewById(R.id.nameoflist);
                    GridView gridtaluka = (GridView) view1.findViewById(R.id.gridView_taluka);

                    listname.setText("Select Subcategory");
                    final String[] subcatlist = getAllSubCat(CAT_ID);
                    gridtaluka.setAdapter(new TalukaAdapter(BusinessRegisterActivity.this, subcatlist));
                    gridtaluka.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            select_subcat.setTextColor(Color.parseColor("#FF1B1B1B"));
                            SUBCAT = subcatlist[position];
                            // The id is looked up by name alone, so a subcategory name held by
                            // several rows resolves to the id of the last matching row.
                            SUBCAT_ID = getSubCategoryId(SUBCAT);
                            select_subcat.setText("Subcategory: "+SUBCAT);
                            dialog.dismiss();
                        }
                    });
                    // Same dialog setup as every picker: no title bar, full screen width, and a
                    // height that fits the grid.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(view1);
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    dialog.show();
                }
            }
        });

        // Payment mode is one of two fixed values; MODE later chooses the wording of the
        // confirmation SMS.
        select_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(BusinessRegisterActivity.this);
                View view1 = getLayoutInflater().inflate(R.layout.taluka_list, null);
                TextView listname = (TextView) view1.findViewById(R.id.nameoflist);
                GridView gridtaluka = (GridView) view1.findViewById(R.id.gridView_taluka);

                listname.setText("Select Payment Mode");
                final String[] modeList = new String[]{"Paid","Unpaid"};
                gridtaluka.setAdapter(new TalukaAdapter(BusinessRegisterActivity.this, modeList));
                gridtaluka.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        select_mode.setTextColor(Color.parseColor("#FF1B1B1B"));
                        MODE = modeList[position];
                        select_mode.setText("Payment mode: "+MODE);
                        dialog.dismiss();
                    }
                });
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(view1);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.show();
            }
        });

        // Status is one of two fixed values and is sent to the service unchanged.
        select_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(BusinessRegisterActivity.this);
                View view1 = getLayoutInflater().inflate(R.layout.taluka_list, null);
                TextView listname = (TextView) view1.findViewById(R.id.nameoflist);
                GridView gridtaluka = (GridView) view1.findViewById(R.id.gridView_taluka);

                listname.setText("Select Status");
                final String[] statusList = new String[]{"Online","Offline"};
                gridtaluka.setAdapter(new TalukaAdapter(BusinessRegisterActivity.this, statusList));
                gridtaluka.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        select_status.setTextColor(Color.parseColor("#FF1B1B1B"));
                        STATUS = statusList[position];
                        select_status.setText("Status: "+STATUS);
                        dialog.dismiss();
                    }
                });
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(view1);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.show();
            }
        });

        // Sixteen fixed choices: Self or one of fifteen codes. The choice decides whether the
        // password field is shown and, on submit, which password is required.
        select_reference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(BusinessRegisterActivity.this);
                View view1 = getLayoutInflater().inflate(R.layout.taluka_list, null);
                TextView listname = (TextView) view1.findViewById(R.id.nameoflist);
                GridView gridtaluka = (GridView) view1.findViewById(R.id.gridView_taluka);

                listname.setText("Reference By");
                final String[] referenceList = new String[]{"Self","LC001","LC002","LC003","LC004","LC005","LC006","LC007","LC008","LC009","LC010","LC011","LC012","LC013","LC014","LC015"};
                gridtaluka.setAdapter(new TalukaAdapter(BusinessRegisterActivity.this, referenceList));
                gridtaluka.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        select_reference.setTextColor(Color.parseColor("#FF1B1B1B"));
                        REFER = referenceList[position];
                        select_reference.setText("Reference By: "+REFER);
                        if(REFER.equalsIgnoreCase("Self")){
                            password.setVisibility(View.GONE);
                        }else {
                            password.setVisibility(View.VISIBLE);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(view1);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.show();
            }
        });
    }

    /**
     * Called when an address suggestion is tapped. The item comes from the adapter's getItem, so
     * it is the Places description string.
     */
    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        String description = (String) adapterView.getItemAtPosition(position);
        address.setText(description);
    }

    /**
     * Shows msg in a dialog whose OK button only closes it; every failed submit check uses this.
     */
    public void myAlert(String msg) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(msg);
        alert.setPositiveButton("OK", null);
        alert.show();
    }

    /**
     * Lists every district name from the local table. Picking one stores its name and id and
     * resets the taluka label to its prompt, so a taluka must be chosen again for the new district
     * before submitting.
     */
    public void showDistrict(){
        final Dialog dialog = new Dialog(BusinessRegisterActivity.this);
        View view = getLayoutInflater().inflate(R.layout.taluka_list, null);
        TextView listname = (TextView) view.findViewById(R.id.nameoflist);
        GridView gridtaluka = (GridView) view.findViewById(R.id.gridView_taluka);

        listname.setText("Select District");

        final String[] districtlist = getAllDist();
        gridtaluka.setAdapter(new TalukaAdapter(BusinessRegisterActivity.this, districtlist));
        gridtaluka.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select_dist.setTextColor(Color.parseColor("#FF1B1B1B"));
                DISTRICT = districtlist[position];
                DIST_ID = getDistId(DISTRICT);
                select_tal.setText("*Select Taluka>>");
                select_dist.setText("District: "+districtlist[position]);
                dialog.dismiss();
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Lists the talukas of DIST_ID. A taluka with more than one area opens the area picker;
     * otherwise its name and id are stored directly and SUBTAL becomes "-".
     */
    public void showTaluka(){
        final Dialog dialog = new Dialog(BusinessRegisterActivity.this);
        View view = getLayoutInflater().inflate(R.layout.taluka_list, null);
        TextView listname = (TextView) view.findViewById(R.id.nameoflist);
        GridView gridtaluka = (GridView) view.findViewById(R.id.gridView_taluka);

        listname.setText("Select Taluka");

        final String[] talukalist = getAllTal(DIST_ID);
        gridtaluka.setAdapter(new TalukaAdapter(BusinessRegisterActivity.this, talukalist));
        gridtaluka.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select_tal.setTextColor(Color.parseColor("#FF1B1B1B"));

                String taluka_nm = talukalist[position];
                String taluka_id = getTalukaId(taluka_nm);
                // Area names for the tapped taluka; their count decides whether a second dialog is
                // needed.
                String[] subtallist = getAllSubTal(taluka_id);

                // talukas split into several areas ask for the area next
                if(subtallist.length > 1){
                    showSubtaluka(subtallist,taluka_nm);
                }else {
                    select_tal.setText("Taluka: "+talukalist[position]);
                    TALUKA = talukalist[position];
                    TAL_ID = getTalukaId(TALUKA);
                    SUBTAL = "-";
                    // With one area row this is that row's id. With no area rows the lookup
                    // returns an empty string.
                    SUBTAL_ID = getSubTalIdOnTalId(TAL_ID);
                    dialog.dismiss();
                }
                // Closes the taluka dialog on both branches, so only the area dialog remains on
                // screen when one was opened.
                dialog.dismiss();
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Second step for talukas split into areas: list holds the area names, and taluka_nm is the
     * taluka already tapped. Only a choice here fills TALUKA, TAL_ID, SUBTAL and SUBTAL_ID.
     * Closing the dialog without a choice leaves those fields and the label text as they were.
     */
    public void showSubtaluka(String[] list, String taluka_nm){
        final Dialog dialog = new Dialog(BusinessRegisterActivity.this);
        View view = getLayoutInflater().inflate(R.layout.taluka_list, null);
        TextView listname = (TextView) view.findViewById(R.id.nameoflist);
        GridView gridtaluka = (GridView) view.findViewById(R.id.gridView_taluka);

        listname.setText("Select Area");

        final String[] subtallist = list;
        gridtaluka.setAdapter(new TalukaAdapter(BusinessRegisterActivity.this, subtallist));
        gridtaluka.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String subtaluka_nm = subtallist[position];
                select_tal.setText("Taluka: "+taluka_nm+"("+subtaluka_nm+")");
                TALUKA = taluka_nm;
                TAL_ID = getTalukaId(TALUKA);
                SUBTAL = subtaluka_nm;
                // The area id is found by area name alone, so a name shared by areas of different
                // talukas gives the id of the last matching row.
                SUBTAL_ID = getSubTalIdOnSubTalName(SUBTAL);
                dialog.dismiss();
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Lists every category. Choosing one stores its name and id and resets the subcategory label
     * to its prompt, which forces a fresh subcategory pick for the new category.
     */
    public void showCategories(){
        final Dialog dialog = new Dialog(BusinessRegisterActivity.this);
        View view = getLayoutInflater().inflate(R.layout.taluka_list, null);
        TextView listname = (TextView) view.findViewById(R.id.nameoflist);
        GridView gridtaluka = (GridView) view.findViewById(R.id.gridView_taluka);

        listname.setText("Select Category");

        final String[] categoryList = getAllCats();
        gridtaluka.setAdapter(new TalukaAdapter(BusinessRegisterActivity.this, categoryList));
        gridtaluka.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select_cat.setTextColor(Color.parseColor("#FF1B1B1B"));
                CATEGORY = categoryList[position];
                CAT_ID = getCatId(CATEGORY);
                select_subcat.setText("*Select Subcategory>>");
                select_cat.setText("Category: "+categoryList[position]);
                dialog.dismiss();
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Returns the names in column 2 of every district row, in query order. The array is sized from
     * the cursor count, so an empty table gives an empty array and an empty grid.
     */
    public String[] getAllDist(){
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
        cursor.close();
        db.close();

        return array;
    }

    /**
     * Returns column 1 of the row whose DIST_NAME equals dist_name. The loop overwrites on each
     * row, so with several matches the last one wins, and with none the result is an empty string.
     */
    public String getDistId(String dist_name){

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
     * Names from column 2 of the talukas whose DIST_ID matches, in query order; dist_id is passed
     * as a bound argument.
     */
    public String[] getAllTal(String dist_id){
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
     * Finds a taluka id by name across all districts, with the same last-match and empty-string
     * rules as getDistId.
     */
    public String getTalukaId(String tal_name){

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
     * Area names for one taluka id. Their count tells showTaluka whether an area choice is needed.
     */
    public String[] getAllSubTal(String tal_id){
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
     * Every category name from column 2, read the same way as getAllDist.
     */
    public String[] getAllCats(){
        String selectQuery = "SELECT * FROM CategoryTable";

        SQLiteDatabase db = categoryMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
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
     * Category id by name, with the same last-match and empty-string rules as getDistId.
     */
    public String getCatId(String cat_name){

        String finalId = "";
        String selectQuery = "SELECT * FROM CategoryTable WHERE CAT_NAME = ?";

        SQLiteDatabase db = categoryMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(cat_name)});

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
     * Subcategory names from column 2 of the rows for category cat_id, in query order.
     */
    public String[] getAllSubCat(String cat_id){
        String selectQuery = "SELECT * FROM SubCategoryTable WHERE CAT_ID = "+cat_id;

        SQLiteDatabase db = subCategoryMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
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
     * Id from column 1 of the last area row of taluka tal_id, or an empty string when the taluka
     * has no area rows. It is called only when the taluka has at most one area.
     */
    public String getSubTalIdOnTalId(String tal_id){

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
     * Area id by area name, with the same last-match and empty-string rules.
     */
    public String getSubTalIdOnSubTalName(String subTal_name){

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
     * Subcategory id by name across all categories, with the same last-match and empty-string
     * rules.
     */
    public String getSubCategoryId(String subCategory_name){

        String finalId = "";
        String selectQuery = "SELECT * FROM SubCategoryTable WHERE SUBCAT_NAME = ?";

        SQLiteDatabase db = subCategoryMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(subCategory_name)});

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
     * Fetches Places autocomplete predictions for input and returns their description strings. It
     * blocks on the network, so it is called from the adapter's filter, which Filter runs on a
     * worker thread. Returns null when the URL is malformed or the connection fails.
     */
    public static ArrayList autocomplete(String input) {
        ArrayList resultList = null;

        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        try {
            // The input is URL-encoded as UTF-8 and appended after the key parameter, giving
            // base/autocomplete/json?key=...&input=...
            String inputParam = "&input=" + URLEncoder.encode(input, "utf8");
            StringBuilder sb = new StringBuilder(PLACES_API_BASE+TYPE_AUTOCOMPLETE+OUT_JSON+"?key=YOUR_PLACES_API_KEY");
            sb.append(inputParam);

            URL url = new URL(sb.toString());

            conn = (HttpURLConnection) url.openConnection();
            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            // Load the results into a StringBuilder
            int read;
            // Reads the body in chunks of up to 1024 chars until read returns -1 at the end of the
            // stream. The reader uses the platform's default charset.
            char[] buff = new char[1024];
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
        } catch (MalformedURLException e) {
            Log.e(LOG_TAG, "Error processing Places API URL", e);
            return resultList;
        } catch (IOException e) {
            Log.e(LOG_TAG, "Error connecting to Places API", e);
            return resultList;
        } finally {
            // Releases the connection on success and on both error paths; the early returns still
            // run this block.
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Only the predictions array is used, taking each entry's description. A JSON error is
        // logged, and whatever resultList holds is returned: null if parsing failed before the
        // list was created, or the entries added so far.
        try {
            // Create a JSON object hierarchy from the results
            JSONObject jsonObj = new JSONObject(jsonResults.toString());
            JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");

            // Extract the Place descriptions from the results
            resultList = new ArrayList(predsJsonArray.length());
            for (int i = 0; i < predsJsonArray.length(); i++) {
                resultList.add(predsJsonArray.getJSONObject(i).getString("description"));
            }
        } catch (JSONException e) {
            Log.e(LOG_TAG, "Cannot process JSON results", e);
        }
        return resultList;

    }

    /**
     * Each filter run replaces the adapter's data as a whole; it holds no items until the first
     * results arrive.
     */
    class GooglePlacesAutocompleteAdapter extends ArrayAdapter implements Filterable {
        private ArrayList<String> resultList;

        public GooglePlacesAutocompleteAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        @Override
        public int getCount() {

            // Returns zero while no results are held, so the dropdown lists nothing while
            // resultList is null.
            return resultList == null ? 0 : resultList.size();

        }

        @Override
        public String getItem(int index) {
            return resultList.get(index);
        }

        @Override
        public Filter getFilter() {
            // Builds a new Filter on each call. performFiltering runs off the UI thread and only
            // builds FilterResults, while publishResults runs on the UI thread and swaps
            // resultList.
            Filter filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    // A null constraint produces empty results whose values are null.
                    if (constraint != null) {
                        // Retrieve the autocomplete results; the adapter takes them on the UI thread.
                        ArrayList<String> found = autocomplete(constraint.toString());

                        // Assign the data to the FilterResults
                        filterResults.values = found;
                        // A failed request makes autocomplete return null, which becomes a count
                        // of 0.
                        filterResults.count = found == null ? 0 : found.size();
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Stores the values even when they are null, so a failed or empty search
                    // clears the old suggestions.
                    if (results != null) resultList = (ArrayList<String>) results.values;
                    // Any results refresh the dropdown; an empty result invalidates it.
                    if (results != null && results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
            return filter;
        }
    }

    /**
     * Sends one prepared request URL through SMSSend on a background thread. The response is
     * returned, but nothing here acts on it.
     */
    public class SendMessage extends AsyncTask<String, Void, String> {
        private final ProgressDialog dialog = new ProgressDialog(BusinessRegisterActivity.this);
        String url;
        public SendMessage(String url) {
            this.url = url;
        }

        @Override
        protected String doInBackground(String... params) {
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
     * Submits the registration. The field initializers read the text fields when the task is
     * constructed, which happens on the UI thread in the register click handler, so doInBackground
     * reads no views. The id, date and choice fields it uses are the activity's shared selections.
     */
    public class InsertBusinessRegistration extends AsyncTask<String, Void, String> {
        final Dialog dialog = new Dialog(BusinessRegisterActivity.this);
        View view = getLayoutInflater().inflate(R.layout.progress_layout, null);
        String firm_name = firmname.getText().toString();
        String myname = name.getText().toString();
        String myaddress = address.getText().toString();
        String mymobile = mobile.getText().toString();
        String mylandline = landline.getText().toString();
        String mymail = email.getText().toString();
        String mywebsite = website.getText().toString();
        String mydetails = details.getText().toString();
        @Override
        protected String doInBackground(String... strings) {
            CallSoap callSoap = new CallSoap();
            String SOAP_ACTION = "http://tempuri.org/IService/InsertBusinesRegistration";
            String OPERATION_NAME = "InsertBusinesRegistration";

            // Each id must be a decimal integer string; Integer.parseInt throws
            // NumberFormatException for an empty or non-numeric id.
            int distid = Integer.parseInt(DIST_ID);
            int talid = Integer.parseInt(TAL_ID);
            int subtalid = Integer.parseInt(SUBTAL_ID);
            int catid = Integer.parseInt(CAT_ID);
            int subcatid = Integer.parseInt(SUBCAT_ID);

            // Dates are sent as yyyy-MM-ddT00:00:00, that is, midnight of each chosen day.
            String response = callSoap.oldBusinessReg(OPERATION_NAME,SOAP_ACTION,catid,subcatid,talid,subtalid,distid,myname,myaddress,
                    mymobile,STATUS,MODE,FROM+"T00:00:00",TO+"T00:00:00",mymail,firm_name,mydetails,mylandline,"-",mywebsite,REFER);
            return response;
        }
        /**
         * Before the request starts, shows a progress dialog with a transparent background that
         * the user cannot cancel, so the form cannot be used again while the request runs.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView msg = (TextView)view.findViewById(R.id.msg2);
            msg.setText("Submitting Data ...");
            dialog.setCancelable(false);
            dialog.show();
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
           // Skips dismissing the dialog if the activity has already been destroyed, since its
           // window is gone by then.
           if (!isDestroyed()) dialog.dismiss();
            // A null result makes equalsIgnoreCase throw, and the catch below turns that into the
            // same error toast.
            try  {
                // Only this exact text, ignoring case, counts as success; any other reply shows
                // the error toast.
                if(result.equalsIgnoreCase("Record Inserted Successfully")){
                    try {
                        String msg;
                        // Paid registrations get a validity message, and the others get
                        // trial-period wording. Both include the Till: label text, for example
                        // Till: 05-03-year.
                        if(MODE.equalsIgnoreCase("Paid")){
                            msg = "It was really a pleasure doing business with you. Thank you for choosing Let's Call. " +
                                    "You are valid "+to.getText().toString();
                        }else {
                            msg = "It was really a pleasure doing business with you. Thank you for choosing Let's Call. " +
                                    "You are in trial period of 15 days, "+to.getText().toString()+". Please register & confirm your place";
                        }

                        // The mobile number and the message are URL-encoded as UTF-8 into the
                        // query string. UTF-8 is a charset every Java platform must support, so
                        // the catch below is not expected to run.
                        String url = "http://bulksmspune.mobi/sendurlcomma.aspx?user=YOUR_SMS_USER&pwd=YOUR_SMS_PASSWORD&" +
                                "senderid=SENDER&mobileno="+ URLEncoder.encode(mobile.getText().toString(), "UTF-8")+"&msgtext="+ URLEncoder.encode(msg, "UTF-8")+"&smstype=13";

                        // Started without waiting for it, so the success alert appears whether or
                        // not the SMS goes out.
                        new SendMessage(url).execute();

                        AlertDialog.Builder alert = new AlertDialog.Builder(BusinessRegisterActivity.this);
                        alert.setMessage("Thank you! Registered Successfully");
                        alert.setCancelable(false);
                        // OK finishes the screen and starts it again from its own intent with no
                        // animation, which gives an empty form for the next registration.
                        alert.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        Intent intent = getIntent();
                                        finish();
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                });
                        alert.setIcon(R.drawable.app_logo);
                        alert.show();
                    } catch (UnsupportedEncodingException e) {
                        // ignored
                    }
                }else{
                    Toast.makeText(BusinessRegisterActivity.this,"Something went wrong. Try Again!",Toast.LENGTH_LONG).show();
                }
            }catch (NullPointerException e){
                // no response from the service
                Toast.makeText(BusinessRegisterActivity.this,"Something went wrong. Try Again!",Toast.LENGTH_LONG).show();
            }
        }
    }
}
