/*
 * Runs the home screen of a local directory app. It shows the saved district and taluka selection,
 * lets the user change it, and routes category taps to other screens. The selection lives in the
 * "MyPrefsFile" preferences: MYDIST/MYTAL/MYAREA seed it at launch, and the
 * DIST_FINAL/TAL_FINAL/SUBTAL_FINAL keys hold the current choice, which the pick dialogs write and
 * onResume reads. On the first run, or when the fetch button is tapped, FetchContacts,
 * FetchBusData and FetchTrainData run one after another, each replacing its local database. On
 * later runs with a network, UpdateContactList adds only contacts newer than the local maximum id
 * and then AsyncCallSoapUpdate checks the version message.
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
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.telreza.hellomaharashtra.R;
import com.telreza.hellomaharashtra.adapter.CustomAdapter;
import com.telreza.hellomaharashtra.adapter.TalukaAdapter;
import com.telreza.hellomaharashtra.db.BusData;
import com.telreza.hellomaharashtra.db.CategoryMaster;
import com.telreza.hellomaharashtra.db.ContactMaster;
import com.telreza.hellomaharashtra.db.DistrictMaster;
import com.telreza.hellomaharashtra.db.SubCategoryMaster;
import com.telreza.hellomaharashtra.db.SubTalMaster;
import com.telreza.hellomaharashtra.db.TalukaMaster;
import com.telreza.hellomaharashtra.db.TrainData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoViewAttacher;

public class HomeScreen extends AppCompatActivity implements
		View.OnClickListener {
	/**
	 * JSON field names read from each train record by FetchTrainData; they must match the keys in
	 * the service response exactly, since getString throws JSONException for a missing key.
	 */
	private static final String TAG_TNO = "Train_no";
	private static final String TAG_TNAME = "Train_name";
	private static final String TAG_TSTART = "Source_stop";
	private static final String TAG_TTIME1 = "Source_Depart_time";
	private static final String TAG_TSTOP = "Target_stop";
	private static final String TAG_TTIME2 = "Target_Reach_time";
	/**
	 * JSON field names for bus records read by FetchBusData; journey_id must hold an integer
	 * string because it is parsed with Integer.parseInt.
	 */
	private static final String BUS_ID = "journey_id";
	private static final String TAG_STOP1 = "stop_name1";
	private static final String TAG_STOP2 = "stop_name2";
	private static final String TAG_TIME1 = "Bus_time";
	private static final String TAG_TIME2 = "Bus_R_time";
	private static final String TAG_DISTANCE = "total_distance_km";
	private static final String TAG_TYPE = "bus_type";
	/**
	 * JSON field names for contact records, shared by FetchContacts (full reload) and
	 * UpdateContactList (incremental add), so both tasks store rows in the same shape.
	 */
	private static final String TAG_CUSTID = "ID";
	private static final String TAG_CATEGORY = "Category";
	private static final String TAG_SUBCAT = "SubCategory";
	private static final String TAG_TALUKA = "Taluka";
	private static final String TAG_SUBTAL = "SubTaluka";
	private static final String TAG_DISTRICT = "District";
	private static final String TAG_NAME = "Name";
	private static final String TAG_ADDRESS = "Address";
	private static final String TAG_MOBILE = "Mob_num";
	private static final String TAG_EMAIL = "EmailId";
	private static final String TAG_FIRM = "Firm_name";
	private static final String TAG_DESC = "Description";
	private static final String TAG_LAND = "landline";
	private static final String TAG_FAX = "fax";
	private static final String TAG_WEB = "website";
	private static final String TAG_STATE = "paidUnpaid";
	private static final String TAG_PHOTO1 = "photo1";
	private static final String TAG_PHOTO2 = "photo2";
	private static final String TAG_PHOTO3 = "photo3";
	private static final String TAG_LIKES = "likes";
	private static final String TRAIN_TID = "id";
	/**
	 * Preferences file name; the literal "MyPrefsFile" used elsewhere in this class names the same
	 * file, so both spellings reach the same stored keys.
	 */
	public static final String MY_PREFS_NAME = "MyPrefsFile";

	/**
	 * Database helpers. Every query method below opens a readable database through one of them and
	 * closes it before returning, so no connection stays open between calls.
	 */
	private TrainData mTrainDb;
	private ContactMaster mContactMaster;
	private BusData mBusDb;
	private TextView mTextView_App_Name, mTextView_District, mTextView_Taluka;
	private ImageButton mImg_Btn_Search, mImg_Btn_Option, mImg_Btn_Fetch_Data;
	private Context context;
	/**
	 * Name of the district currently chosen. onCreate, onResume and the district dialog set it,
	 * showTaluka looks up talukas through it, and every selection write stores it as DIST_FINAL.
	 */
	private String mDistrict;
	private CategoryMaster mCategoryMaster;
	private SubCategoryMaster mSubCategoryMaster;
	private DistrictMaster mDistrictMaster;
	private TalukaMaster mTalukaMaster;
	private SubTalMaster mSubTalMaster;
	/**
	 * Ad images. onClick groups them: Ad1 to Ad6 and Ad9 open together in one zoom dialog, and Ad7
	 * with Ad8 in another.
	 */
	private ImageView mImg_Offline_Ad1, mImg_Offline_Ad2, mImg_Offline_Ad3,
			mImg_Offline_Ad4, mImg_Offline_Ad5, mImg_Offline_Ad6,
			mImg_Offline_Ad7, mImg_Offline_Ad8, mImg_Offline_Ad9;
	private ViewFlipper mFlipper_Satara_Ads, mFlipper_Kolhapur_Ads;
	private GridView mGridView_category;
	private List<List<String>> major = new ArrayList<List<String>>();

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_screen);

		// The helpers must exist before the getDistId and getMaxColumnData calls further down,
		// which query through them.
		mCategoryMaster = new CategoryMaster(this);
		mSubCategoryMaster = new SubCategoryMaster(this);
		mContactMaster = new ContactMaster(this);
		mDistrictMaster = new DistrictMaster(this);
		mTalukaMaster = new TalukaMaster(this);
		mSubTalMaster = new SubTalMaster(this);
		mBusDb = new BusData(this);
		mTrainDb = new TrainData(this);
		context = this;

		mTextView_App_Name = (TextView) findViewById(R.id.appname);
		mImg_Btn_Search = (ImageButton) findViewById(R.id.search);
		mImg_Btn_Option = (ImageButton) findViewById(R.id.option);
		mImg_Btn_Fetch_Data = (ImageButton) findViewById(R.id.fetchbtn);
		mTextView_District = (TextView) findViewById(R.id.distselect);
		mTextView_Taluka = (TextView) findViewById(R.id.talukaselect);
		mImg_Offline_Ad1 = (ImageView) findViewById(R.id.flip1);
		mImg_Offline_Ad2 = (ImageView) findViewById(R.id.flip2);
		mImg_Offline_Ad3 = (ImageView) findViewById(R.id.flip3);
		mImg_Offline_Ad4 = (ImageView) findViewById(R.id.flip4);
		mImg_Offline_Ad5 = (ImageView) findViewById(R.id.flip5);
		mImg_Offline_Ad6 = (ImageView) findViewById(R.id.flip6);
		mImg_Offline_Ad7 = (ImageView) findViewById(R.id.kflip1);
		mImg_Offline_Ad8 = (ImageView) findViewById(R.id.kflip2);
		mImg_Offline_Ad9 = (ImageView) findViewById(R.id.flip9);
		mFlipper_Satara_Ads = (ViewFlipper) findViewById(R.id.viewflipper1);
		mFlipper_Kolhapur_Ads = (ViewFlipper) findViewById(R.id.viewflipperkol);

		// Set Marquee
		mTextView_App_Name.setSelected(true);

		// Assign Default City
		SharedPreferences userdetails = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		// Initial selection, with "No name defined" when a key has never been stored.
		String shareddistrict = userdetails.getString("MYDIST",
				"No name defined");
		String sharedtaluka = userdetails.getString("MYTAL", "No name defined");
		String sharedsubtal = userdetails.getString("MYAREA",
				"No name defined");
		mDistrict = shareddistrict;

		// Copies the initial selection into the *_FINAL keys, so each launch resets the current
		// choice to MYDIST/MYTAL/MYAREA before onResume reads the *_FINAL keys back.
		SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME,
				MODE_PRIVATE).edit();
		editor.putString("DIST_FINAL", shareddistrict);
		editor.putString("TAL_FINAL", sharedtaluka);
		editor.putString("SUBTAL_FINAL", sharedsubtal);
		editor.commit();

		mTextView_District.setText("District - " + shareddistrict);
		// Only a district equal to "Kolhapur" (case ignored) shows the second ad flipper; every
		// other value, the default text included, shows the first.
		if (shareddistrict.equalsIgnoreCase("Kolhapur")) {
			mFlipper_Kolhapur_Ads.setVisibility(View.VISIBLE);
			mFlipper_Satara_Ads.setVisibility(View.INVISIBLE);
		} else {
			mFlipper_Satara_Ads.setVisibility(View.VISIBLE);
			mFlipper_Kolhapur_Ads.setVisibility(View.INVISIBLE);
		}
		// "-" marks a taluka with no area. For example, taluka "T" with area "-" displays "T", and
		// with area "A" it displays "T - A".
		if (sharedsubtal.equals("-")) {
			mTextView_Taluka.setText(sharedtaluka);
		} else {
			mTextView_Taluka.setText(sharedtaluka + " - " + sharedsubtal);
		}

		// set distId
		SharedPreferences prefs = getSharedPreferences("MyPrefsFile",
				MODE_PRIVATE);
		// Turns the stored district name into its id through DistricTable and saves it as distId,
		// the value FetchContacts and UpdateContactList read back as their district parameter.
		String mydist = prefs.getString("MYDIST", "No name defined"); // "No
																		// name
																		// defined"
																		// is
																		// the
																		// default
																		// value.
		final String distId = getDistId(mydist);
		SharedPreferences.Editor distIdEditor = getSharedPreferences(MY_PREFS_NAME,
				MODE_PRIVATE).edit();
		distIdEditor.putString("distId", distId);
		distIdEditor.commit();

		mImg_Btn_Fetch_Data.setVisibility(View.VISIBLE);
		SharedPreferences fetchPrefs = getSharedPreferences("MyPrefsFile",
				MODE_PRIVATE);
		// Any firstfetch value other than "OVER", including the missing-key default, starts the
		// full download chain. FetchContacts writes "OVER" only after a fully parsed response.
		String firstFetch = fetchPrefs.getString("firstfetch",
				"No name defined");
		if (!firstFetch.equals("OVER")) {
			new FetchContacts().execute();
		} else {
			// check for network connection
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();
			// The incremental update runs only when an active network reports itself connected.
			// The highest local customer id is sent so the service can return only newer contacts.
			boolean isConnected = activeNetworkInfo != null
					&& activeNetworkInfo.isConnected();
			if (isConnected == true) {
				int maxid = getMaxColumnData();
				new UpdateContactList(maxid).execute();
			}
		}

		// Set Font Style
		Typeface type = Typeface.createFromAsset(getAssets(),
				"fonts/ufonts.com_cambria.ttf");
		mTextView_App_Name.setTypeface(type);
		mTextView_District.setVisibility(View.VISIBLE);

		// District Drop Down
		mTextView_District.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDistrict();
			}
		});

		// Taluka List
		mTextView_Taluka.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTaluka();
			}
		});

		// Search Button
		mImg_Btn_Search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeScreen.this,
						GlobalSearchActivity.class);
				intent.putExtra("from", "home");
				intent.putExtra("taluka", mTextView_Taluka.getText().toString());
				intent.putExtra("category", "nothing");
				intent.putExtra("subcat", "nothing");
				startActivity(intent);
				overridePendingTransition(0, 0);
			}
		});

		// Menu Button Option
		mImg_Btn_Option.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeScreen.this, Setting.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
			}
		});

		// Fetch Data button
		mImg_Btn_Fetch_Data.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the full chain again: contacts, then bus, then train. FetchContacts
				// disables this button until the train task finishes.
				new FetchContacts().execute();
			}
		});

		// Offline Ads
		mImg_Offline_Ad1.setOnClickListener(this);
		mImg_Offline_Ad2.setOnClickListener(this);
		mImg_Offline_Ad3.setOnClickListener(this);
		mImg_Offline_Ad4.setOnClickListener(this);
		mImg_Offline_Ad5.setOnClickListener(this);
		mImg_Offline_Ad6.setOnClickListener(this);
		mImg_Offline_Ad7.setOnClickListener(this);
		mImg_Offline_Ad8.setOnClickListener(this);
		mImg_Offline_Ad9.setOnClickListener(this);

		// Category List
		mGridView_category = (GridView) findViewById(R.id.gridView_category);
		// NameList, Icons and bck_color are parallel arrays of 36 entries indexed by grid
		// position. The click handler reads all three with the same position, so an entry added or
		// moved in one must be added or moved in the others at the same index.
		final String[] NameList = { "Bus", "Train", "Discount", "Birthday",
				"Bank", "Government", "On Hire", "My Health", "Doctors",
				"Emergency", "Imp Services", "Sales & Services", "Shops",
				"Food", "Properties", "Education", "Coaching", "Agents",
				"My Money", "Insurance", "Repairing", "Advocates",
				"Industrial", "Agriculture", "Jobs", "NGO-CLUB", "Events",
				"Tourism", "Hospitals", "Lodging", "Beauty Care", "Medicals",
				"Security", "Hem Group", "Register Business", "About Us" };
		final int[] Icons = { R.drawable.a_bus, R.drawable.a_train,
				R.drawable.a_discount, R.drawable.cookie, R.drawable.a_bank,
				R.drawable.a_govt, R.drawable.a_onhire, R.drawable.a_myhealth,
				R.drawable.a_doctors, R.drawable.a_emergency,
				R.drawable.a_impservices, R.drawable.a_sales,
				R.drawable.a_shops, R.drawable.a_food, R.drawable.a_properties,
				R.drawable.a_education, R.drawable.a_coaching,
				R.drawable.a_agents, R.drawable.a_mymoney,
				R.drawable.a_insurance, R.drawable.a_repairing,
				R.drawable.a_advocates, R.drawable.a_industrial,
				R.drawable.a_agriculture, R.drawable.a_jobs, R.drawable.a_ngo,
				R.drawable.a_events, R.drawable.a_tourism,
				R.drawable.a_hospitals, R.drawable.a_lodging,
				R.drawable.a_beautycare, R.drawable.a_medicals,
				R.drawable.a_security, R.drawable.hem_logo,
				R.drawable.a_register, R.drawable.app_logo };
		final String[] bck_color = { "#303F9F", "#303F9F", "#303F9F",
				"#303F9F", "#303F9F", "#898778", "#FF426A84", "#FFA82682",
				"#009846", "#6B5DA4", "#898778", "#EF7F1A", "#0085CB",
				"#E5097F", "#393185", "#00A0E3", "#F8AE03", "#009846",
				"#CC6F3C", "#8B7E8E", "#0DA69F", "#FF020202", "#3B7598",
				"#009846", "#6B5DA4", "#0085CB", "#FFA82682", "#303F9F",
				"#393185", "#A82682", "#FFD91431", "#FF009846", "#FF0085CB",
				"#FFF92036", "#303F9F", "#303F9F" };
		mGridView_category.setAdapter(new CustomAdapter(this, NameList, Icons));
		mGridView_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// Routes on the label text rather than the position, so the named cases keep
				// working if labels are reordered; only the default branch depends on the color
				// and icon arrays lining up.
				switch (NameList[position]) {
				case "Bus":
					Intent intent = new Intent(HomeScreen.this,
							BusActivity.class);
					startActivity(intent);
					break;
				case "Train":
					Intent trainIntent = new Intent(HomeScreen.this,
							TrainActivity.class);
					startActivity(trainIntent);
					break;
				case "Discount":
					Intent discountIntent = new Intent(HomeScreen.this,
							DiscountActivity.class);
					startActivity(discountIntent);
					break;
				case "Birthday":
					Intent birthdayIntent = new Intent(HomeScreen.this,
							BirthdayRegisterActivity.class);
					startActivity(birthdayIntent);
					break;
				case "Bank":
					Intent bankIntent = new Intent(HomeScreen.this,
							BankSearchActivity.class);
					startActivity(bankIntent);
					break;
				case "Entertainment":
					// Entertainment start
					Toast.makeText(HomeScreen.this,
							"Feature Coming Soon ...", Toast.LENGTH_LONG)
							.show();
					break;
				case "Register Business":
					Intent intentreg = new Intent(HomeScreen.this,
							BusinessRegisterActivity.class);
					startActivity(intentreg);
					break;
				case "Tourism":
					// Tourism sends a fixed subcategory list and a fixed color instead of looking
					// them up in CategoryTable and SubCategoryTable like the default branch.
					final String[] tourismSubcats = { "Forts", "Hill Stations",
							"Picnic Points", "Historical Places", "Temples",
							"Waterfalls", "Dams", "Krushi Paryatan", "Museum" };
					// This is the displayed taluka text, so it may be the combined "taluka - area"
					// form.
					String tourismTaluka = mTextView_Taluka.getText().toString();
					Intent tourintent = new Intent(HomeScreen.this,
							TourismCategoryActivity.class);
					tourintent.putExtra("array", tourismSubcats); // this will go to
															// second activity
					tourintent.putExtra("color", "#FF3B7598");
					tourintent.putExtra("taluka_value", tourismTaluka);
					tourintent.putExtra("cat_name", "Tourism");
					startActivity(tourintent);
					break;
				case "About Us":
					Intent aboutIntent = new Intent(HomeScreen.this, AboutUsActivity.class);
					startActivity(aboutIntent);
					break;
				case "Jobs":
					Intent jobintent = new Intent(HomeScreen.this, JobListActivity.class);
					startActivity(jobintent);
					break;
				default:
					// Any other label becomes a CategoryTable id and then the list of its
					// subcategory names. If no category row matches, the id is "" and that value
					// is what the subcategory query receives. The color and icon come from the
					// same grid position.
					final String cat_name = NameList[position];
					final String clr = bck_color[position];

					final String cat_id = getCategoryId(cat_name);
					final String[] subcat = getAllSubCat(cat_id);
					String lastTaluka = mTextView_Taluka.getText().toString();
					Intent subCatIntent = new Intent(HomeScreen.this,
							SubCategory.class);
					subCatIntent.putExtra("array", subcat); // this will go to
														// second activity
					subCatIntent.putExtra("color", clr);
					subCatIntent.putExtra("taluka_value", lastTaluka);
					subCatIntent.putExtra("cat_name", cat_name);
					subCatIntent.putExtra("logo", Icons[position]);
					startActivity(subCatIntent);
					break;
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		getPreferences(Context.MODE_PRIVATE).edit();
		int count = 0;
		// Keeps a press counter in this activity's own preferences (getPreferences, not
		// MyPrefsFile) that alternates 1, 2, 1, 2. From a stored 0 it becomes 1, then 2; the next
		// press gives 3, which resets to 1.
		int newCount = getPreferences(Context.MODE_PRIVATE).getInt(
				"count_key", count);
		++newCount;
		if (newCount > 2) {
			newCount = 1;
		}
		getPreferences(Context.MODE_PRIVATE).edit()
				.putInt("count_key", newCount).commit();
		count = getPreferences(Context.MODE_PRIVATE).getInt("count_key", count);
		System.out.println("The count value is " + count);

		// / custom dialog
		final Dialog dialog = new Dialog(this);
		View view = getLayoutInflater().inflate(R.layout.exit_dialog, null);
		ImageView iv = (ImageView) view.findViewById(R.id.exit_ad);

		// Default Kolhapur Exit Image
		if (mTextView_District.getText().toString()
				.equalsIgnoreCase("District - Kolhapur")) {
			iv.setImageResource(R.drawable.exit2);

		} else {
			// Outside that district, the counter picks the image: odd presses show exit1 and even
			// presses exit2.
			if (count == 1) {
				iv.setImageResource(R.drawable.exit1);
			}
			if (count == 2) {
				iv.setImageResource(R.drawable.exit2);
			}

		}
		final Button exit = (Button) view.findViewById(R.id.btnexit);
		final Button back = (Button) view.findViewById(R.id.btnback);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Non-cancelable, so a touch outside does not close it; only the buttons or the key
		// listener below dismiss it.
		dialog.setCancelable(false);
		dialog.setContentView(view);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));

		// Dismiss With Back Button
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// The listener returns true for every key, consuming them all; back dismisses the
				// dialog and leaves the activity running.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();

				}
				return true;
			}
		});

		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Only the exit button finishes the activity; super.onBackPressed is never called.
				finish();

			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reads the *_FINAL keys, so coming back from another screen shows the latest saved pick.
		// This also runs right after onCreate, repeating the display for the values just copied
		// there.
		SharedPreferences userdetails = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		String shareddistrict = userdetails.getString("DIST_FINAL",
				"No name defined");
		String sharedtaluka = userdetails.getString("TAL_FINAL",
				"No name defined");
		String sharedsubtal = userdetails.getString("SUBTAL_FINAL",
				"No name defined");

		mDistrict = shareddistrict;
		mTextView_District.setVisibility(View.VISIBLE);
		mTextView_District.setText("District - " + shareddistrict);
		if (shareddistrict.equalsIgnoreCase("Kolhapur")) {
			mFlipper_Kolhapur_Ads.setVisibility(View.VISIBLE);
			mFlipper_Satara_Ads.setVisibility(View.INVISIBLE);
		} else {
			mFlipper_Satara_Ads.setVisibility(View.VISIBLE);
			mFlipper_Kolhapur_Ads.setVisibility(View.INVISIBLE);
		}
		if (sharedsubtal.equals("-")) {
			mTextView_Taluka.setText(sharedtaluka);
		} else {
			mTextView_Taluka.setText(sharedtaluka + " - " + sharedsubtal);
		}
	}

	/**
	 * Returns the highest CUST_ID in ContactTable. MAX over an empty table yields one row holding
	 * NULL, which getInt reads as 0, so an empty table returns 0. Any exception is printed and 0
	 * is returned. The transaction only wraps a read and is ended without being marked successful.
	 */
	public int getMaxColumnData() {
		
		int id = 0;
		String MAX_QUERY = "SELECT MAX(CUST_ID) AS CUST_ID FROM ContactTable";

		SQLiteDatabase db = mContactMaster.getReadableDatabase();
		db.beginTransaction();
		Cursor cursor = db.rawQuery(MAX_QUERY, null);
		try {
			if (cursor.getCount()>0) {
				cursor.moveToFirst();
				id = cursor.getInt(cursor.getColumnIndex("CUST_ID"));
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
		} finally {
			cursor.close();
			db.endTransaction();
			// Closed in finally so the database is released even if reading the cursor throws.
			db.close();
		}
		return id;
	}

	@SuppressWarnings("deprecation")
	public void showDistrict() {
		final Dialog dialog = new Dialog(this);
		View view1 = getLayoutInflater().inflate(R.layout.taluka_list, null);
		TextView listname = (TextView) view1.findViewById(R.id.nameoflist);
		GridView gridtaluka = (GridView) view1
				.findViewById(R.id.gridView_taluka);
		listname.setText("Select District");
		// Column index 2 of DistricTable holds the name shown in the grid and passed to getDistId.
		final String[] districtlist = getAllDist();
		gridtaluka.setAdapter(new TalukaAdapter(this, districtlist));
		gridtaluka.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// A district pick selects the first taluka of that district. If that taluka has
				// more than one area, the first area is selected too. The choice is written to the
				// *_FINAL keys so onResume keeps it.
				mDistrict = districtlist[position]; 
				String dist_id = getDistId(mDistrict);

				if (mDistrict.equalsIgnoreCase("Kolhapur")) {
					mFlipper_Kolhapur_Ads.setVisibility(View.VISIBLE);
					mFlipper_Satara_Ads.setVisibility(View.INVISIBLE);
				} else {
					mFlipper_Satara_Ads.setVisibility(View.VISIBLE);
					mFlipper_Kolhapur_Ads.setVisibility(View.INVISIBLE);
				}

				// call for gettaluka
				String[] talukalist = getAllTal(dist_id);
				if (talukalist.length >= 1) {
					String tal = talukalist[0];
					String taluka_id = getTalukaId(tal); // get talid
					String[] subtallist = getAllSubTal(taluka_id);
					// More than one area is needed. A taluka with exactly one area is stored like
					// one with none, as "-", and shows only the taluka name.
					if (subtallist.length > 1) {
						String subtal = subtallist[0];
						mTextView_Taluka.setText(tal + " - " + subtal);

						// Shared Preference
						SharedPreferences.Editor editor = getSharedPreferences(
								MY_PREFS_NAME, MODE_PRIVATE).edit();
						editor.putString("DIST_FINAL", mDistrict);
						editor.putString("TAL_FINAL", tal);
						editor.putString("SUBTAL_FINAL", subtal);
						editor.commit();

					} else {
						mTextView_Taluka.setText(tal);
						// Shared Preference
						SharedPreferences.Editor editor = getSharedPreferences(
								MY_PREFS_NAME, MODE_PRIVATE).edit();
						editor.putString("DIST_FINAL", mDistrict);
						editor.putString("TAL_FINAL", tal);
						editor.putString("SUBTAL_FINAL", "-");
						editor.commit();
						
					}
				} else {
					// A district with no talukas changes only the labels and the ad flipper; the
					// *_FINAL keys keep their previous values.
					mTextView_Taluka.setText("Select Taluka");
				}
				mTextView_District
						.setText("District - " + districtlist[position]);
				dialog.dismiss();

			}
		});
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view1);
		dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	@SuppressWarnings("deprecation")
	public void showTaluka() {
		final Dialog dialog = new Dialog(this);
		View view = getLayoutInflater().inflate(R.layout.taluka_list, null);
		TextView listname = (TextView) view.findViewById(R.id.nameoflist);
		GridView gridtaluka = (GridView) view.findViewById(R.id.gridView_taluka);
		listname.setText("Select Taluka");

		// The talukas come from mDistrict, so this dialog follows the latest district pick even
		// when that pick saved nothing.
		String dist_id = getDistId(mDistrict);
		final String[] talukalist = getAllTal(dist_id);
		gridtaluka.setAdapter(new TalukaAdapter(this, talukalist));
		gridtaluka.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				String taluka_nm = talukalist[position];
				String taluka_id = getTalukaId(taluka_nm); // get talid
				String[] subtallist = getAllSubTal(taluka_id);
				// A taluka with more than one area opens the area dialog, which does the saving.
				// Otherwise the taluka is saved at once with "-" as its area.
				if (subtallist.length > 1)
					showsubtaluka(subtallist, taluka_nm);
				else {
					mTextView_Taluka.setText(talukalist[position]);
					// Shared Preference
					SharedPreferences.Editor editor = getSharedPreferences(
							MY_PREFS_NAME, MODE_PRIVATE).edit();
					editor.putString("DIST_FINAL", mDistrict);
					editor.putString("TAL_FINAL", talukalist[position]);
					editor.putString("SUBTAL_FINAL", "-");
					editor.commit();
					dialog.dismiss();
				}

				// Closes the taluka dialog on both paths; the area dialog, if opened, is a
				// separate Dialog and stays up.
				dialog.dismiss();
			}
		});
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	/**
	 * Returns column 2 (the name) of every DistricTable row in cursor order. The array is sized
	 * from the row count, so an empty table gives an empty array.
	 */
	public String[] getAllDist() {
		String selectQuery = "SELECT * FROM DistricTable";
		SQLiteDatabase db = mDistrictMaster.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		final String[] array = new String[cursor.getCount()];
		if (cursor.moveToFirst()) {
			int i = 0;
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
	 * Returns column 1 (the id) of the row whose DIST_NAME equals the argument, bound as a query
	 * parameter. If several rows match, the last one wins; if none match, the result is "".
	 */
	public String getDistId(String dist_name) {
		String finalId = "";
		String selectQuery = "SELECT * FROM DistricTable WHERE DIST_NAME = ?";
		SQLiteDatabase db = mDistrictMaster.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(dist_name) });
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
	 * Area picker. Saving stores the taluka name and the chosen area separately, and the label
	 * shows them joined as "taluka - area".
	 */
	public void showsubtaluka(final String list[], final String taluka_nm) {
		final Dialog dialog = new Dialog(this);
		View view = getLayoutInflater().inflate(R.layout.taluka_list, null);
		TextView listname = (TextView) view.findViewById(R.id.nameoflist);
		GridView gridtaluka = (GridView) view.findViewById(R.id.gridView_taluka);
		listname.setText("Select Area");
		gridtaluka.setAdapter(new TalukaAdapter(this, list));
		gridtaluka.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view2,
					int position, long id) {
				String subtaluka_nm = list[position];
				mTextView_Taluka.setText(taluka_nm + " - " + subtaluka_nm);
				// Shared Preference
				SharedPreferences.Editor editor = getSharedPreferences(
						MY_PREFS_NAME, MODE_PRIVATE).edit();
				editor.putString("DIST_FINAL", mDistrict);
				editor.putString("TAL_FINAL", taluka_nm);
				editor.putString("SUBTAL_FINAL", subtaluka_nm);
				editor.commit();

				dialog.dismiss();
			}
		});
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	/**
	 * Same lookup as getDistId but on CategoryTable: column 1 of the last row with a matching
	 * CAT_NAME, or "" when none match.
	 */
	public String getCategoryId(String cat_name) {
		String finalId = "";

		String selectQuery = "SELECT * FROM CategoryTable WHERE CAT_NAME = ?";
		SQLiteDatabase db = mCategoryMaster.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(cat_name) });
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
	 * Column 1 of the last TalukaTable row with a matching TALUKA_NAME, or "" when none match. The
	 * id feeds getAllSubTal.
	 */
	public String getTalukaId(String tal_name) {
		String finalId = "";
		String selectQuery = "SELECT * FROM TalukaTable WHERE TALUKA_NAME = ?";
		SQLiteDatabase db = mTalukaMaster.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(tal_name) });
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
	 * Names (column 2) of the SubCategoryTable rows with the given CAT_ID, in cursor order. An id
	 * with no rows gives an empty array.
	 */
	public String[] getAllSubCat(String cat_id) {

		String selectQuery = "SELECT * FROM SubCategoryTable WHERE CAT_ID = ?";
		SQLiteDatabase db = mSubCategoryMaster.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(cat_id) });
		final String[] array = new String[cursor.getCount()];
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			int i = 0;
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
	 * Names (column 2) of the TalukaTable rows belonging to the given district id. An empty result
	 * makes showDistrict show "Select Taluka".
	 */
	public String[] getAllTal(String dist_id) {
		String selectQuery = "SELECT * FROM TalukaTable WHERE DIST_ID = ?";
		SQLiteDatabase db = mTalukaMaster.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(dist_id) });

		final String[] array = new String[cursor.getCount()];
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			int i = 0;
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
	 * Names (column 2) of the SubTalTable rows for the given taluka id. Callers treat a length of
	 * 0 or 1 as having no areas.
	 */
	public String[] getAllSubTal(String tal_id) {
		String selectQuery = "SELECT * FROM SubTalTable WHERE TAL_ID = ?";
		SQLiteDatabase db = mSubTalMaster.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(tal_id) });

		final String[] array = new String[cursor.getCount()];
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			int i = 0;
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
	 * First task of the download chain. The field initializers run on the UI thread when the task
	 * is constructed, before execute is called.
	 */
	public class FetchContacts extends AsyncTask<String, Void, String> {
		final Dialog dialog = new Dialog(HomeScreen.this);
		View view = getLayoutInflater().inflate(R.layout.progress_layout, null);

		@Override
		protected String doInBackground(String... params) {
			CallSoap callSoap = new CallSoap();
			final String SOAP_ACTION = "http://tempuri.org/IService/GetContactOfflineDataOnDistrict";
			final String OPERATION_NAME = "GetContactOfflineDataOnDistrict";
			SharedPreferences prefs = getSharedPreferences("MyPrefsFile",
					MODE_PRIVATE);
			// District id saved by onCreate; it must be an integer string, because
			// Integer.parseInt throws NumberFormatException on anything else.
			String dist_id = prefs.getString("distId", "No name defined"); // "No
																			// name
																			// defined"
																			// is
																			// the
																			// default
																			// value.
			int distId = Integer.parseInt(dist_id);

			String response = callSoap.getDataOnDistId(OPERATION_NAME, SOAP_ACTION,
					distId);

			if (response != null) {
				try {
					// Deletes Contact.db and builds a new helper before inserting, so a successful
					// response fully replaces the old contacts. If parsing fails partway, the rows
					// inserted before the failure stay.
					mContactMaster = new ContactMaster(HomeScreen.this);
					context.deleteDatabase("Contact.db");
					mContactMaster = new ContactMaster(HomeScreen.this);

					// feed json data to arry
					JSONArray array1 = new JSONArray(response);
					for (int i = 0; i < array1.length(); i++) {
						JSONObject obj1 = array1.getJSONObject(i);
						String cust_id = obj1.getString(TAG_CUSTID);
						String category = obj1.getString(TAG_CATEGORY);
						String subcat = obj1.getString(TAG_SUBCAT);
						String taluka = obj1.getString(TAG_TALUKA);
						String dist = obj1.getString(TAG_DISTRICT);
						String subtal = obj1.getString(TAG_SUBTAL);
						String name = obj1.getString(TAG_NAME);
						String address = obj1.getString(TAG_ADDRESS);
						String mobile = obj1.getString(TAG_MOBILE);
						String email = obj1.getString(TAG_EMAIL);
						String firm = obj1.getString(TAG_FIRM);
						String desc = obj1.getString(TAG_DESC);
						String land = obj1.getString(TAG_LAND);
						String fax = obj1.getString(TAG_FAX);
						String web = obj1.getString(TAG_WEB);
						String status = obj1.getString(TAG_STATE);
						String likes = obj1.getString(TAG_LIKES);
						String img1 = obj1.getString(TAG_PHOTO1);
						String img2 = obj1.getString(TAG_PHOTO2);
						String img3 = obj1.getString(TAG_PHOTO3);

						// A likes value of the text "null" is stored as "0".
						if (likes.equalsIgnoreCase("null")
								|| likes.equalsIgnoreCase(null)) {
							likes = "0";
						}

						// For each photo path that is not empty, blank or the text "null", the
						// first character is dropped before storing. For example, "/img/a.jpg"
						// becomes "img/a.jpg". Other values are stored as received.
						if (img1 != null && !img1.isEmpty()
								&& img1.trim().length() != 0
								&& !img1.equals("null")) {
							img1 = img1.substring(1);
						}
						if (img2 != null && !img2.isEmpty()
								&& img2.trim().length() != 0
								&& !img2.equals("null")) {
							img2 = img2.substring(1);
						}
						if (img3 != null && !img3.isEmpty()
								&& img3.trim().length() != 0
								&& !img3.equals("null")) {
							img3 = img3.substring(1);
						}

						int result = Integer.parseInt(cust_id);

						mContactMaster
								.insertData(result, category, subcat, taluka,
										name, address, mobile, email, firm,
										desc, land, fax, web, img1, img2, img3,
										subtal, dist, status, likes);// insert
																		// the
																		// individual
																		// value
																		// to
																		// the
																		// database
					}

				}

				catch (JSONException e) {
					e.printStackTrace();
					response = null;
				}

			}
			return response;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			Toast.makeText(HomeScreen.this, "Fetching Contacts ...",
					Toast.LENGTH_LONG).show();
			// Disabled so a second tap cannot start a parallel chain; FetchTrainData enables it
			// again at the end.
			mImg_Btn_Fetch_Data.setEnabled(false);

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (!isDestroyed()) dialog.dismiss();
			try {
				// "OVER" is written only when the service returned a response that parsed in full,
				// so later launches take the incremental path.
				if (result != null) {
					SharedPreferences.Editor editor = getSharedPreferences(
							MY_PREFS_NAME, MODE_PRIVATE).edit();
					editor.putString("firstfetch", "OVER");
					editor.commit();
				}

				// The bus download starts whether or not the contact download succeeded.
				new FetchBusData().execute();
			} catch (NullPointerException e) {
			}
		}

	}

	/**
	 * Second task of the chain. It downloads the bus timetable and, when a response arrives,
	 * deletes and rebuilds Bus.db before inserting every record.
	 */
	public class FetchBusData extends AsyncTask<String, Void, String> {
		private final ProgressDialog dialog = new ProgressDialog(HomeScreen.this);

		@Override
		protected String doInBackground(String... params) {
			CallSoap callSoap = new CallSoap();
			final String ACTION_BUS = "http://tempuri.org/IService/SelectSTTimeData";
			final String OPERATION_BUS = "SelectSTTimeData";

			String response_bus = callSoap.getData(OPERATION_BUS, ACTION_BUS);

			if (response_bus != null) {
				try {
					mBusDb = new BusData(HomeScreen.this);
					context.deleteDatabase("Bus.db");
					mBusDb = new BusData(HomeScreen.this);

					// feed json data to arry
					JSONArray array1 = new JSONArray(response_bus);
					for (int i = 0; i < array1.length(); i++) {
						JSONObject obj1 = array1.getJSONObject(i);
						String id = obj1.getString(BUS_ID);
						String start = obj1.getString(TAG_STOP1);
						String stop = obj1.getString(TAG_STOP2);
						String start_time = obj1.getString(TAG_TIME1);
						String reach_time = obj1.getString(TAG_TIME2);
						String distance = obj1.getString(TAG_DISTANCE);
						String type = obj1.getString(TAG_TYPE);

						// The journey id becomes the integer key of the row; the other fields are
						// stored as text.
						int result = Integer.parseInt(id);
						mBusDb.insertData(result, start, stop, start_time,
								reach_time, distance, type);// insert the
															// individual value
															// to the database
					}

				}

				catch (JSONException e) {
					e.printStackTrace();
				}

			}
			return response_bus;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (!isDestroyed()) dialog.dismiss();
			// Starts the train download whatever the bus result was.
			new FetchTrainData().execute();
		}
	}

	/**
	 * Last task of the chain. It replaces Train.db the same way, then enables the fetch button
	 * again.
	 */
	public class FetchTrainData extends AsyncTask<String, Void, String> {
		private final ProgressDialog dialog = new ProgressDialog(HomeScreen.this);

		@Override
		protected String doInBackground(String... params) {
			CallSoap callSoap = new CallSoap();
			final String ACTION_TRAIN = "http://tempuri.org/IService/SelectTrainTimeData";
			final String OPERATION_TRAIN = "SelectTrainTimeData";

			String response_train = callSoap.getData(OPERATION_TRAIN, ACTION_TRAIN);
			if (response_train != null) {
				try {
					mTrainDb = new TrainData(HomeScreen.this);
					context.deleteDatabase("Train.db");
					mTrainDb = new TrainData(HomeScreen.this);

					// feed json data to arry
					JSONArray array1 = new JSONArray(response_train);
					for (int i = 0; i < array1.length(); i++) {

						JSONObject obj1 = array1.getJSONObject(i);
						String id = obj1.getString(TRAIN_TID);
						String num = obj1.getString(TAG_TNO);
						String name = obj1.getString(TAG_TNAME);
						String start = obj1.getString(TAG_TSTART);
						String time1 = obj1.getString(TAG_TTIME1);
						String stop = obj1.getString(TAG_TSTOP);
						String time2 = obj1.getString(TAG_TTIME2);

						int result = Integer.parseInt(id);
						mTrainDb.insertData(result, num, name, start, time1,
								stop, time2);// insert the individual value to
												// the database
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return response_train;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (!isDestroyed()) dialog.dismiss();
			// Ends the chain started by FetchContacts by enabling the fetch button again.
			mImg_Btn_Fetch_Data.setEnabled(true);
		}
	}

	/**
	 * Each ad passes itself first and the rest of its group after it in cyclic order, so the zoom
	 * flipper opens on the tapped image and "next" walks the ring. Tapping Ad3, for example, gives
	 * 3, 4, 5, 6, 9, 1, 2.
	 */
	@Override
	public void onClick(View v) {
		if (v == mImg_Offline_Ad9) {
			boxZoom(mImg_Offline_Ad9, mImg_Offline_Ad1, mImg_Offline_Ad2,
					mImg_Offline_Ad3, mImg_Offline_Ad4, mImg_Offline_Ad5,
					mImg_Offline_Ad6);
		}
		if (v == mImg_Offline_Ad1) {
			boxZoom(mImg_Offline_Ad1, mImg_Offline_Ad2, mImg_Offline_Ad3,
					mImg_Offline_Ad4, mImg_Offline_Ad5, mImg_Offline_Ad6,
					mImg_Offline_Ad9);
		}
		if (v == mImg_Offline_Ad2) {
			boxZoom(mImg_Offline_Ad2, mImg_Offline_Ad3, mImg_Offline_Ad4,
					mImg_Offline_Ad5, mImg_Offline_Ad6, mImg_Offline_Ad9,
					mImg_Offline_Ad1);
		}
		if (v == mImg_Offline_Ad3) {
			boxZoom(mImg_Offline_Ad3, mImg_Offline_Ad4, mImg_Offline_Ad5,
					mImg_Offline_Ad6, mImg_Offline_Ad9, mImg_Offline_Ad1,
					mImg_Offline_Ad2);
		}
		if (v == mImg_Offline_Ad4) {
			boxZoom(mImg_Offline_Ad4, mImg_Offline_Ad5, mImg_Offline_Ad6,
					mImg_Offline_Ad9, mImg_Offline_Ad1, mImg_Offline_Ad2,
					mImg_Offline_Ad3);
		}
		if (v == mImg_Offline_Ad5) {
			boxZoom(mImg_Offline_Ad5, mImg_Offline_Ad6, mImg_Offline_Ad9,
					mImg_Offline_Ad1, mImg_Offline_Ad2, mImg_Offline_Ad3,
					mImg_Offline_Ad4);
		}
		if (v == mImg_Offline_Ad6) {
			boxZoom(mImg_Offline_Ad6, mImg_Offline_Ad9, mImg_Offline_Ad1,
					mImg_Offline_Ad2, mImg_Offline_Ad3, mImg_Offline_Ad4,
					mImg_Offline_Ad5);
		}
		
		if (v == mImg_Offline_Ad7) {
			boxZoomKolhapur(mImg_Offline_Ad7, mImg_Offline_Ad8);
		}
		
		if (v == mImg_Offline_Ad8) {
			boxZoomKolhapur(mImg_Offline_Ad8, mImg_Offline_Ad7);
		}
		
		
	}

	/**
	 * Shows the two given images in a zoom dialog. Each bitmap is copied into a new ImageView
	 * inside a ViewFlipper, and a PhotoViewAttacher adds pinch zoom. The cast requires each source
	 * drawable to be a BitmapDrawable.
	 */
	public void boxZoomKolhapur(final ImageView first, final ImageView second) {
		final ImageView[] IMGS = {first, second};
		final Dialog dialog = new Dialog(this);
		View view = getLayoutInflater().inflate(R.layout.zoom_layout, null);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		final ViewFlipper flipper = (ViewFlipper) view.findViewById(R.id.img1);
		ImageButton nextimg = (ImageButton) view.findViewById(R.id.next1);
		ImageButton previmg = (ImageButton) view.findViewById(R.id.prev1);
		for (int i = 0; i < IMGS.length; i++) {
			Bitmap bm = ((BitmapDrawable)IMGS[i].getDrawable()).getBitmap();
			ImageView imageView = new ImageView(this);
			imageView.setImageBitmap(bm);
			if (imageView.getParent() != null)
			{
				((ViewGroup) imageView.getParent()).removeView(imageView);
				
			}
			flipper.addView(imageView);
			mAttacher = new PhotoViewAttacher(imageView);
		}
		
		nextimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ViewFlipper wraps around, so next on the last image returns to the first.
				flipper.showNext();

			}
		});
		previmg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				flipper.showPrevious();

			}
		});
		// The title feature must be requested before setContentView, which is why it comes right
		// before it.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	/**
	 * Reassigned for every image added in the zoom dialogs, so it refers only to the attacher of
	 * the last image added.
	 */
	PhotoViewAttacher mAttacher;

	/**
	 * Seven-image version of boxZoomKolhapur. The first argument is shown first, and the order of
	 * the rest sets the next/previous sequence.
	 */
	public void boxZoom(ImageView first, ImageView second, ImageView third, ImageView fourth,
			ImageView fifth, ImageView sixth, ImageView seventh) {
		final ImageView[] IMGS = { first, second, third, fourth, fifth, sixth, seventh };

		final Dialog dialog = new Dialog(this);
		View view = getLayoutInflater().inflate(R.layout.zoom_layout, null);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		final ViewFlipper flipper = (ViewFlipper) view.findViewById(R.id.img1);
		ImageButton nextimg = (ImageButton) view.findViewById(R.id.next1);
		ImageButton previmg = (ImageButton) view.findViewById(R.id.prev1);

		for (int i = 0; i < IMGS.length; i++) {
			Bitmap bm = ((BitmapDrawable)IMGS[i].getDrawable()).getBitmap();
			ImageView imageView = new ImageView(this);
			imageView.setImageBitmap(bm);
			if (imageView.getParent() != null)
			{
				((ViewGroup) imageView.getParent()).removeView(imageView);
				
			}
			flipper.addView(imageView);
			mAttacher = new PhotoViewAttacher(imageView);
		}
		
		nextimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flipper.showNext();

			}
		});
		previmg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				flipper.showPrevious();

			}
		});
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	/**
	 * Incremental contact update. It sends the highest local customer id together with the
	 * district id and inserts the returned records into the existing database without deleting
	 * anything first.
	 */
	public class UpdateContactList extends AsyncTask<String, Void, String> {
		private final ProgressDialog dialog = new ProgressDialog(HomeScreen.this);
		int maxId;

		/**
		 * The id comes from getMaxColumnData, which is 0 when the table is empty.
		 */
		public UpdateContactList(int maxId) {
			this.maxId = maxId;
		}

		@Override
		protected String doInBackground(String... params) {
			CallSoap callSoap = new CallSoap();
			final String SOAP_ACTION = "http://tempuri.org/IService/GetContactOfflineDataOnId_District";
			final String OPERATION_NAME = "GetContactOfflineDataOnId_District";

			// get district id second parameter
			SharedPreferences prefs = getSharedPreferences("MyPrefsFile",
					MODE_PRIVATE);
			String dist_id = prefs.getString("distId", "No name defined"); // "No
																			// name
																			// defined"
																			// is
																			// the
																			// default
																			// value.
			int distId = Integer.parseInt(dist_id);

			String response = callSoap.getContactsOnID(OPERATION_NAME, SOAP_ACTION,
					maxId, distId);

			if (response != null) {
				try {
					// Unlike FetchContacts, Contact.db is not deleted, so the returned rows are
					// added to the ones already stored.
					mContactMaster = new ContactMaster(HomeScreen.this);

					// feed json data to arry
					JSONArray array1 = new JSONArray(response);
					for (int i = 0; i < array1.length(); i++) {
						JSONObject obj1 = array1.getJSONObject(i);
						String cust_id = obj1.getString(TAG_CUSTID);
						String category = obj1.getString(TAG_CATEGORY);
						String subcat = obj1.getString(TAG_SUBCAT);
						String taluka = obj1.getString(TAG_TALUKA);
						String dist = obj1.getString(TAG_DISTRICT);
						String subtal = obj1.getString(TAG_SUBTAL);
						String name = obj1.getString(TAG_NAME);
						String address = obj1.getString(TAG_ADDRESS);
						String mobile = obj1.getString(TAG_MOBILE);
						String email = obj1.getString(TAG_EMAIL);
						String firm = obj1.getString(TAG_FIRM);
						String desc = obj1.getString(TAG_DESC);
						String land = obj1.getString(TAG_LAND);
						String fax = obj1.getString(TAG_FAX);
						String web = obj1.getString(TAG_WEB);
						String state = obj1.getString(TAG_STATE);
						String likes = obj1.getString(TAG_LIKES);
						String img1 = obj1.getString(TAG_PHOTO1);
						String img2 = obj1.getString(TAG_PHOTO2);
						String img3 = obj1.getString(TAG_PHOTO3);

						if (likes.equalsIgnoreCase("null")
								|| likes.equalsIgnoreCase(null))
							likes = "0";

						// drop the leading character of each photo path
						if (img1 != null && !img1.isEmpty()
								&& img1.trim().length() != 0
								&& !img1.equals("null"))
							img1 = img1.substring(1);
						if (img2 != null && !img2.isEmpty()
								&& img2.trim().length() != 0
								&& !img2.equals("null"))
							img2 = img2.substring(1);
						if (img3 != null && !img3.isEmpty()
								&& img3.trim().length() != 0
								&& !img3.equals("null"))
							img3 = img3.substring(1);

						int result = Integer.parseInt(cust_id);
						mContactMaster
								.insertData(result, category, subcat, taluka,
										name, address, mobile, email, firm,
										desc, land, fax, web, img1, img2, img3,
										subtal, dist, state, likes);// insert the
																	// individual
																	// value to
																	// the
																	// database

					}

				}

				catch (JSONException e) {
					e.printStackTrace();
				}

			}
			return response;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			Toast.makeText(HomeScreen.this, "Updating Data", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// check for network connection
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();
			boolean isConnected = activeNetworkInfo != null
					&& activeNetworkInfo.isConnected();
			// The version check runs whenever the device is still connected, whatever this update
			// returned.
			if (isConnected == true) {
				new AsyncCallSoapUpdate().execute();
			}

		}
	}

	/**
	 * Fetches a version message from the service and shows an update prompt when it matches the
	 * expected text.
	 */
	public class AsyncCallSoapUpdate extends AsyncTask<String, Void, String> {
		private final ProgressDialog dialog = new ProgressDialog(HomeScreen.this);

		@Override
		protected String doInBackground(String... params) {
			CallSoap callSoap = new CallSoap();
			final String SOAP_ACTION = "http://tempuri.org/IService/versionMsg";
			final String OPERATION_NAME = "versionMsg";

			String response = callSoap.getData(OPERATION_NAME, SOAP_ACTION);
			return response;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// The prompt appears only when the reply equals "Version 4", case ignored. A null
				// reply throws NullPointerException here, which is caught, so nothing is shown.
				if (result.equalsIgnoreCase("Version 4")) {
					AlertDialog.Builder alert = new AlertDialog.Builder(
							HomeScreen.this);
					alert.setMessage("New version of Let's Call is available on play store");
					alert.setPositiveButton("Update Now",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Opens the store listing page with ACTION_VIEW; Cancel just
									// closes the prompt.
									Uri uri = Uri
											.parse("https://play.google.com/store/apps/details?id=com.telreza.aaplekolhapur");
									Intent i = new Intent(
											Intent.ACTION_VIEW, uri);
									startActivity(i);
								}
							});
					alert.setNegativeButton("Cancel", null);
					alert.show();

				}
			} catch (NullPointerException e) {

			}
		}
	}

}
