/*
 * Drives two home-screen tiles through the real activities: "About Us" is checked by the app name
 * it shows, and "Bank", once the first download has filled the local tables, by its list of
 * subcategories and by the extras passed on when one is tapped. Both start from a user registered
 * in Karvir, so the place shown comes from those preferences.
 */
package com.telreza.hellomaharashtra;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telreza.hellomaharashtra.activity.AboutUsActivity;
import com.telreza.hellomaharashtra.activity.BankSearchActivity;
import com.telreza.hellomaharashtra.activity.CategoryContactListActivity;
import com.telreza.hellomaharashtra.activity.HomeScreen;

import org.junit.Test;

/** The home tiles "About Us" and "Bank". */
public class AboutUsAndBankTest extends AppTest {

    @Test
    public void aboutUsTileOpensThePageAboutTheApp() throws Exception {
        AboutUsActivity about = (AboutUsActivity) openTile("About Us");
        assertEquals("Hello Maharashtra", text(about, R.id.appname));
    }

    @Test
    public void bankTileListsTheBankSubcategoriesAndOpensTheirContacts() throws Exception {
        // The bank subcategories are read from the local tables, so the first download has to run
        // before the home screen opens.
        firstDownload();
        HomeScreen home = homeAfterDownload();
        tap((GridView) home.findViewById(R.id.gridView_category), "Bank");

        BankSearchActivity bank = (BankSearchActivity) follow(home);
        ListView list = bank.findViewById(R.id.listview);
        String[] names = {"ATM", "Co-operative Banks", "Nationalised Banks"};
        // The count is checked first so that a longer or shorter list fails here, before the loop
        // compares names in order at positions 0 to 2.
        assertEquals(names.length, list.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.bank_name);
            assertEquals(names[i], name.getText().toString());
        }
        // Position 2 is "Nationalised Banks", the third name checked above; the view is null, so
        // the click goes by position and id alone.
        list.performItemClick(null, 2, 2);

        Intent contacts = nextStarted(bank);
        assertEquals(CategoryContactListActivity.class.getName(), contacts.getComponent().getClassName());
        assertEquals("Bank", contacts.getStringExtra("cat_name"));
        assertEquals("Nationalised Banks", contacts.getStringExtra("subcat_name"));
        // The stored taluka and area joined with " - " give "Karvir - Rajarampuri" for this user.
        assertEquals("Karvir - Rajarampuri", contacts.getStringExtra("taluka_value"));
        assertEquals("#303F9F", contacts.getStringExtra("color"));
        assertEquals(R.drawable.a_bank, contacts.getIntExtra("logo", 0));
    }
}
