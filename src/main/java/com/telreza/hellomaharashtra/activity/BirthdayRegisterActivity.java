/*
 * Lets the user register up to five birthdays, each shown in one of five candle slots, and keeps a
 * local SQLite copy of them in step with a SOAP service. onCreate counts the local rows. With none
 * it downloads the list for the stored MYIMEI value through AsyncCallSoapReg, which wipes and
 * refills the local table; otherwise one() to five() fill slots 1 to N, each calling the one
 * before it. Tapping a candle opens showdialog(), whose taluka and sub-taluka spinners come from
 * local lookup tables keyed by the district name saved in preferences. Register sends the form
 * through InsertBirthday, which on the server's success reply stores the row locally and restarts
 * the activity so the slots are redrawn. When the download finds nothing and the user skips,
 * FetchCategory and then FetchSubCategory refill the category tables before HomeScreen opens.
 */
package com.telreza.hellomaharashtra.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telreza.hellomaharashtra.R;
import com.telreza.hellomaharashtra.db.BirthdayMaster;
import com.telreza.hellomaharashtra.db.CategoryMaster;
import com.telreza.hellomaharashtra.db.DistrictMaster;
import com.telreza.hellomaharashtra.db.SubCategoryMaster;
import com.telreza.hellomaharashtra.db.SubTalMaster;
import com.telreza.hellomaharashtra.db.TalukaMaster;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the shared state for its inner tasks: the form views and bdate are read by
 * InsertBirthday, and the helper fields are replaced by the download tasks on their background
 * threads.
 */
public class BirthdayRegisterActivity extends AppCompatActivity {

    ImageView home,help;
    /**
     * id1 to id5 are the candle views that open the form; txt1 to txt5 are the text slots that
     * take a candle's place once its birthday row is shown.
     */
    TextView id1,id2,id3,id4,id5;
    TextView txt1,txt2,txt3,txt4,txt5;

    /**
     * Reassigned each time showdialog() inflates a new form, so they point at the latest dialog's
     * views; InsertBirthday copies their text when it is constructed.
     */
    EditText name,mobile;
    TextView dob;
    /**
     * Today's date, captured in onCreate and used only as the picker's starting point. month is
     * zero-based as Calendar returns it, which is what DatePickerDialog expects. onDateSet's
     * parameters shadow these fields, so picking a date never changes them and each picker opens
     * on today.
     */
    private int year;
    private int month;
    private int day;
    private Calendar cal;
    private Context context;
    Spinner taluka,subtaluka;

    /**
     * Holds the last picked date as yyyy-MM-dd and is set only by the date listener;
     * InsertBirthday appends a midnight time to it for the server.
     */
    String bdate;

    /**
     * One preferences file for every read and write here: MYDIST, MYIMEI and CATEGORY are read,
     * and CATEGORY and bithday are written.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";

    /**
     * SQLite helpers. birthdayMaster, categoryMaster and subCategoryMaster are replaced with fresh
     * instances by the download tasks after their database files are deleted.
     */
    TalukaMaster talukaMaster;
    SubTalMaster subTalMaster;
    DistrictMaster districtMaster;
    BirthdayMaster birthdayMaster;
    CategoryMaster categoryMaster;
    SubCategoryMaster subCategoryMaster;

     // JSONObject keys
    private static final String DATE = "BDate";
    /**
     * Keys read from each element of the birthday array returned by SelectBirthDataOnIMEI; the
     * date arrives with a T00:00:00 suffix that is stripped before storage.
     */
    private static final String DISTRICT = "District";
    private static final String TALUKA = "Taluka";
    private static final String SUBTAL = "SubTaluka";
    private static final String NAME = "Name";
    private static final String MOBILE = "Mobileno";
    private static final String IMEINO = "IMEIno";

    /**
     * Keys for the category and sub-category arrays parsed by FetchCategory and FetchSubCategory.
     */
    private static final String CATEGORY_ID = "Category_id";
    private static final String CAT_NAME = "Category_Nm";
    private static final String CAT_ID = "Cat_id";
    private static final String SUBCAT_ID = "Sub_cat_id";
    private static final String SUBCAT_NM = "Sub_cat_nm";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday_register);

        // Helpers are built before any query runs; the row count below needs birthdayMaster
        // already in place.
        categoryMaster = new CategoryMaster(this);
        subCategoryMaster = new SubCategoryMaster(this);
        districtMaster = new DistrictMaster(this);
        talukaMaster = new TalukaMaster(this);
        subTalMaster = new SubTalMaster(this);
        birthdayMaster = new BirthdayMaster(this);

        context = this;
        cal = Calendar.getInstance();
        day = cal.get(Calendar.DAY_OF_MONTH);
        month = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);

        home = (ImageView)findViewById(R.id.homebutton);
        help = (ImageView)findViewById(R.id.helpbtn);

        id1 = (TextView)findViewById(R.id.id1);
        id2 = (TextView)findViewById(R.id.id2);
        id3 = (TextView)findViewById(R.id.id3);
        id4 = (TextView)findViewById(R.id.id4);
        id5 = (TextView)findViewById(R.id.id5);

        txt1 = (TextView)findViewById(R.id.birthday1);
        txt2 = (TextView)findViewById(R.id.birthday2);
        txt3 = (TextView)findViewById(R.id.birthday3);
        txt4 = (TextView)findViewById(R.id.birthday4);
        txt5 = (TextView)findViewById(R.id.birthday5);

        // Each candle gets the dingbat font asset and each text slot the script font;
        // createFromAsset throws if the named asset is missing.
        Typeface type1 = Typeface.createFromAsset(getAssets(), "fonts/KR First Years Dings.ttf");
        id1.setTypeface(type1);
        Typeface type2 = Typeface.createFromAsset(getAssets(), "fonts/KR First Years Dings.ttf");
        id2.setTypeface(type2);
        Typeface type3 = Typeface.createFromAsset(getAssets(), "fonts/KR First Years Dings.ttf");
        id3.setTypeface(type3);
        Typeface type4 = Typeface.createFromAsset(getAssets(), "fonts/KR First Years Dings.ttf");
        id4.setTypeface(type4);
        Typeface type5 = Typeface.createFromAsset(getAssets(), "fonts/KR First Years Dings.ttf");
        id5.setTypeface(type5);

        // Font path
        String font_path = "fonts/Monotype Corsiva.ttf";
        Typeface type_1 = Typeface.createFromAsset(getAssets(), font_path);
        txt1.setTypeface(type_1);
        Typeface type_2 = Typeface.createFromAsset(getAssets(), font_path);
        txt2.setTypeface(type_2);
        Typeface type_3 = Typeface.createFromAsset(getAssets(), font_path);
        txt3.setTypeface(type_3);
        Typeface type_4 = Typeface.createFromAsset(getAssets(), font_path);
        txt4.setTypeface(type_4);
        Typeface type_5 = Typeface.createFromAsset(getAssets(), font_path);
        txt5.setTypeface(type_5);

        // Birthday Database
        String countQuery = "SELECT  * FROM BirthdayTable";
        // The total row count decides the first screen: zero starts a download, and one to five
        // fill that many slots.
        SQLiteDatabase db = birthdayMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int cnt = cursor.getCount();
        cursor.close();
        if (cnt == 0)
        {
            // Only an active, connected network counts; a null active network is treated as no
            // connection.
            final ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
            if (!isConnected) {
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setMessage("Try again! You're not connected to the Internet");
                // Try Again restarts this activity with its own intent and no animation, so
                // onCreate runs again and re-checks the network.
                alert.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = getIntent();
                        // finish() before startActivity with the same intent replaces this
                        // instance with a fresh one.
                        finish();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                // Skip just closes the screen, since there is nothing local to show.
                alert.setNegativeButton("Skip", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
                // Not cancelable, so the user must press one of the two buttons.
                alert.setCancelable(false);
                alert.show();
            }else {
                // The download replaces the local table and fills the slots itself in
                // onPostExecute.
                new AsyncCallSoapReg().execute();
            }
        }
        // The slot methods chain downward, so a count of three calls three(), which fills slot 3
        // after two() has filled slots 2 and 1. A count above five matches none of these branches
        // here.
        if (cnt == 1)
        {
            one();
        }
        if (cnt == 2)
        {
            two();
        }if (cnt == 3)
        {
            three();
        }if (cnt == 4)
        {
            four();
        }if (cnt == 5)
        {
            five();
        }

        // Every candle opens the same form; the tapped candle is not passed on, and the slot a new
        // birthday appears in depends on the stored rows when the activity reloads.
        id1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdialog();
            }
        });
        id2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdialog();
            }
        });
        id3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdialog();
            }
        });
        id4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdialog();
            }
        });
        id5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdialog();
            }
        });

        // Home finishes this activity.
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Static help text with a plain OK button and no action.
                AlertDialog.Builder alert =new AlertDialog.Builder(BirthdayRegisterActivity.this);
                alert.setTitle("Help");
                alert.setMessage("-You can register 5 birthdays of your close ones with mobile numbers.\n" +
                        " -You will get the discount coupons by SMS on the mentioned mobile numbers.\n" +
                        " -To register, click on any of the number candle.");
                alert.setPositiveButton("OK",null);
                alert.show();
            }
        });
    }

    /**
     * Fills slot 1. Candle 1 is hidden and text slot 1 shown before the query, so the swap happens
     * even when no row has ID 1, and the text then keeps its layout default. The loop writes name
     * and date for each matching row. A 10-character DOB in yyyy-MM-dd form is shown as dd-MM-yyyy
     * by cutting characters 0-4, 5-7 and 8-10; any other length is shown unchanged. SQLite errors
     * are only printed.
     */
    public void one()
    {
        // Birthday Database
        SQLiteDatabase db = birthdayMaster.getReadableDatabase();
        try {
            id1.setVisibility(View.GONE);
            txt1.setVisibility(View.VISIBLE);
            String countQuery = "SELECT  * FROM BirthdayTable WHERE ID=1" ;
            Cursor cursor = db.rawQuery(countQuery, null);
            int cnt = cursor.getCount();
            if (cnt > 0)
            {
                while (cursor.moveToNext())
                {
                    int id = cursor.getInt(cursor.getColumnIndex("ID"));
                    String nm = cursor.getString(cursor.getColumnIndex("NAME"));
                    String num = cursor.getString(cursor.getColumnIndex("MOBILE"));
                    String dob = cursor.getString(cursor.getColumnIndex("DOB"));
                    if (dob.length() == 10) {
                        String  yyyy= dob.substring(0,4);
                        String  mm= dob.substring(5,7);
                        String  dd= dob.substring(8,10);
                        txt1.setText(nm +"\n"+ dd +"-"+ mm +"-"+ yyyy);
                    }else{
                        txt1.setText(nm +"\n"+ dob);
                    }
                }
            }
            cursor.close();

        }catch (SQLiteException e){
            e.printStackTrace();
        }
    }
    /**
     * Fills slots 1 and 2: calls one() first, then does the same for the row with ID 2 in txt2.
     */
    public void two()
    {
        one();
        // Birthday Database
        SQLiteDatabase db = birthdayMaster.getReadableDatabase();
        try {
            id2.setVisibility(View.GONE);
            txt2.setVisibility(View.VISIBLE);
            String countQuery = "SELECT  * FROM BirthdayTable WHERE ID=2" ;
            Cursor cursor = db.rawQuery(countQuery, null);
            int cnt = cursor.getCount();
            if (cnt > 0)
            {
                while (cursor.moveToNext())
                {
                    int id = cursor.getInt(cursor.getColumnIndex("ID"));
                    String nm = cursor.getString(cursor.getColumnIndex("NAME"));
                    String num = cursor.getString(cursor.getColumnIndex("MOBILE"));
                    String dob = cursor.getString(cursor.getColumnIndex("DOB"));
                    if (dob.length() == 10) {
                        String  yyyy= dob.substring(0,4);
                        String  mm= dob.substring(5,7);
                        String  dd= dob.substring(8,10);
                        txt2.setText(nm +"\n"+ dd +"-"+ mm +"-"+ yyyy);
                    }else{
                        txt2.setText(nm +"\n"+ dob);
                    }
                }
            }
            cursor.close();

        }catch (SQLiteException e){
            e.printStackTrace();
        }
    }

    /**
     * Fills slots 1 to 3 by calling two() and then handling the row with ID 3.
     */
    public void three()
    {
        two();
        // Birthday Database
        SQLiteDatabase db = birthdayMaster.getReadableDatabase();
        try {
            id3.setVisibility(View.GONE);
            txt3.setVisibility(View.VISIBLE);
            String countQuery = "SELECT  * FROM BirthdayTable WHERE ID=3" ;
            Cursor cursor = db.rawQuery(countQuery, null);
            int cnt = cursor.getCount();
            if (cnt > 0)
            {
                while (cursor.moveToNext())
                {
                    int id = cursor.getInt(cursor.getColumnIndex("ID"));
                    String nm = cursor.getString(cursor.getColumnIndex("NAME"));
                    String num = cursor.getString(cursor.getColumnIndex("MOBILE"));
                    String dob = cursor.getString(cursor.getColumnIndex("DOB"));
                    if (dob.length() == 10) {
                        String  yyyy= dob.substring(0,4);
                        String  mm= dob.substring(5,7);
                        String  dd= dob.substring(8,10);
                        txt3.setText(nm +"\n"+ dd +"-"+ mm +"-"+ yyyy);
                    }else{
                        txt3.setText(nm +"\n"+ dob);
                    }
                }
            }
            cursor.close();

        }catch (SQLiteException e){
            e.printStackTrace();
        }
    }

    /**
     * Fills slots 1 to 4 by calling three() and then handling the row with ID 4.
     */
    public void four()
    {
        three();
        // Birthday Database
        SQLiteDatabase db = birthdayMaster.getReadableDatabase();
        try {
            id4.setVisibility(View.GONE);
            txt4.setVisibility(View.VISIBLE);
            String countQuery = "SELECT  * FROM BirthdayTable WHERE ID=4" ;
            Cursor cursor = db.rawQuery(countQuery, null);
            int cnt = cursor.getCount();
            if (cnt > 0)
            {
                while (cursor.moveToNext())
                {
                    int id = cursor.getInt(cursor.getColumnIndex("ID"));
                    String nm = cursor.getString(cursor.getColumnIndex("NAME"));
                    String num = cursor.getString(cursor.getColumnIndex("MOBILE"));
                    String dob = cursor.getString(cursor.getColumnIndex("DOB"));
                    if (dob.length() == 10) {
                        String  yyyy= dob.substring(0,4);
                        String  mm= dob.substring(5,7);
                        String  dd= dob.substring(8,10);
                        txt4.setText(nm +"\n"+ dd +"-"+ mm +"-"+ yyyy);
                    }else{
                        txt4.setText(nm +"\n"+ dob);
                    }
                }
            }
            cursor.close();

        }catch (SQLiteException e){
            e.printStackTrace();
        }
    }

    /**
     * Fills all five slots by calling four() and then handling the row with ID 5; the download
     * task also uses it when more than five rows exist.
     */
    public void five()
    {
        four();
        // Birthday Database
        SQLiteDatabase db = birthdayMaster.getReadableDatabase();
        try {
            id5.setVisibility(View.GONE);
            txt5.setVisibility(View.VISIBLE);
            String countQuery = "SELECT  * FROM BirthdayTable WHERE ID=5" ;
            Cursor cursor = db.rawQuery(countQuery, null);
            int cnt = cursor.getCount();
            if (cnt > 0)
            {
                while (cursor.moveToNext())
                {
                    int id = cursor.getInt(cursor.getColumnIndex("ID"));
                    String nm = cursor.getString(cursor.getColumnIndex("NAME"));
                    String num = cursor.getString(cursor.getColumnIndex("MOBILE"));
                    String dob = cursor.getString(cursor.getColumnIndex("DOB"));
                    if (dob.length() == 10) {
                        String  yyyy= dob.substring(0,4);
                        String  mm= dob.substring(5,7);
                        String  dd= dob.substring(8,10);
                        txt5.setText(nm +"\n"+ dd +"-"+ mm +"-"+ yyyy);
                    }else{
                        txt5.setText(nm +"\n"+ dob);
                    }
                }
            }
            cursor.close();

        }catch (SQLiteException e){
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh registration form on each tap. It inflates the layout and rebinds the form
     * fields, fills the taluka spinner from the saved district and the sub-taluka spinner from the
     * taluka selected at start, and wires the date picker and Register button. The Dialog is
     * local, so each tap makes a new one.
     */
    public void showdialog()
    {
        final Dialog dialog = new Dialog(BirthdayRegisterActivity.this);

        // Inflated with a null parent because the Dialog supplies the window once setContentView
        // is called below.
        View view = getLayoutInflater().inflate(R.layout.birthday_layout, null);
        name = (EditText)view.findViewById(R.id.name);
        mobile = (EditText)view.findViewById(R.id.mobile);
        dob = (TextView)view.findViewById(R.id.dob);
        taluka = (Spinner)view.findViewById(R.id.taluka);
        subtaluka = (Spinner)view.findViewById(R.id.subtal);
        Button register = (Button)view.findViewById(R.id.register);

        // get district name from shared preferences, fetch district id from district name and fetch taluka using district id
        SharedPreferences pref = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // A missing MYDIST yields the default text, which getDistId looks up like any name. With
        // no matching district row, it returns an empty string, and the taluka query then looks
        // for a DIST_ID equal to that.
        String mydist = pref.getString("MYDIST", "No name defined");

        String dist_id = getDistId(mydist);

        List<String> talukalist = getAllTaluka(dist_id);
        // simple_spinner_item1 styles the closed spinner and simple_spinner_dropdown_item1 the
        // open list; the sub-taluka adapters below use the same pair.
        ArrayAdapter<String> talukaAdapter = new ArrayAdapter<String>(BirthdayRegisterActivity.this,R.layout.simple_spinner_item1, talukalist);
        talukaAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item1);
        taluka.setAdapter(talukaAdapter);

        /// get taluka name of Taluka spinner from database,fetch taluka id and fetch sub taluka by taluka id
        // With no taluka to show, "null" matches no row and the sub-taluka list stays empty.
        String tal_name = String.valueOf(taluka.getSelectedItem());
        String tal_id = getTalId(tal_name);
        List<String> subtalukalist = getAllSubTaluka(tal_id);
        int count = subtalukalist.size();
        ArrayAdapter<String> subtalukaAdapter = new ArrayAdapter<String>(BirthdayRegisterActivity.this,R.layout.simple_spinner_item1, subtalukalist);
        subtalukaAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item1);
        subtaluka.setAdapter(subtalukaAdapter);

        // Each taluka selection rebuilds the sub-taluka adapter from that taluka's id, so the two
        // lists stay matched. The NullPointerException catch covers getSelectedItem() returning
        // null when the taluka list is empty.
        taluka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    String tal_name = taluka.getSelectedItem().toString();
                    String tal_id = getTalId(tal_name);
                    List<String> subtalukalist = getAllSubTaluka(tal_id);
                    int count = subtalukalist.size();
                    ArrayAdapter<String> subtalukaAdapter = new ArrayAdapter<String>(BirthdayRegisterActivity.this,R.layout.simple_spinner_item1, subtalukalist);
                    subtalukaAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item1);
                    subtaluka.setAdapter(subtalukaAdapter);

                }catch (NullPointerException e){}
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pads month and day to two digits. monthOfYear is zero-based, so March arrives as
                // 2 and becomes 03, and a 7th becomes 07. The same text goes to the view and to
                // bdate.
                DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String month = ((monthOfYear+1) < 10 ? "0" : "") + (monthOfYear+1);
                        String day = (dayOfMonth < 10 ? "0" : "") + dayOfMonth;
                        //show selected date in textview
                        dob.setText(year+"-"+month+"-"+day);
                        bdate = year+"-"+month+"-"+day;
                        // White marks the field as filled; the register check tests the text, not
                        // the color.
                        dob.setTextColor(Color.parseColor("#ffffffff"));
                    }
                };

                // Opens on the fields captured in onCreate, that is, today.
                DatePickerDialog dpDialog = new DatePickerDialog(BirthdayRegisterActivity.this, dateListener, year , month , day );
                dpDialog.show();
            }
        });


        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If the DOB view still shows its placeholder "Date of Birth", no date has been
                // picked. The form is then refused just like an empty name or mobile field, or an
                // empty taluka list.
                if (name.getText().toString().trim().length() == 0 || mobile.getText().toString().trim().length() == 0
                        || dob.getText().toString().equalsIgnoreCase("Date of Birth") || taluka.getSelectedItem() == null) {

                    AlertDialog.Builder alert = new AlertDialog.Builder(BirthdayRegisterActivity.this);
                    alert.setMessage("All fields are compulsory");
                    alert.setPositiveButton("OK", null);
                    alert.show();

                }else{
                    // district name saved in shared preferences
                    SharedPreferences pref = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                    String mydist = pref.getString("MYDIST", "No name defined");

                    //hit service; a taluka with no area goes as "-"
                    new InsertBirthday(mydist, taluka.getSelectedItem().toString(),
                            subtaluka.getSelectedItem() == null ? "-" : subtaluka.getSelectedItem().toString()).execute();
                }
                // Runs after either branch, so a refused form is closed too and must be reopened
                // from a candle. InsertBirthday has already copied the field values in its
                // initializers by this point.
                dialog.dismiss();
            }
        });

        // requestWindowFeature must come before setContentView, so the title is removed first; the
        // width is then stretched to the screen.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    //method for fetching taluka from database
    public List<String> getAllTaluka(String dist_id)
    {
        // Returns the names of all talukas whose DIST_ID equals dist_id, in query order. Column 2
        // is taken as the name by position, so TalukaTable's column order must keep it there. No
        // match gives an empty list, which leaves the spinner empty and makes Register refuse the
        // form.
        List<String> labels = new ArrayList<String>();

        // Select Query
        String selectQuery = "SELECT * FROM TalukaTable WHERE DIST_ID = ?";

        // The id is bound as a query argument rather than joined into the SQL text.
        SQLiteDatabase db = talukaMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{dist_id});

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


    // fetch taluka id from taluka name
    public String getTalId(String tal_name)
    {
        // Stays empty when no taluka has this name. Column 1 is read by position as the id later
        // matched against SubTalTable's TAL_ID.
        String finalId = "";

        // Select Query
        String selectQuery = "SELECT * FROM TalukaTable WHERE TALUKA_NAME = ?";

        SQLiteDatabase db = talukaMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{tal_name});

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
    //method for fetching sub taluka from database
    public List<String> getAllSubTaluka(String tal_id)
    {
        // Same pattern as getAllTaluka over SubTalTable: column 2 of each row whose TAL_ID equals
        // tal_id. An empty result leaves the sub-taluka spinner empty, and Register then sends
        // "-".
        List<String> labels = new ArrayList<String>();

        // Select Query
        String selectQuery = "SELECT * FROM SubTalTable WHERE TAL_ID = ?";

        SQLiteDatabase db = subTalMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{tal_id});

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

    // this method used to fetch district id from district name which saves in shared preference
    public String getDistId(String dist_name)
    {
        // Stays empty when no DistricTable row has dist_name, including the default text from a
        // missing MYDIST. Column 1 is read by position as the id that TalukaTable's DIST_ID uses.
        String finalId = "";

        // Select Query
        String selectQuery = "SELECT * FROM DistricTable WHERE DIST_NAME = ?";

        SQLiteDatabase db = districtMaster.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{dist_name});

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

    /**
     * Sends one registration to the InsertBirthData operation and mirrors it locally on success.
     * Its field initializers run when the task is constructed in the Register handler, so they
     * capture the form text and the stored MYIMEI value at that moment, before the form dialog is
     * dismissed.
     */
    public class InsertBirthday extends AsyncTask <String,Void,String>
    {
        private final ProgressDialog dialog = new ProgressDialog(BirthdayRegisterActivity.this);

        String username = name.getText().toString();
        String usermobile = mobile.getText().toString();
        String date = dob.getText().toString();
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        String imei = prefs.getString("MYIMEI", "No name defined");

        String mydist,mytal,mysubtal;

        /**
         * District, taluka and sub-taluka arrive as names, not ids; the sub-taluka is "-" when the
         * chosen taluka has none.
         */
        public InsertBirthday(String dist, String tal, String subtal)
        {
            this.mydist = dist;
            this.mytal = tal;
            this.mysubtal = subtal;
        }

        @Override
        protected String doInBackground(String... strings) {
            CallSoap soap = new CallSoap();
            String SOAP_ACTION = "http://tempuri.org/IService/InsertBirthData";
            String OPERATION_NAME = "InsertBirthData";

            // The server gets bdate with T00:00:00 appended as a date-time, while the local row
            // later stores the DOB view's text; both hold the same yyyy-MM-dd once a date is
            // picked.
            String response = soap.addBirthday(OPERATION_NAME,SOAP_ACTION,mydist,mytal,mysubtal,username,usermobile,bdate+"T00:00:00",imei);

            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable progress dialog blocks the screen while the call runs.
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissal is skipped once the activity is destroyed, because the dialog's window is
            // gone by then.
            if (!isDestroyed()) dialog.dismiss();
            // Success is recognized only by this exact reply, ignoring case. Any other reply,
            // including null, gets the failure toast and stores nothing locally.
            if ("Record Inserted successfully".equalsIgnoreCase(s))
            {
                // The local insert happens only after the server accepted the record, and the
                // count taken right after it decides whether the five-birthday mark is reached.
                birthdayMaster.insertData(username,usermobile,date,mydist,mytal,mysubtal);
                String countQuery = "SELECT  * FROM BirthdayTable";
                SQLiteDatabase db = birthdayMaster.getReadableDatabase();
                Cursor cursor = db.rawQuery(countQuery, null);
                int cnt = cursor.getCount();

                Toast.makeText(BirthdayRegisterActivity.this,"Thank you! Birthday Registered Successfully",Toast.LENGTH_LONG).show();

                // At five or more stored birthdays, the preference key bithday is set to BDAYDONE.
                if (cnt >= 5)
                {
                    SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                    editor.putString("bithday", "BDAYDONE");
                    editor.commit();
                }

                cursor.close();
                // Restarting reruns onCreate, whose count now includes the new row, so the slots
                // are redrawn.
                Intent intent = getIntent();
                finish();
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }else{
                Toast.makeText(BirthdayRegisterActivity.this,"Try Again!! Something went wrong",Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Downloads the birthdays the server holds for the MYIMEI value and replaces the local
     * BirthdayTable with them. It then shows the slots or, if nothing came back, offers retry or
     * skip. The preference is read at construction, on the UI thread.
     */
    public class AsyncCallSoapReg extends AsyncTask<String, Void, String>
    {
        private final ProgressDialog dialog = new ProgressDialog(BirthdayRegisterActivity.this);
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        String imei = prefs.getString("MYIMEI", "No name defined");
        @Override
        protected String doInBackground(String... params) {
            CallSoap soap = new CallSoap();
            String SOAP_ACTION = "http://tempuri.org/IService/SelectBirthDataOnIMEI";
            String OPERATION_NAME = "SelectBirthDataOnIMEI";

            // A null response leaves the local database untouched.
            String response = soap.checkBirthday(OPERATION_NAME,SOAP_ACTION,imei);
            if (response != null)
            {
                try {
                    // The file is deleted between two helper constructions, so the new helper
                    // starts on an empty table. Deletion happens before parsing, so a reply that
                    // is not a JSON array leaves the table empty, and the JSONException is only
                    // printed.
                    birthdayMaster= new BirthdayMaster(BirthdayRegisterActivity.this);
                    context.deleteDatabase("Birthday.db");
                    birthdayMaster= new BirthdayMaster(BirthdayRegisterActivity.this);

                    // Each element must carry all six keys. A missing key throws JSONException and
                    // ends the loop, keeping the rows inserted so far.
                    JSONArray main = new JSONArray(response);
                    for (int i = 0 ; i < main.length() ; i++)
                    {
                        JSONObject obj = main.getJSONObject(i);
                        String dist = obj.getString(DISTRICT);
                        String taluka = obj.getString(TALUKA);
                        String subtal = obj.getString(SUBTAL);
                        String nam = obj.getString(NAME);
                        String mob = obj.getString(MOBILE);
                        String date = obj.getString(DATE);
                        // Dates are stored without the T00:00:00 suffix, as yyyy-MM-dd, which the
                        // slot methods turn into dd-MM-yyyy.
                        String dob = date.replace("T00:00:00","");
                        birthdayMaster.insertData(nam,mob,dob,dist,taluka,subtal);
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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Same destroyed-activity guard as in InsertBirthday.
            if (!isDestroyed()) dialog.dismiss();
            try {
                String countQuery = "SELECT  * FROM BirthdayTable";
                SQLiteDatabase db = birthdayMaster.getReadableDatabase();
                Cursor cursor = db.rawQuery(countQuery, null);

                // The count after the refill picks the slots to fill, as in onCreate; more than
                // five rows still fills just the five slots through five().
                int cnt = cursor.getCount();
                cursor.close();
                if (cnt == 1)
                {
                    one();
                }if (cnt == 2)
                {
                    two();
                }
                if (cnt == 3)
                {
                    three();
                }
                if (cnt == 4)
                {
                    four();
                }
                if (cnt == 5)
                {
                    five();
                }
                if (cnt ==0)
                {
                    // A null reply with an empty table means the call returned nothing. Try Again
                    // restarts the activity, which re-checks the network before downloading again.
                    if (s ==null)
                    {
                        AlertDialog.Builder alert = new AlertDialog.Builder(BirthdayRegisterActivity.this);
                        alert.setMessage("Something went wrong. Try aganin!");
                        alert.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = getIntent();
                                finish();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        alert.setNegativeButton("Skip", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Skip goes straight to HomeScreen if categories were already
                                // fetched, meaning CATEGORY is CAT_DONE. Otherwise it starts the
                                // category download, which opens HomeScreen once both category
                                // tables fill.
                                SharedPreferences pref = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                                String iscat = pref.getString("CATEGORY", "No name defined");
                                if (iscat.equals("CAT_DONE")) {
                                    Intent intent = new Intent(BirthdayRegisterActivity.this, HomeScreen.class);
                                    startActivity(intent);
                                    finish();
                                }else
                                new FetchCategory().execute();
                            }
                        });
                        alert.setCancelable(false);
                        alert.show();
                    }else if (s.equals("No data available on thes IMEI No.")){

                    }

                }else if (cnt >5)
                {
                    five();
                }
            }catch (NullPointerException e){}

        }
    }


    // fetch category
    public class FetchCategory extends AsyncTask <String,Void,String>
    {
        /**
         * First step of the category refresh. It replaces Category.db with the rows of the
         * SelectCategory reply and, if any rows result, chains to FetchSubCategory; otherwise it
         * asks whether to retry or exit. The progress view is inflated at construction and shown
         * from onPreExecute.
         */
        final Dialog dialog = new Dialog(BirthdayRegisterActivity.this);
        View view = getLayoutInflater().inflate(R.layout.progress_layout, null);
        @Override
        protected String doInBackground(String... strings) {
            CallSoap soap = new CallSoap();
            String SOAP_ACTION = "http://tempuri.org/IService/SelectCategory";
            String OPERATION_NAME = "SelectCategory";
            String response = soap.getData(OPERATION_NAME,SOAP_ACTION);
            if (response != null)
            {
                try {
                    // Same wipe-then-refill pattern as the birthday download: a reply that fails
                    // to parse leaves the category table empty, which onPostExecute reports as a
                    // connection problem.
                    categoryMaster = new CategoryMaster(BirthdayRegisterActivity.this);
                    context.deleteDatabase("Category.db");
                    categoryMaster = new CategoryMaster(BirthdayRegisterActivity.this);
                    JSONArray main = new JSONArray(response);
                    for (int i = 0 ; i < main.length() ; i++)
                    {
                        JSONObject obj = main.getJSONObject(i);
                        String cat_id = obj.getString(CATEGORY_ID);
                        String cat_name = obj.getString(CAT_NAME);
                        categoryMaster.insertData(cat_id,cat_name);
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
            // requestWindowFeature precedes setContentView, as the platform requires; the
            // transparent background leaves only the progress layout visible.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView msg = (TextView)view.findViewById(R.id.msg2);
            msg.setText("Fetching Category Data ...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (!isDestroyed()) dialog.dismiss();
            try {
                String countQuery = "SELECT  * FROM CategoryTable";
                SQLiteDatabase db = categoryMaster.getReadableDatabase();
                Cursor cursor = db.rawQuery(countQuery, null);
                int cnt = cursor.getCount();
                cursor.close();
                // Success is judged by the table's row count, not by the reply, so a reply holding
                // an empty array also gets the retry dialog.
                if (cnt > 0) {
                    new FetchSubCategory().execute();
                }else{
                    AlertDialog.Builder alert = new AlertDialog.Builder(BirthdayRegisterActivity.this);
                    alert.setMessage("Please check your internet connection");
                    alert.setCancelable(false);
                    alert.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Try Again builds a new task, because an AsyncTask instance can be
                            // executed only once.
                            new FetchCategory().execute();
                            dialog.dismiss();
                        }
                    });
                    alert.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    alert.setIcon(R.drawable.app_logo);
                    alert.show();
                }
            }catch (NullPointerException e){}
        }
    }

    // fetch Sub category
    public class FetchSubCategory extends AsyncTask <String,Void,String>
    {
        /**
         * Second step of the category refresh. It replaces SubCategory.db with the
         * SelectSubCategoryOnAlphabetically rows; if rows are present, it marks CATEGORY as
         * CAT_DONE and opens HomeScreen. It is started only by FetchCategory after categories were
         * stored, or by its own retry.
         */
        final Dialog dialog = new Dialog(BirthdayRegisterActivity.this);
        View view = getLayoutInflater().inflate(R.layout.progress_layout, null);
        @Override
        protected String doInBackground(String... strings) {
            CallSoap soap = new CallSoap();
            String SOAP_ACTION = "http://tempuri.org/IService/SelectSubCategoryOnAlphabetically";
            String OPERATION_NAME = "SelectSubCategoryOnAlphabetically";
            String response = soap.getData(OPERATION_NAME,SOAP_ACTION);
            if (response != null)
            {
                try {
                    // Deleting the file between two constructions gives the new helper an empty
                    // table before the parsed rows go in.
                    subCategoryMaster = new SubCategoryMaster(BirthdayRegisterActivity.this);
                    context.deleteDatabase("SubCategory.db");
                    subCategoryMaster = new SubCategoryMaster(BirthdayRegisterActivity.this);

                    // As with categories, a missing key ends the loop with a printed
                    // JSONException, keeping the rows inserted so far.
                    JSONArray main = new JSONArray(response);
                    for (int i = 0 ; i < main.length() ; i++)
                    {
                        JSONObject obj = main.getJSONObject(i);
                        String subcat_id = obj.getString(SUBCAT_ID);
                        String subcat_name = obj.getString(SUBCAT_NM);
                        String cat_id = obj.getString(CAT_ID);
                        subCategoryMaster.insertData(subcat_id,subcat_name,cat_id);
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
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView msg = (TextView)view.findViewById(R.id.msg2);
            msg.setText("Fetching SubCategory Data ...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (!isDestroyed()) dialog.dismiss();
            try {
                String countQuery = "SELECT  * FROM SubCategoryTable";
                SQLiteDatabase db = subCategoryMaster.getReadableDatabase();
                Cursor cursor = db.rawQuery(countQuery, null);

                int cnt = cursor.getCount();
                cursor.close();
                if (cnt > 0)
                {
                    // commit writes synchronously, so the flag is stored before HomeScreen opens
                    // and this screen finishes.
                    SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                    editor.putString("CATEGORY", "CAT_DONE");
                    editor.commit();

                    Intent intent = new Intent(BirthdayRegisterActivity.this,HomeScreen.class);
                    startActivity(intent);
                    finish();
                }else{
                    AlertDialog.Builder alert = new AlertDialog.Builder(BirthdayRegisterActivity.this);
                    alert.setMessage("Please check your internet connection");
                    alert.setCancelable(false);
                    alert.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A fresh task per retry, since the finished one cannot run again.
                            new FetchSubCategory().execute();
                            dialog.dismiss();
                        }
                    });
                    alert.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    alert.setIcon(R.drawable.app_logo);
                    alert.show();
                }
            }catch (NullPointerException e){}
        }
    }


}
