/*
 * Lets the user look up trains stored in a local SQLite table, either by a source and destination
 * station pair or by train number, and opens a booking page in a browser. onCreate reads the
 * distinct start stations, stop stations and train numbers into arrays that feed three
 * autocomplete fields. The radio buttons toggle which fields are visible, and the search button
 * hides the keyboard, hides the empty message, clears the shared trainlist and calls getTrain.
 * getTrain scans every row, collects the matches as maps and binds them to the list through a
 * SimpleAdapter.
 */
package com.telreza.hellomaharashtra.activity;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.telreza.hellomaharashtra.R;
import com.telreza.hellomaharashtra.db.TrainData;

import java.util.ArrayList;
import java.util.HashMap;

public class TrainActivity extends ListActivity implements View.OnClickListener {

	
	/**
	 * Helper used to open the database; each query method opens and closes its own readable
	 * connection.
	 */
	TrainData dbTrain;

	/**
	 * Suggestion sources for the three autocomplete fields, filled once in onCreate.
	 */
	String from_array[], to_array[], num_array[];
	AutoCompleteTextView from, to, num;
	Button button;

	RadioButton station, trainno;
	/**
	 * Result rows for the list. It is cleared before each search and refilled by getTrain, so
	 * results never accumulate across searches.
	 */
	ArrayList<HashMap<String, String>> trainlist;
	TextView empty;
	
	Context context;
	
	

	private static final String TRAIN_TID = "id";

	/**
	 * Map keys shared by getTrain's row maps and the SimpleAdapter's from-array, which binds them
	 * in order to the matching view ids.
	 */
	private static final String TAG_TNO = "Train_no";
	private static final String TAG_TNAME = "Train_name";
	private static final String TAG_TSTART = "Source_stop";
	private static final String TAG_TTIME1 = "Source_Depart_time";
	private static final String TAG_TSTOP = "Target_stop";
	private static final String TAG_TTIME2 = "Target_Reach_time";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train);

		dbTrain = new TrainData(this);
		context = this;
		
		trainlist=new ArrayList<HashMap<String, String>>();
		
	Button booking=(Button) findViewById(R.id.bookbtn);
	booking.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Opens the booking site with an ACTION_VIEW intent, so any browser-capable app
			// handles it.
			Uri uri=Uri.parse("https://www.irctc.co.in/eticketing/loginHome.jsf");
			Intent intent = new Intent(Intent.ACTION_VIEW,uri); 
            startActivity(intent); 
			
		}
	});
		from = (AutoCompleteTextView) findViewById(R.id.source);
		to = (AutoCompleteTextView) findViewById(R.id.destination);
		num = (AutoCompleteTextView) findViewById(R.id.autotext_train_no);
		button = (Button) findViewById(R.id.button_search);

		station = (RadioButton) findViewById(R.id.button_station);
		trainno = (RadioButton) findViewById(R.id.button_trainno);
		
		empty=(TextView)findViewById(R.id.text_empty_train_search);
		// The empty message starts visible, so a fresh screen shows it until the first search
		// hides it.
		empty.setVisibility(View.VISIBLE);
		
		try {
			SQLiteDatabase db = dbTrain.getReadableDatabase();
			db.beginTransaction();

			try {
				String selectQuery = "SELECT DISTINCT START FROM TrainTable";
				Cursor cursor = db.rawQuery(selectQuery, null);
				// Sizing the array by getCount matches it to the DISTINCT result, so index i stays
				// in range.
				from_array = new String[cursor.getCount()];
				int i = 0;
				while (cursor.moveToNext()) {
					String start = cursor.getString(cursor
							.getColumnIndex("START"));
					from_array[i] = start;
					i++;
				}
				cursor.close();

				String selectQuery1 = "SELECT DISTINCT STOP FROM TrainTable";
				Cursor cursor1 = db.rawQuery(selectQuery1, null);
				to_array = new String[cursor1.getCount()];

				int j = 0;
				while (cursor1.moveToNext()) {
					String stop = cursor1
							.getString(cursor1.getColumnIndex("STOP"));
					to_array[j] = stop;
					j++;
				}
				cursor1.close();
				String selectQuery2 = "SELECT DISTINCT NO FROM TrainTable";
				Cursor cursor2 = db.rawQuery(selectQuery2, null);
				num_array = new String[cursor2.getCount()];

				int k = 0;
				while (cursor2.moveToNext()) {
					String tnum = cursor2.getString(cursor2
							.getColumnIndex("NO"));
					num_array[k] = tnum;
					k++;

				}
				cursor2.close();
				db.setTransactionSuccessful();
			} catch (SQLiteException e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
				db.close();
			}
		} catch (SQLiteDatabaseLockedException e) {
			return;
		} catch (SQLiteReadOnlyDatabaseException e) {
			return;
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.select_dialog_item, from_array);
		// A threshold of 1 shows suggestions after the first typed character.
		from.setThreshold(1);
		from.setAdapter(adapter);

		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
				android.R.layout.select_dialog_item, to_array);
		to.setThreshold(1);
		to.setAdapter(adapter1);

		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
				android.R.layout.select_dialog_item, num_array);
		num.setThreshold(1);
		num.setAdapter(adapter2);

		station.setOnClickListener(this);
		trainno.setOnClickListener(this);
		button.setOnClickListener(this);
	}

	private void getTrain() {

		try {
			SQLiteDatabase db = dbTrain.getReadableDatabase();
			db.beginTransaction();

			try {
				// Input is read before the fields are cleared, so the query still uses what the
				// user typed.
				String fromStation = from.getText().toString();
				String toStation = to.getText().toString();
				String number = num.getText().toString();
				from.setText("");
				to.setText("");
				num.setText("");

				String selectQuery = "SELECT * FROM TrainTable";
				Cursor cursor = db.rawQuery(selectQuery, null);
				if (cursor.getCount() > 0) {
					int i = 0;
					while (cursor.moveToNext()) {
						int id = cursor.getInt(cursor.getColumnIndex("ID"));
						String trainNo = cursor.getString(cursor
								.getColumnIndex("NO"));
						String name = cursor.getString(cursor
								.getColumnIndex("NAME"));
						String start = cursor.getString(cursor
								.getColumnIndex("START"));
						String time1 = cursor.getString(cursor
								.getColumnIndex("TIME1"));
						String stop = cursor.getString(cursor
								.getColumnIndex("STOP"));
						String time2 = cursor.getString(cursor
								.getColumnIndex("TIME2"));

						// A row matches when both stations match, ignoring case, or when the
						// number matches. For example, from "pune" and to "MUMBAI" select a row
						// with START "Pune" and STOP "Mumbai" whatever the number field holds.
						// Null column values never match, because equalsIgnoreCase returns false
						// for null.
						if ((fromStation.equalsIgnoreCase(start) && toStation
								.equalsIgnoreCase(stop))
								|| number.equalsIgnoreCase(trainNo)) {
							i++;

							HashMap<String, String> train = new HashMap<String, String>();
							train.put(TAG_TNAME, name);
							// Prefixes are added only for display; the stored values stay
							// unprefixed in the table.
							train.put(TAG_TNO, "Train No: " + trainNo);
							
							train.put(TAG_TSTART, "From: " + start);
							train.put(TAG_TSTOP, "To: " + stop);
							train.put(TAG_TTIME1," "+time1);
							train.put(TAG_TTIME2, " "+time2);
							trainlist.add(train);

						}
					}
					// Reached when the table has rows; an empty table shows the message below.
					if (i == 0) {
					
						empty.setVisibility(View.VISIBLE);
					}
				} else {
					empty.setVisibility(View.VISIBLE);
				}
				cursor.close();

				db.setTransactionSuccessful();
			} catch (SQLiteException e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
				db.close();
			}
		} catch (SQLiteDatabaseLockedException e) {
			return;
		} catch (SQLiteReadOnlyDatabaseException e) {
			return;
		}
		// The adapter is rebuilt on every search. The two arrays must stay the same length and in
		// the same order, since each key is paired with the view id at the same position.
		ListAdapter adapter = new SimpleAdapter(TrainActivity.this, trainlist,
				R.layout.train_design, new String[] { TAG_TNAME, TAG_TNO,
						TAG_TSTART, TAG_TSTOP,TAG_TTIME1,TAG_TTIME2 }, new int[] { R.id.tname,
						R.id.tnum, R.id.tstart, R.id.tstop, R.id.ttime1, R.id.ttime2 });

		setListAdapter(adapter);

	}

	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.button_station:

			// Station mode shows the from/to fields and hides the number field. Text left in a
			// hidden field still takes part in the OR match in getTrain.
			from.setVisibility(View.VISIBLE);
			to.setVisibility(View.VISIBLE);
			num.setVisibility(View.GONE);

			break;

		case R.id.button_trainno:

			from.setVisibility(View.GONE);
			to.setVisibility(View.GONE);
			num.setVisibility(View.VISIBLE);

			break;

		case R.id.button_search:

			try{
				// Hiding the keyboard is best effort. getCurrentFocus can return null, and the
				// resulting exception is swallowed so that the search still runs.
				InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}catch (Exception e) {
				
			}
			// Hiding the message and clearing the list before getTrain lets getTrain show the
			// message again only when nothing matches.
			empty.setVisibility(View.GONE);
			trainlist.clear();
			getTrain();
			break;
		}

	}
}
