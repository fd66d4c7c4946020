package com.telreza.hellomaharashtra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.telreza.hellomaharashtra.activity.CategoryContactListActivity;
import com.telreza.hellomaharashtra.activity.HomeScreen;
import com.telreza.hellomaharashtra.activity.SubCategory;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/** A category tile, its subcategories with their online ads, and the contact list offline and online. */
public class CategoryContactsTest extends ContactScreens {

    @Test
    public void tileLeadsToSubcategoriesAdsAndDownloadedContacts() throws Exception {
        registeredInSadarBazar();
        categoriesDownloaded();
        HomeScreen home = homeAfterDownload();
        tap((GridView) home.findViewById(R.id.gridView_category), "Food");

        Activity sub = follow(home);
        assertTrue(sub instanceof SubCategory);
        assertEquals("Food", text(sub, R.id.appname));
        GridView grid = (GridView) sub.findViewById(R.id.gridView_sub_category);
        assertEquals(Arrays.asList("Restaurants", "Sweet Marts"), Arrays.asList(grid.getItemAtPosition(0), grid.getItemAtPosition(1)));
        ViewFlipper ads = (ViewFlipper) sub.findViewById(R.id.onlineflipper);
        waitUntil(() -> ads.getVisibility() == View.VISIBLE);
        // onCreate and onResume each fetch the ads: the strip shows them once
        tasksDone();
        assertEquals(adsOf("2/4/5/10"), ads.getChildCount());
        tap(grid, "Restaurants");

        Activity list = follow(sub);
        assertTrue(list instanceof CategoryContactListActivity);
        assertEquals("Food - Restaurants", text(list, R.id.appname));
        assertEquals(View.VISIBLE, list.findViewById(R.id.button_offline).getVisibility());
        assertEquals(Collections.singletonList("Hotel Sadar"), names((ListView) list.findViewById(R.id.listview)));

        // another area picked on the subcategory screen: its ads replace the old place's ones
        sub.findViewById(R.id.talukaselect).performClick();
        pick("Satara");
        pick("Shahunagar");
        waitUntil(() -> ads.getVisibility() == View.VISIBLE);
        tasksDone();
        assertEquals(adsOf("2/4/6/10"), ads.getChildCount());
    }

    /** How many ads the service holds for a place and category, given as "district/taluka/area/category" ids. */
    private int adsOf(String place) {
        return (int) service.rows("ads").stream().filter(r -> place.equals(r.get("Dist_id") + "/" + r.get("Taluka_id")
                + "/" + r.get("Subtal_id") + "/" + r.get("Cat_id"))).count();
    }

    /** A user of Kolhapur who picked Satara on the home screen: no offline copy, the list comes from the service. */
    @Test
    public void otherDistrictIsListedOnline() throws Exception {
        registeredInKarvir();
        categoriesDownloaded();
        prefs().edit().putString("DIST_FINAL", "Satara").putString("TAL_FINAL", "Satara")
                .putString("SUBTAL_FINAL", "Sadar Bazar").commit();
        Activity list = start(CategoryContactListActivity.class, fromSubCategory("Food", "Restaurants", "Satara - Sadar Bazar"));

        assertEquals(View.GONE, list.findViewById(R.id.button_offline).getVisibility());
        ListView contacts = (ListView) list.findViewById(R.id.listview);
        waitUntil(() -> contacts.getAdapter() != null && contacts.getAdapter().getCount() > 0);
        assertEquals(Collections.singletonList("Hotel Sadar"), names(contacts));

        // asked again: the old rows go while the new ones load
        ListAdapter before = contacts.getAdapter();
        list.findViewById(R.id.button_online).performClick();
        assertEmptiedWhileLoading(contacts);
        waitUntil(() -> contacts.getAdapter() != before);
        assertEquals(Collections.singletonList("Hotel Sadar"), names(contacts));
    }

    /** No place stored yet (the home screen not opened): the screens show nothing, and the taluka picker lists nothing. */
    @Test
    public void placeNotStoredYet() throws Exception {
        registeredInKarvir();
        categoriesDownloaded();
        Activity sub = start(SubCategory.class, new Intent(app, SubCategory.class)
                .putExtra("array", new String[] {"Restaurants", "Sweet Marts"}).putExtra("color", "#E5097F")
                .putExtra("taluka_value", "Karvir - Rajarampuri").putExtra("cat_name", "Food").putExtra("logo", R.drawable.a_food));
        tasksDone();
        sub.findViewById(R.id.talukaselect).performClick();
        assertEquals(0, ((GridView) latestDialog().findViewById(R.id.gridView_taluka)).getCount());

        Activity list = start(CategoryContactListActivity.class, fromSubCategory("Food", "Restaurants", "Karvir - Rajarampuri"));
        ListView contacts = (ListView) list.findViewById(R.id.listview);
        waitUntil(() -> contacts.getAdapter() != null);
        assertEquals(0, contacts.getAdapter().getCount());
    }
}
