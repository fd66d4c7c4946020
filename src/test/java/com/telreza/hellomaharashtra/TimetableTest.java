/*
 * Tests the bus and train searches over the timetables the home screen downloads. Each test opens
 * its screen from a tile, fills the stop or number fields, presses search and reads the list rows.
 * A search with no match must show the empty-result text. Trains can also be looked up by number
 * after switching the screen to number mode.
 */
package com.telreza.hellomaharashtra;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/** Bus and train search in the timetables that the home screen downloads. */
public class TimetableTest extends AppTest {

    @Test
    public void busSearchListsTheJourneysOfBothStops() throws Exception {
        Activity bus = openTile("Bus");
        // "kolhapur" in lowercase still finds the Kolhapur journeys, so stop names are matched
        // regardless of case.
        search(bus, "kolhapur", "Satara");

        ListAdapter rows = rows(bus);
        assertEquals(2, rows.getCount());
        View row = rows.getView(0, null, null);
        assertEquals("From: Kolhapur", text(row, R.id.stop1));
        assertEquals("To: Satara", text(row, R.id.stop2));
        // Times are shown with a leading space after their label.
        assertEquals(" 06:00", text(row, R.id.time1));
        assertEquals(" 09:30", text(row, R.id.time2));
        assertEquals("Distance: 120km", text(row, R.id.distance));
        assertEquals("Bus Type: Shivshahi", text(row, R.id.type));
        // The two journeys differ in bus type: Shivshahi first, then Ordinary.
        assertEquals("Bus Type: Ordinary", text(rows.getView(1, null, null), R.id.type));
        assertEquals(View.GONE, bus.findViewById(R.id.text_empty_bus_search).getVisibility());

        search(bus, "Kolhapur", "Karad");
        // With no journey from Kolhapur to Karad the list is empty and the empty-result text is
        // shown instead.
        assertEquals(0, rows(bus).getCount());
        assertEquals(View.VISIBLE, bus.findViewById(R.id.text_empty_bus_search).getVisibility());
    }

    @Test
    public void trainSearchByStations() throws Exception {
        Activity train = openTile("Train");
        search(train, "Kolhapur", "Satara");

        ListAdapter rows = rows(train);
        // One train runs from Kolhapur to Satara, the Panchganga Express stored as train 1 in the
        // first download.
        assertEquals(1, rows.getCount());
        View row = rows.getView(0, null, null);
        assertEquals("Panchganga Express", text(row, R.id.tname));
        assertEquals("Train No: 11001", text(row, R.id.tnum));
        assertEquals("From: Kolhapur", text(row, R.id.tstart));
        assertEquals("To: Satara", text(row, R.id.tstop));
        assertEquals(" 06:10", text(row, R.id.ttime1));
        assertEquals(" 09:20", text(row, R.id.ttime2));
        assertEquals(View.GONE, train.findViewById(R.id.text_empty_train_search).getVisibility());

        search(train, "Satara", "Karad");
        assertEquals(0, rows(train).getCount());
        assertEquals(View.VISIBLE, train.findViewById(R.id.text_empty_train_search).getVisibility());
    }

    @Test
    public void trainSearchByNumber() throws Exception {
        Activity train = openTile("Train");
        // Number mode hides the station fields and shows the train-number box.
        train.findViewById(R.id.button_trainno).performClick();
        assertEquals(View.GONE, train.findViewById(R.id.source).getVisibility());
        assertEquals(View.VISIBLE, train.findViewById(R.id.autotext_train_no).getVisibility());

        ((TextView) train.findViewById(R.id.autotext_train_no)).setText("11003");
        train.findViewById(R.id.button_search).performClick();
        ListAdapter rows = rows(train);
        assertEquals(1, rows.getCount());
        assertEquals("Krishna Passenger", text(rows.getView(0, null, null), R.id.tname));
        assertEquals("From: Karad", text(rows.getView(0, null, null), R.id.tstart));

        ((TextView) train.findViewById(R.id.autotext_train_no)).setText("11009");
        train.findViewById(R.id.button_search).performClick();
        // Number 11009 matches no train, so the list is empty and the empty-result text is shown.
        assertEquals(0, rows(train).getCount());
        assertEquals(View.VISIBLE, train.findViewById(R.id.text_empty_train_search).getVisibility());
    }

    private static void search(Activity screen, String from, String to) {
        ((TextView) screen.findViewById(R.id.source)).setText(from);
        ((TextView) screen.findViewById(R.id.destination)).setText(to);
        screen.findViewById(R.id.button_search).performClick();
    }

    private static ListAdapter rows(Activity screen) {
        // The results are the list with the platform id android.R.id.list.
        return ((ListView) screen.findViewById(android.R.id.list)).getAdapter();
    }

    /**
     * Works on a row view rather than on a screen.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
