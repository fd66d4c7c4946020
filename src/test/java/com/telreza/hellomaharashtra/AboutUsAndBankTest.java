package com.telreza.hellomaharashtra;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telreza.hellomaharashtra.activity.AboutUsActivity;
import com.telreza.hellomaharashtra.activity.BankSearchActivity;
import com.telreza.hellomaharashtra.activity.BusinessmanTypeActivity;
import com.telreza.hellomaharashtra.activity.CategoryContactListActivity;
import com.telreza.hellomaharashtra.activity.HomeScreen;

import org.junit.Test;

/** Jobs 17 and 18: the home tiles "About Us" and "Bank". */
public class AboutUsAndBankTest extends AppTest {

    @Test
    public void aboutUsTileOpensThePageAboutTheApp() throws Exception {
        registeredInKarvir();
        HomeScreen home = homeAfterDownload();
        tap(home, "About Us");

        AboutUsActivity about = (AboutUsActivity) follow(home);
        assertEquals("Hello Maharashtra", ((TextView) about.findViewById(R.id.appname)).getText().toString());
    }

    @Test
    public void bankTileListsTheBankSubcategoriesAndOpensTheirContacts() throws Exception {
        firstDownload();
        HomeScreen home = homeAfterDownload();
        tap(home, "Bank");

        BankSearchActivity bank = (BankSearchActivity) follow(home);
        ListView list = bank.findViewById(R.id.listview);
        String[] names = {"ATM", "Co-operative Banks", "Nationalised Banks"};
        assertEquals(names.length, list.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.bank_name);
            assertEquals(names[i], name.getText().toString());
        }
        list.performItemClick(null, 2, 2);

        Intent contacts = nextStarted(bank);
        assertEquals(CategoryContactListActivity.class.getName(), contacts.getComponent().getClassName());
        assertEquals("Bank", contacts.getStringExtra("cat_name"));
        assertEquals("Nationalised Banks", contacts.getStringExtra("subcat_name"));
        assertEquals("Karvir - Rajarampuri", contacts.getStringExtra("taluka_value"));
        assertEquals("#303F9F", contacts.getStringExtra("color"));
        assertEquals(R.drawable.a_bank, contacts.getIntExtra("logo", 0));
    }

    /** The home screen, once its first download (contacts, buses, trains) has ended. */
    private HomeScreen homeAfterDownload() {
        HomeScreen home = start(HomeScreen.class);
        waitUntil(() -> home.findViewById(R.id.fetchbtn).isEnabled());
        return home;
    }

    private static void tap(HomeScreen home, String tile) {
        GridView grid = home.findViewById(R.id.gridView_category);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (tile.equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(tile + " not on the home screen");
    }

    /** The first download, which BusinessmanTypeActivity runs after registration. */
    private void firstDownload() {
        registeredInKarvir();
        prefs().edit().remove("CATEGORY").commit();
        start(BusinessmanTypeActivity.class);
        waitUntil(() -> "COPY".equals(prefs().getString("voting", null)));
    }
}
