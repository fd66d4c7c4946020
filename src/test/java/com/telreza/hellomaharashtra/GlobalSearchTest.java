package com.telreza.hellomaharashtra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.telreza.hellomaharashtra.activity.GlobalSearchActivity;
import com.telreza.hellomaharashtra.activity.HomeScreen;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The search of the home, category and subcategory screens looks through the downloaded contacts of their scope. */
public class GlobalSearchTest extends ContactScreens {

    @Test
    public void searchKeepsToTheScreenItIsOpenedFrom() throws Exception {
        registeredInSadarBazar();
        categoriesDownloaded();
        HomeScreen home = homeAfterDownload();
        assertEquals(Arrays.asList("Hotel Sadar", "Kandi Pedha House"), search(home, "satara"));

        tap((GridView) home.findViewById(R.id.gridView_category), "Food");
        Activity food = follow(home);
        assertEquals(Arrays.asList("Hotel Sadar", "Kandi Pedha House"), search(food, "satara"));

        tap((GridView) food.findViewById(R.id.gridView_sub_category), "Restaurants");
        Activity restaurants = follow(food);
        assertEquals(Collections.singletonList("Hotel Sadar"), search(restaurants, "satara"));
    }

    /** Taps the screen's search button and types the text; the names the search lists. */
    private List<String> search(Activity screen, String text) throws Exception {
        screen.findViewById(R.id.search).performClick();
        Activity search = follow(screen);
        assertTrue(search instanceof GlobalSearchActivity);
        ListView list = (ListView) search.findViewById(R.id.listview);
        waitUntil(() -> list.getAdapter().getCount() == 0); // it lists nothing until something is typed
        ((EditText) search.findViewById(R.id.edit_search)).setText(text);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        List<String> names = names(list);
        // cleared again, the box lists nothing, with the list still there for the next search
        ((EditText) search.findViewById(R.id.edit_search)).setText("");
        waitUntil(() -> list.getAdapter().getCount() == 0);
        assertNotNull(((GlobalSearchActivity.ImageAdapter) list.getAdapter()).getItems());
        return names;
    }
}
