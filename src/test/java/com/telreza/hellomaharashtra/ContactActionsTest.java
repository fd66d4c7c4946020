/*
 * Checks what a user can do with a contact row: like it, send an enquiry, view its details, share
 * it, call it and open a map route. Each test opens the Food and Restaurants list for Sadar Bazar
 * after a home-screen download, so that Hotel Sadar (id 9) is the first row. Effects are read from
 * the fake service's rows and SMS log, and from the intents that the list activity starts. Turning
 * off the network shows that likes and enquiries are refused without changing the service.
 */
package com.telreza.hellomaharashtra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telreza.hellomaharashtra.activity.CategoryContactListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** What a user can do with a contact of the list (Hotel Sadar, id 9, 6 likes, downloaded for Satara). */
public class ContactActionsTest extends ContactScreens {

    /**
     * The Satara preferences must be stored before the home download, so that the download fetches
     * Sadar Bazar's contacts for the list to show.
     */
    private Activity restaurantsOfSadarBazar() {
        registeredInSadarBazar();
        categoriesDownloaded();
        homeAfterDownload();
        return start(CategoryContactListActivity.class, fromSubCategory("Food", "Restaurants", "Satara - Sadar Bazar"));
    }

    private View firstRow(Activity list) {
        // The row is built fresh from the adapter, so it reflects the current data instead of a
        // recycled view.
        return row((ListView) list.findViewById(R.id.listview), 0);
    }

    @Test
    public void likeIsVotedAndCounted() throws Exception {
        Activity list = restaurantsOfSadarBazar();
        View row = firstRow(list);
        assertEquals("6", ((TextView) row.findViewById(R.id.like)).getText().toString());
        // Liking restarts the list activity, so later checks read from the activity that follow
        // returns.
        row.findViewById(R.id.like).performClick();

        Activity again = follow(list);
        assertTrue(again instanceof CategoryContactListActivity);
        Map<String, String> like = service.rows("likes").get(0);
        assertEquals("9", like.get("c_id"));
        assertEquals(IMEI, like.get("imei"));
        // The service's count goes from 6 to 7, and the reopened row shows it on the liked view
        // while hiding the like button.
        assertEquals("7", contact(9).get("likes"));
        View shown = firstRow(again);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.liked).getVisibility());
        assertEquals(View.INVISIBLE, shown.findViewById(R.id.like).getVisibility());
        assertEquals("7", ((TextView) shown.findViewById(R.id.liked)).getText().toString());
    }

    @Test
    public void enquiryDetailsShareCallAndMap() throws Exception {
        Activity list = restaurantsOfSadarBazar();
        View row = firstRow(list);
        assertEquals("Mob: 9800000009", ((TextView) row.findViewById(R.id.tx_mob)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.trusted).getVisibility());

        row.findViewById(R.id.btnsms).performClick();
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> service.sms().size() == 1);
        assertTrue(service.sms().get(0).startsWith("Hi, this is enquiry from "));
        // The SMS carries the registered user's name and mobile number.
        assertTrue(service.sms().get(0).contains(" Asha 9876543210 is looking for your firm"));

        row.findViewById(R.id.btnview).performClick();
        Dialog details = latestDialog();
        assertEquals("Food - Restaurants", text(details, R.id.tcat));
        // The place is shown as district, taluka and area, joined with " - ".
        assertEquals("Satara - Satara - Sadar Bazar", text(details, R.id.ttal));
        assertEquals("Firm: Hotel Sadar", text(details, R.id.tname));
        assertEquals("Mobile: 9800000009", text(details, R.id.tmob));
        assertEquals("Landline: 02162-230009", text(details, R.id.tland));
        assertEquals(View.VISIBLE, details.findViewById(R.id.img1).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.img2).getVisibility());
        details.findViewById(R.id.shareit).performClick();
        // nextStarted reads the intent the list activity launched, so the share chooser, dialer
        // and map are never actually opened.
        Intent share = nextStarted(list);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .startsWith("Food - Restaurants\nFirm: Hotel Sadar\nAddress: Sadar Bazar, Satara\nMob: 9800000009\n"));

        row.findViewById(R.id.btncall).performClick();
        Intent call = nextStarted(list);
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:9800000009", call.getDataString());

        row.findViewById(R.id.btnmap).performClick();
        Intent map = nextStarted(list);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The navigation query is the contact's address text as stored, without any encoding.
        assertEquals("google.navigation:q=Sadar Bazar, Satara", map.getDataString());
    }

    @Test
    public void offlineLikeAndEnquiryAreRefused() {
        Activity list = restaurantsOfSadarBazar();
        // Clearing the active network info makes the app see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        View row = firstRow(list);

        row.findViewById(R.id.like).performClick();
        assertEquals("You are offline", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.btnsms).performClick();
        assertTrue(latestDialog().isShowing());
        assertEquals("Enquiry can't be sent. You're not connected to the Internet", message(latestDialog()));
        // The like count stays at 6 and no SMS is logged, so neither action reached the service.
        assertEquals("6", contact(9).get("likes"));
        assertTrue(service.sms().isEmpty());
    }

    private Map<String, String> contact(int id) {
        for (Map<String, String> c : service.rows("contacts")) {
            // IDs are stored as strings, so the int is converted before comparing.
            if (c.get("ID").equals(String.valueOf(id))) {
                return c;
            }
        }
        // A missing contact fails the test with its id, rather than returning null.
        throw new AssertionError("no contact " + id);
    }
}
