package com.telreza.hellomaharashtra;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.GridView;

import com.telreza.hellomaharashtra.activity.HomeScreen;

/** Screens opened from a home screen tile, and the pickers those screens share. */
public abstract class HomeTileTest extends AppTest {

    /** The home screen of a user of Karvir, once its first download is over, opens the tile's screen. */
    protected Activity openTile(String tile) throws Exception {
        registeredInKarvir();
        HomeScreen home = start(HomeScreen.class);
        waitUntil(() -> home.findViewById(R.id.fetchbtn).isEnabled());
        tap((GridView) home.findViewById(R.id.gridView_category), tile);
        return follow(home);
    }

    /** Taps the cell of the grid that shows the name. */
    protected static void tap(GridView grid, String name) {
        for (int i = 0; i < grid.getCount(); i++) {
            if (name.equals(grid.getItemAtPosition(i))) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                return;
            }
        }
        fail("no cell " + name);
    }

    /** Picks a name in the place picker (taluka_list) that is showing. */
    protected void pick(String name) {
        tap((GridView) latestDialog().findViewById(R.id.gridView_taluka), name);
    }

    /** Sets a date in the date picker that is showing (month counted from 0, as the picker does). */
    protected void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
