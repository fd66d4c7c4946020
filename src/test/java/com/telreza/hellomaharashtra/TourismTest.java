/*
 * Tests the tourism screens. The category grid opens the spots of one picnic category for the
 * stored place, and each spot row's buttons open dialogs listing its contacts. The place comes
 * from the preferences the home screen writes. Changing the taluka reloads the spots, and a
 * recycled row replaces its photos. With no place stored, both taluka pickers list nothing and no
 * spot is shown.
 */
package com.telreza.hellomaharashtra;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.telreza.hellomaharashtra.activity.TourismActivity;
import com.telreza.hellomaharashtra.activity.TourismCategoryActivity;

import org.junit.Test;

/** Picnic categories, the spots of a category for the place, and a spot's contacts. */
public class TourismTest extends AppTest {

    @Test
    public void spotsOfACategoryForThePlaceAndTheirContacts() throws Exception {
        firstDownload();
        // The place is committed before the categories screen starts, because that screen reads it
        // from the preferences.
        prefs().edit().putString("DIST_FINAL", "Kolhapur").putString("TAL_FINAL", "Karvir")
                .putString("SUBTAL_FINAL", "Rajarampuri").commit();
        TourismCategoryActivity categories = start(TourismCategoryActivity.class, categories());
        GridView grid = categories.findViewById(R.id.gridView_sub_category);
        assertEquals("Forts", grid.getAdapter().getItem(0));
        // The click uses position 0 with no view, which is the Forts tile.
        grid.performItemClick(null, 0, 0);

        TourismActivity spots = (TourismActivity) follow(categories);
        assertEquals("Tourism - Forts", text(spots, R.id.appname));
        ListView list = spots.findViewById(R.id.listview);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount()); // no fort in Karvir
        ListAdapter none = list.getAdapter();
        spots.findViewById(R.id.talukaselect).performClick();
        GridView talukas = latestDialog().findViewById(R.id.gridView_taluka);
        // Panhala is the second taluka, index 1, of the stored district Kolhapur.
        assertEquals("Panhala", talukas.getAdapter().getItem(1));
        talukas.performItemClick(null, 1, 1);
        // The list is emptied while Panhala's spots load; the kept adapter then shows when the new
        // one arrives.
        assertEmptiedWhileLoading(list);
        waitUntil(() -> list.getAdapter() != none);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Panhala Fort", ((TextView) row.findViewById(R.id.spot_name)).getText().toString());

        // The buttons and the expected contacts are in the same order. Each button opens a new
        // dialog whose list is filled in the background, so the test waits for a dialog different
        // from the previous one that holds the list.
        int[] buttons = {R.id.food, R.id.accomodation, R.id.onhire, R.id.guides, R.id.shopping};
        String[] contacts = {"Hotel Panhala Darshan - 9800000201", "Panhala Resort - 9800000211",
                "Jeep on hire - 9800000221", "Mr. Pawar, history guide - 9800000231",
                "Kolhapuri chappal shop - 9800000241"};
        for (int i = 0; i < buttons.length; i++) {
            Dialog before = latestDialog();
            row.findViewById(buttons[i]).performClick();
            waitUntil(() -> latestDialog() != before && latestDialog().findViewById(R.id.list) != null);
            ListView shown = latestDialog().findViewById(R.id.list);
            assertEquals(1, shown.getAdapter().getCount());
            View line = shown.getAdapter().getView(0, null, shown);
            assertEquals(contacts[i], ((TextView) line.findViewById(R.id.textviewlist2)).getText().toString());
        }

        // the row recycled for the next spot holds that spot's three photos only
        ViewFlipper photos = row.findViewById(R.id.placeimage);
        assertEquals(3, photos.getChildCount());
        View panhalaPhoto = photos.getChildAt(0);
        // Passing the row back as the reused view returns that same row, now showing Pavangad. It
        // still has three photos, and Panhala's first photo is no longer among them.
        assertEquals(row, list.getAdapter().getView(1, row, list));
        assertEquals("Pavangad", ((TextView) row.findViewById(R.id.spot_name)).getText().toString());
        assertEquals(3, photos.getChildCount());
        assertEquals(-1, photos.indexOfChild(panhalaPhoto));

        // a spot with an empty photo field shows the photos it has
        ListAdapter panhala = list.getAdapter();
        spots.findViewById(R.id.talukaselect).performClick();
        // Kagal Gadhi's row has two photos, because one of its photo fields is empty.
        pick("Kagal");
        waitUntil(() -> list.getAdapter() != panhala);
        View kagal = list.getAdapter().getView(0, null, list);
        assertEquals("Kagal Gadhi", ((TextView) kagal.findViewById(R.id.spot_name)).getText().toString());
        assertEquals(2, ((ViewFlipper) kagal.findViewById(R.id.placeimage)).getChildCount());
    }

    /** No place stored yet (the home screen not opened): the taluka pickers list nothing and no spot is shown. */
    @Test
    public void placeNotStoredYet() throws Exception {
        firstDownload();
        TourismCategoryActivity categories = start(TourismCategoryActivity.class, categories());
        categories.findViewById(R.id.talukaselect).performClick();
        // With no place stored the taluka grid has no entries.
        assertEquals(0, ((GridView) latestDialog().findViewById(R.id.gridView_taluka)).getCount());
        latestDialog().dismiss();
        ((GridView) categories.findViewById(R.id.gridView_sub_category)).performItemClick(null, 0, 0);

        TourismActivity spots = (TourismActivity) follow(categories);
        ListView list = spots.findViewById(R.id.listview);
        waitUntil(() -> list.getAdapter() != null);
        // The spots list loads but stays empty, and its taluka picker is empty as well.
        assertEquals(0, list.getAdapter().getCount());
        spots.findViewById(R.id.talukaselect).performClick();
        assertEquals(0, ((GridView) latestDialog().findViewById(R.id.gridView_taluka)).getCount());
    }

    /** The intent with which the home screen opens the tourism categories. */
    private Intent categories() {
        // The intent carries the nine picnic categories, with Forts first, which is the tile both
        // tests tap.
        return new Intent(app, TourismCategoryActivity.class)
                .putExtra("array", new String[] {"Forts", "Hill Stations", "Picnic Points", "Historical Places",
                        "Temples", "Waterfalls", "Dams", "Krushi Paryatan", "Museum"})
                .putExtra("color", "#FF3B7598").putExtra("taluka_value", "Karvir - Rajarampuri")
                .putExtra("cat_name", "Tourism");
    }
}
