/*
 * Tests the home screen on its own data: the place labels and pickers, the first full download of
 * contacts, buses and trains into the local SQLite tables, and the update run on a later start
 * together with the new-version offer. It also covers the zoom of the tapped ad and the exit
 * dialog. The row helper reads those tables back as "|"-joined strings so one assertion can check
 * a whole row. Every test that starts HomeScreen waits at its end for the background download
 * chain to finish, signalled by the fetch button being enabled again.
 */
package com.telreza.hellomaharashtra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.telreza.hellomaharashtra.activity.HomeScreen;
import com.telreza.hellomaharashtra.activity.MainActivity;
import com.telreza.hellomaharashtra.db.BusData;
import com.telreza.hellomaharashtra.db.ContactMaster;
import com.telreza.hellomaharashtra.db.TrainData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home screen's place, its downloads, the contact update, the version message, the ads and the exit. */
public class HomeScreenTest extends AppTest {

    /** Each row of the query, its columns joined with "|". */
    private static List<String> rows(SQLiteOpenHelper helper, String sql) {
        List<String> rows = new ArrayList<>();
        try (Cursor c = helper.getReadableDatabase().rawQuery(sql, null)) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // Each column except the first is preceded by "|", so a row with columns 1 and
                    // Bank reads "1|Bank".
                    row.append(i == 0 ? "" : "|").append(c.getString(i));
                }
                rows.add(row.toString());
            }
        }
        // The helper is closed after each query, and callers pass a new helper every time, so
        // reads made at different points in a test each see the current database.
        helper.close();
        return rows;
    }

    /** Waits for the end of the contacts, bus and train chain, which keeps the fetch button disabled. */
    private void downloaded(HomeScreen home) {
        // Each test that starts HomeScreen calls this last, so the background download does not
        // outlive the test.
        waitUntil(() -> home.findViewById(R.id.fetchbtn).isEnabled());
    }

    /**
     * The casts assume an ImageView holding a BitmapDrawable. Callers compare the results with
     * assertSame, which checks that the zoom shows the very same bitmap object as the ad.
     */
    private static Bitmap bitmap(View image) {
        return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
    }

    @Test
    public void firstStartDownloadsContactsBusesAndTrains() throws Exception {
        registeredInKarvir();
        // Once registered, MainActivity moves straight on to HomeScreen. The labels show the
        // registered place: district Kolhapur, taluka Karvir, area Rajarampuri.
        HomeScreen home = (HomeScreen) follow(start(MainActivity.class));
        assertEquals("District - Kolhapur", text(home, R.id.distselect));
        assertEquals("Karvir - Rajarampuri", text(home, R.id.talukaselect));
        downloaded(home);

        // The first full download stores exactly contacts 1 to 8.
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8"),
                rows(new ContactMaster(app), "SELECT CUST_ID FROM ContactTable ORDER BY CUST_ID"));
        // The expected string follows the SELECT order: id, category, subcategory, taluka, name,
        // address, mobile, photo path, area, district, status, likes.
        assertEquals(Arrays.asList("1|Bank|Nationalised Banks|Karvir|State Bank|1st Lane, Rajarampuri|9800000001"
                        + "|/img/photo1.png|Rajarampuri|Kolhapur|Paid|5"),
                rows(new ContactMaster(app), "SELECT CUST_ID, CATEGORY, SUBCAT, TALUKA, NAME, ADDRESS, MOBILE, PHOTO1,"
                        + " SUBTAL, DISTRICT, STATUS, LIKES FROM ContactTable WHERE CUST_ID = 1"));
        // The bus and train timetables are downloaded in the same chain: four bus rows and three
        // train rows, with train 1 stored as id, number, name, start, start time, stop, stop time.
        assertEquals(4, rows(new BusData(app), "SELECT * FROM BusTable").size());
        assertEquals(Arrays.asList("1|11001|Panchganga Express|Kolhapur|06:10|Satara|09:20"),
                rows(new TrainData(app), "SELECT * FROM TrainTable WHERE ID = 1"));
        assertEquals(3, rows(new TrainData(app), "SELECT * FROM TrainTable").size());
    }

    @Test
    public void pickersChangeThePlace() {
        registeredInKarvir();
        // The test keeps the controller so it can later pause and resume this same activity.
        ActivityController<HomeScreen> controller = Robolectric.buildActivity(HomeScreen.class).setup();
        HomeScreen home = controller.get();
        home.findViewById(R.id.distselect).performClick();
        assertEquals("Select District", text(latestDialog(), R.id.nameoflist));
        pick(latestDialog(), "Satara");
        assertEquals("District - Satara", text(home, R.id.distselect));
        // Picking a district replaces the taluka label with that district's default taluka and
        // area, here "Satara - Sadar Bazar".
        assertEquals("Satara - Sadar Bazar", text(home, R.id.talukaselect));

        home.findViewById(R.id.talukaselect).performClick();
        pick(latestDialog(), "Karad");
        // Karad has no area step, so its label is the taluka alone. Picking Satara instead closes
        // the taluka dialog and opens a "Select Area" dialog, and the label then combines the
        // taluka and the chosen area.
        assertEquals("Karad", text(home, R.id.talukaselect));

        home.findViewById(R.id.talukaselect).performClick();
        Dialog talukas = latestDialog();
        pick(talukas, "Satara");
        assertFalse(talukas.isShowing());
        assertEquals("Select Area", text(latestDialog(), R.id.nameoflist));
        pick(latestDialog(), "Shahunagar");
        assertEquals("Satara - Shahunagar", text(home, R.id.talukaselect));

        // coming back from another screen keeps the pick
        controller.pause().resume();
        assertEquals("District - Satara", text(home, R.id.distselect));
        assertEquals("Satara - Shahunagar", text(home, R.id.talukaselect));
        downloaded(home);
    }

    @Test
    public void updateAddsNewContactsAsTheFullDownloadDoesAndOffersNewVersion() throws Exception {
        registeredInKarvir();
        // The first full download leaves ContactTable with the eight contacts checked in the first
        // test.
        homeAfterDownload();
        // a business of Kagal registered on the service after that download
        soap().oldBusinessReg("InsertBusinesRegistration",
                "http://tempuri.org/IService/InsertBusinesRegistration", 1, 3, 3, 4, 1, "Ganesh More",
                "Bazar Peth, Kagal", "9800000017", "Active", "Unpaid", "2024-01-01", "2030-12-31", "-",
                "More Traders", "Hardware", "-", "-", "-", "-");
        // A newer version on the service makes the next start of HomeScreen show the new-version
        // offer.
        service.setVersion("Version 4");

        // The contact rows are read only after the offer shows. By then the update has added
        // contact 17, the Kagal business, so the table holds 8 + 1 = 9 rows.
        HomeScreen home = start(HomeScreen.class);
        waitUntil(() -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        AlertDialog offer = (AlertDialog) latestDialog();
        assertTrue(message(offer).startsWith("New version of"));
        String query = "SELECT * FROM ContactTable WHERE CUST_ID = 17";
        List<String> updated = rows(new ContactMaster(app), query);
        assertEquals(1, updated.size());
        assertTrue(updated.get(0), updated.get(0).contains("|Bazar Peth, Kagal|"));
        assertEquals(9, rows(new ContactMaster(app), "SELECT * FROM ContactTable").size());

        // The offer's positive button opens a VIEW intent aimed at the Play Store host.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent store = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("play.google.com", store.getData().getHost());

        // A full download then stores contact 17 with exactly the same columns as the update did.
        // This proves that both paths write rows alike.
        home.findViewById(R.id.fetchbtn).performClick();
        downloaded(home);
        assertEquals(updated, rows(new ContactMaster(app), query));
    }

    @Test
    public void adZoomStartsAtTheTappedAd() {
        registeredInKarvir();
        HomeScreen home = start(HomeScreen.class);
        // For Kolhapur the two-ad flipper is shown. Tapping the second ad opens the zoom at that
        // ad, and next wraps around: 2, then 1, then 2 again.
        assertEquals(View.VISIBLE, home.findViewById(R.id.viewflipperkol).getVisibility());
        home.findViewById(R.id.kflip2).performClick();
        ViewFlipper zoom = (ViewFlipper) latestDialog().findViewById(R.id.img1);
        assertEquals(2, zoom.getChildCount());
        assertSame(bitmap(home.findViewById(R.id.kflip2)), bitmap(zoom.getCurrentView()));
        latestDialog().findViewById(R.id.next1).performClick();
        assertSame(bitmap(home.findViewById(R.id.kflip1)), bitmap(zoom.getCurrentView()));
        latestDialog().findViewById(R.id.next1).performClick();
        assertSame(bitmap(home.findViewById(R.id.kflip2)), bitmap(zoom.getCurrentView()));
        latestDialog().dismiss();

        home.findViewById(R.id.distselect).performClick();
        pick(latestDialog(), "Satara");
        assertEquals(View.VISIBLE, home.findViewById(R.id.viewflipper1).getVisibility());
        home.findViewById(R.id.flip3).performClick();
        zoom = (ViewFlipper) latestDialog().findViewById(R.id.img1);
        // For Satara the zoom starts at the tapped flip3 and steps through the ads in this order.
        // After seven nexts it is back at flip3, so prev lands on flip2, the last one.
        int[] ring = {R.id.flip3, R.id.flip4, R.id.flip5, R.id.flip6, R.id.flip9, R.id.flip1, R.id.flip2};
        assertEquals(ring.length, zoom.getChildCount());
        for (int id : ring) {
            assertSame(bitmap(home.findViewById(id)), bitmap(zoom.getCurrentView()));
            latestDialog().findViewById(R.id.next1).performClick();
        }
        latestDialog().findViewById(R.id.prev1).performClick();
        assertSame(bitmap(home.findViewById(R.id.flip2)), bitmap(zoom.getCurrentView()));
        downloaded(home);
    }

    @Test
    public void backAsksBeforeExit() {
        registeredInKarvir();
        HomeScreen home = start(HomeScreen.class);
        home.onBackPressed();
        Dialog exit = latestDialog();
        assertTrue(exit.isShowing());
        // The exit dialog's image is identified by the resource it was created from, exit2.
        assertEquals(R.drawable.exit2,
                shadowOf(((ImageView) exit.findViewById(R.id.exit_ad)).getDrawable()).getCreatedFromResId());
        // Back only closes the dialog and leaves the home screen running; on the second press,
        // exit finishes the activity.
        exit.findViewById(R.id.btnback).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        latestDialog().findViewById(R.id.btnexit).performClick();
        assertTrue(home.isFinishing());
        downloaded(home);
    }
}
