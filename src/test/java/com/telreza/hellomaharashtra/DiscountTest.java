/*
 * Exercises the offers screen: listing offers for the stored place, showing an offer's terms,
 * downloading its image, and reloading when a different district or taluka is picked. Choosing a
 * district clears the list until a taluka is chosen; each taluka pick empties the list and then
 * sets a new adapter, which choose waits for. A separate test checks that the storage permission
 * is requested again after an earlier refusal.
 */
package com.telreza.hellomaharashtra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.telreza.hellomaharashtra.activity.DiscountActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;

/** The offers of the chosen place, their terms and the download of their images. */
public class DiscountTest extends AppTest {

    @Test
    public void offersOfTheChosenPlace() throws Exception {
        // granted at install, as for the app's target SDK
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // openTile takes the app to the Discount tile; the list fills once the offers for the
        // stored place have loaded.
        Activity discount = openTile("Discount");
        ListView list = discount.findViewById(R.id.listview);
        waitUntil(() -> list.getAdapter() != null);

        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Terms & Conditions -10% off on bills above Rs. 500", terms(list));
        // Tapping download queues exactly one DownloadManager request, for the offer's image URL.
        list.getAdapter().getView(0, null, list).findViewById(R.id.download).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        assertEquals("http://images.example/img/offer1.png", shadowOf(downloads.getRequest(0)).getUri().toString());

        // a district alone shows no offers until its taluka is picked
        discount.findViewById(R.id.distselect).performClick();
        // Picking a district resets the taluka label and leaves the list empty without loading any
        // offers.
        pick("Satara");
        assertEquals("Select Taluka", text(discount, R.id.talukaselect));
        assertEquals(0, list.getCount());
        // Karad has one offer, with its own terms, while Wai on the next choice has none.
        choose(list, () -> {
            discount.findViewById(R.id.talukaselect).performClick();
            pick("Karad");
        });
        assertEquals("Karad", text(discount, R.id.talukaselect));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Terms & Conditions -Free checkup on Sundays", terms(list));

        choose(list, () -> {
            discount.findViewById(R.id.talukaselect).performClick();
            pick("Wai");
        });
        assertEquals(0, list.getAdapter().getCount());
    }

    /**
     * A rationale flag of true stands for a user who refused once, and starting the activity must
     * then request the permission again.
     */
    @Test
    public void storageIsAskedForAgainAfterARefusal() {
        registeredInKarvir();
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        DiscountActivity discount = start(DiscountActivity.class);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(discount).getLastRequestedPermission().requestedPermissions[0]);
    }

    /** Makes the choice and waits for the offers that it loads. */
    private void choose(ListView list, Runnable choice) throws InterruptedException {
        // The current adapter is kept so the wait can tell when a new adapter has replaced it.
        ListAdapter before = list.getAdapter();
        choice.run();
        // The list must be emptied at once, so old offers are not shown while the new ones load.
        assertEmptiedWhileLoading(list);
        waitUntil(() -> list.getAdapter() != before);
    }

    /** Taps the first offer's image: the text of the terms it shows. */
    private String terms(ListView list) {
        // The terms dialog opens when the offer's image is tapped, and its message is what gets
        // returned.
        list.getAdapter().getView(0, null, list).findViewById(R.id.adimage).performClick();
        return message(latestDialog());
    }
}
