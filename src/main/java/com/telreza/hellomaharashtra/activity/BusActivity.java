/*
 * Searches bus journeys stored in the local BusTable by start and stop. onCreate reads the
 * distinct START and STOP values into two arrays that feed the autocomplete fields, and it wires a
 * booking button that opens a web page through ACTION_VIEW. Pressing search runs onClick, which
 * hides the keyboard and the empty message, clears the shared buslist and calls getBus. getBus
 * scans every row, keeps the rows whose START and STOP equal the typed text ignoring case, formats
 * them into maps and binds them to the list.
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
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.telreza.hellomaharashtra.R;
import com.telreza.hellomaharashtra.db.BusData;

import java.util.ArrayList;
import java.util.HashMap;

public class BusActivity extends ListActivity implements View.OnClickListener {

    /**
     * These seven keys name the entries in each result map; getBus pairs six of them by position
     * with view ids in bus_design, and BUS_ID is not put into any map here.
     */
    private static final String TAG_STOP1 = "stop_name1";
    private static final String TAG_STOP2 = "stop_name2";
    private static final String TAG_TIME1 = "Bus_time";
    private static final String TAG_TIME2 = "Bus_R_time";
    private static final String BUS_ID = "journey_id";
    private static final String TAG_DISTANCE = "total_distance_km";
    private static final String TAG_TYPE = "bus_type";
    AutoCompleteTextView from, to;
    Button button;
    BusData dbBus;
    Context context;
    /**
     * Holds the results of the current search; onClick clears it before each getBus call so
     * earlier matches are not shown again.
     */
    ArrayList<HashMap<String, String>> buslist;
    TextView empty;
    String[] from_array, to_array;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus);
        dbBus = new BusData(this);
        context = this;

        buslist = new ArrayList<HashMap<String, String>>();

        from = (AutoCompleteTextView) findViewById(R.id.source);
        to = (AutoCompleteTextView) findViewById(R.id.destination);
        button = (Button) findViewById(R.id.button_search);
        empty = (TextView) findViewById(R.id.text_empty_bus_search);
        // The empty message starts visible because no search has run yet.
        empty.setVisibility(View.VISIBLE);
        final Button booking = (Button) findViewById(R.id.bookbtn);
        booking.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Uri uri = Uri.parse("https://msrtcors.com/ticket_booking/index.php");
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(i);

            }
        });


        // A locked or read-only database makes onCreate return at this point, before the adapters
        // and the search listener are attached, so the search button then does nothing.
        try {
            SQLiteDatabase db = dbBus.getReadableDatabase();
            // setTransactionSuccessful is reached only if both queries finish; the finally block
            // ends the transaction and closes the database in every case.
            db.beginTransaction();

            try {
                String selectQuery = "SELECT DISTINCT START FROM BusTable";
                Cursor cursor = db.rawQuery(selectQuery, null);
                // The array is sized from the cursor's row count so that each distinct value gets
                // exactly one slot; for example, three distinct starts fill indices 0 to 2.
                from_array = new String[cursor.getCount()];

                int i = 0;
                while (cursor.moveToNext()) {
                    String start =
                            cursor.getString(cursor.getColumnIndex("START"));
                    from_array[i] = start; // retrieving START from each row
                    i++;

                }
                cursor.close();

                String selectQuery1 = "SELECT DISTINCT STOP FROM BusTable";
                Cursor cursor1 = db.rawQuery(selectQuery1, null);
                to_array = new String[cursor1.getCount()];

                int j = 0;
                while (cursor1.moveToNext()) {
                    String stop =
                            cursor1.getString(cursor1.getColumnIndex("STOP"));
                    to_array[j] = stop; // retrieving STOP from each row
                    j++;

                }
                cursor1.close();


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


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, from_array);
        // With a threshold of 1, suggestions appear after the first typed character.
        from.setThreshold(1);
        from.setAdapter(adapter);


        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, to_array);
        to.setThreshold(1);
        to.setAdapter(adapter1);
        button.setOnClickListener(this);


    }

    /**
     * Reads and then empties both inputs, so the next search starts from blank fields. It loads
     * every row of BusTable and filters in Java rather than in SQL. Matching rows are appended to
     * buslist, which the caller must have cleared. The list adapter is rebuilt from buslist
     * whenever no locked or read-only error causes an early return.
     */
    private void getBus() {
        try {
            SQLiteDatabase db = dbBus.getReadableDatabase();

            db.beginTransaction();

            try {

                String myfrom = from.getText().toString();
                String myto = to.getText().toString();
                from.setText("");
                to.setText("");

                // No WHERE clause is used, so the cost grows with the table size rather than with
                // the number of matches.
                String selectQuery = "SELECT * FROM BusTable";
                Cursor cursor = db.rawQuery(selectQuery, null);

                if (cursor.getCount() > 0) {
                    int matchCount = 0;
                    while (cursor.moveToNext()) {
                        cursor.getInt(cursor.getColumnIndex("ID"));
                        String start =
                                cursor.getString(cursor.getColumnIndex("START"));
                        String stop =
                                cursor.getString(cursor.getColumnIndex("STOP"));
                        String time1 =
                                cursor.getString(cursor.getColumnIndex("TIME1"));
                        String time2 =
                                cursor.getString(cursor.getColumnIndex("TIME2"));
                        String distance =
                                cursor.getString(cursor.getColumnIndex("DISTANCE"));
                        String type =
                                cursor.getString(cursor.getColumnIndex("TYPE"));


                        // The match is exact apart from case and nothing is trimmed. Typed "pune"
                        // matches a START of "Pune", but "Pune " with a trailing space does not.
                        if (myfrom.equalsIgnoreCase(start) && myto.equalsIgnoreCase(stop)) {

                            matchCount = matchCount + 1;
                            HashMap<String, String> bus = new HashMap<String, String>();
                            bus.put(TAG_STOP1, "From: " + start);
                            bus.put(TAG_STOP2, "To: " + stop);
                            bus.put(TAG_TIME1, " " + time1);
                            bus.put(TAG_TIME2, " " + time2);
                            bus.put(TAG_DISTANCE, "Distance: " + distance + "km");
                            // Only the type value is trimmed; the other values are shown as
                            // stored, with a label prefix or a leading space.
                            bus.put(TAG_TYPE, "Bus Type: " + type.trim());
                            buslist.add(bus);
                        }
                    }
                    // The empty message is shown again when the table has rows and none of them
                    // match, and also when the table is empty.
                    if (matchCount == 0) {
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


        // The key array and the id array must stay in the same order, because SimpleAdapter binds
        // them by index: TAG_STOP1 goes to stop1, and so on through TAG_TYPE to type.
        ListAdapter adapter = new SimpleAdapter(this, buslist,
                R.layout.bus_design, new String[]{TAG_STOP1,
                TAG_STOP2, TAG_TIME1, TAG_TIME2, TAG_DISTANCE, TAG_TYPE}, new int[]{R.id.stop1,
                R.id.stop2, R.id.time1, R.id.time2, R.id.distance, R.id.type});

        // The adapter is replaced on every search; when nothing matched, the list is empty and the
        // empty message is shown instead.
        setListAdapter(adapter);
    }


    @Override
    public void onClick(View view) {
        // getCurrentFocus can return null when no view has focus; the exception is swallowed so
        // that the search still runs.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
        // getBus makes this message visible again when it finds no match.
        empty.setVisibility(View.GONE);
        // Without this clear, each search would append its matches to the previous ones.
        buslist.clear();
        getBus();
    }

}
