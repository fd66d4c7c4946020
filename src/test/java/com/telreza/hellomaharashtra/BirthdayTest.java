/*
 * Checks the birthday screen end to end against the service: a filled form is sent with the
 * phone's imei and the user's district, taluka and area, kept once in BirthdayTable and shown in
 * the first slot; after the local database is deleted, reopening the screen brings the entry back
 * from the service. Other cases make the form refuse to send when the date or the district is
 * missing. The helpers open the screen and wait for its progress dialog to close, fill the form,
 * and check what the first slot shows.
 */
package com.telreza.hellomaharashtra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.telreza.hellomaharashtra.activity.BirthdayRegisterActivity;
import com.telreza.hellomaharashtra.db.BirthdayMaster;
import com.telreza.hellomaharashtra.db.SubTalMaster;

import org.junit.Test;

import java.util.Map;

/** A birthday is registered on the service and kept on the phone, and a new install gets it back. */
public class BirthdayTest extends AppTest {

    @Test
    public void birthdayIsRegisteredAndComesBackOnANewInstall() throws Exception {
        registeredInKarvir();
        Activity birthdays = opened();
        fill(openForm(birthdays)).findViewById(R.id.register).performClick();

        Activity shown = follow(birthdays);
        Map<String, String> row = service.rows("birthdays").get(0);
        assertEquals("Aai", row.get("name"));
        assertEquals("9876500000", row.get("mobileno"));
        // The picked date, 1960, month 2, day 7, is 7 March, sent as an ISO date-time at midnight
        // and kept locally as 1960-03-07.
        assertEquals("1960-03-07T00:00:00", row.get("bdate"));
        assertEquals(IMEI, row.get("imei"));
        assertEquals("Kolhapur", row.get("dist"));
        assertEquals("Karvir", row.get("tal"));
        assertEquals("Rajarampuri", row.get("subtal"));
        try (Cursor stored = new BirthdayMaster(app).getReadableDatabase().rawQuery("SELECT NAME, MOBILE, DOB FROM BirthdayTable", null)) {
            assertTrue(stored.moveToFirst());
            assertEquals("Aai|9876500000|1960-03-07", stored.getString(0) + "|" + stored.getString(1) + "|" + stored.getString(2));
            // The count is checked after the fields, so a duplicate row still fails the test even
            // when the first row is right.
            assertEquals(1, stored.getCount());
        }
        // The slot shows the name above the date as day-month-year, 07-03-1960, and its candle id1
        // is hidden once the slot is filled.
        assertFirstShows(shown, "Aai\n07-03-1960");

        // Deleting Birthday.db leaves the service's copy as the only one, so the slot can fill
        // again only by fetching it.
        app.deleteDatabase("Birthday.db");
        Activity reinstalled = opened();
        // The slot may fill after the wait dialog has closed, so the test waits until it is
        // visible before reading it.
        waitUntil(() -> reinstalled.findViewById(R.id.birthday1).getVisibility() == View.VISIBLE);
        assertFirstShows(reinstalled, "Aai\n07-03-1960");
    }

    @Test
    public void formWithoutDateIsRefused() throws Exception {
        registeredInKarvir();
        Dialog form = openForm(opened());
        ((EditText) form.findViewById(R.id.name)).setText("Aai");
        ((EditText) form.findViewById(R.id.mobile)).setText("9876500000");
        form.findViewById(R.id.register).performClick();

        assertEquals("All fields are compulsory", message(latestDialog()));
        assertTrue(service.rows("birthdays").isEmpty());
    }

    @Test
    public void placesMissingFromTheTables() throws Exception {
        // a taluka without areas: its birthday goes with the area "-"
        registeredInKarvir();
        // Taluka id 1 is Karvir in the seeded table; deleting its rows leaves this user's taluka
        // with no area at all.
        new SubTalMaster(app).getWritableDatabase().delete("SubTalTable", "TAL_ID = ?", new String[] {"1"});
        Activity birthdays = opened();
        fill(openForm(birthdays)).findViewById(R.id.register).performClick();
        follow(birthdays);
        assertEquals("-", service.rows("birthdays").get(0).get("subtal"));

        // no district stored: the form opens with no taluka to pick, and is refused
        prefs().edit().remove("MYDIST").commit();
        Dialog form = fill(openForm(opened()));
        // With no district stored there are no talukas to list, so the spinner holds nothing to
        // send.
        assertEquals(0, ((Spinner) form.findViewById(R.id.taluka)).getCount());
        form.findViewById(R.id.register).performClick();
        assertEquals("All fields are compulsory", message(latestDialog()));
        // Still one row: only the birthday from the first half of this test reached the service.
        assertEquals(1, service.rows("birthdays").size());
    }

    /** Fills name, mobile and date of birth. */
    private Dialog fill(Dialog form) {
        ((EditText) form.findViewById(R.id.name)).setText("Aai");
        ((EditText) form.findViewById(R.id.mobile)).setText("9876500000");
        form.findViewById(R.id.dob).performClick();
        pickDate(1960, 2, 7);
        return form;
    }

    /** The screen as the home screen's tile opens it, once it has asked the service for this phone's birthdays. */
    private Activity opened() {
        BirthdayRegisterActivity birthdays = start(BirthdayRegisterActivity.class);
        // The dialog is taken right after start, so the wait watches this screen's progress dialog
        // and not one shown later.
        Dialog wait = latestDialog();
        waitUntil(() -> !wait.isShowing());
        return birthdays;
    }

    /** Taps the first candle: the form it opens. */
    private Dialog openForm(Activity birthdays) {
        // id1 is the first slot's candle; assertFirstShows expects it GONE once that slot holds a
        // birthday.
        birthdays.findViewById(R.id.id1).performClick();
        return latestDialog();
    }

    private static void assertFirstShows(Activity birthdays, String text) {
        assertEquals(View.GONE, birthdays.findViewById(R.id.id1).getVisibility());
        assertEquals(text, text(birthdays, R.id.birthday1));
    }
}
