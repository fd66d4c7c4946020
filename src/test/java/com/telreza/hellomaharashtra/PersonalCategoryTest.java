/*
 * Tests when SubCategory offers the personal category page and where that page leads. The helper
 * writes the chosen place into the preferences and builds the same extras the home screen's
 * category tile sends. The SubCategory started from them shows the personal entry only for Food in
 * Satara; tapping it opens PersonalCategory, whose first panel opens the pictures screen.
 */
package com.telreza.hellomaharashtra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.telreza.hellomaharashtra.activity.NivantPersonalCategoryActivity;
import com.telreza.hellomaharashtra.activity.PersonalCategory;
import com.telreza.hellomaharashtra.activity.SubCategory;

import org.junit.Test;

/** The personal category page, offered by SubCategory for Food in Satara, and its pictures. */
public class PersonalCategoryTest extends AppTest {
    /**
     * These are the Food subcategories the category tile passes in the array extra.
     */
    private static final String[] FOOD = {"Restaurants", "Sweet Marts"};

    @Test
    public void foodInSataraOpensThePersonalPageAndItsPictures() throws Exception {
        firstDownload();
        // The intent is built after the first download, and its place is committed to the
        // preferences before SubCategory starts and reads them.
        SubCategory food = start(SubCategory.class, subCategory("Satara", "Food", "#E5097F", R.drawable.a_food, FOOD));
        assertEquals(View.VISIBLE, food.findViewById(R.id.personalcat).getVisibility());
        food.findViewById(R.id.text1).performClick();

        PersonalCategory page = (PersonalCategory) follow(food);
        assertEquals("About", text(page, R.id.about));
        assertEquals("Contact", text(page, R.id.contact));
        // The first panel of the personal page leads to the pictures screen.
        page.findViewById(R.id.relative1).performClick();
        assertTrue(follow(page) instanceof NivantPersonalCategoryActivity);
    }

    @Test
    public void personalPageIsOfferedOnlyForFoodInSatara() {
        firstDownload();
        SubCategory foodInKolhapur = start(SubCategory.class,
                subCategory("Kolhapur", "Food", "#E5097F", R.drawable.a_food, FOOD));
        // The personal entry is hidden, not merely empty, when either the district or the category
        // differs from Food in Satara.
        assertEquals(View.GONE, foodInKolhapur.findViewById(R.id.personalcat).getVisibility());
        SubCategory bankInSatara = start(SubCategory.class, subCategory("Satara", "Bank", "#303F9F", R.drawable.a_bank,
                "ATM", "Co-operative Banks", "Nationalised Banks"));
        assertEquals(View.GONE, bankInSatara.findViewById(R.id.personalcat).getVisibility());
    }

    /** The place HomeScreen leaves in the preferences and the extras its category tile sends. */
    private Intent subCategory(String district, String category, String color, int logo, String... subcategories) {
        // Satara gets taluka Satara and area Sadar Bazar; any other district gets Karvir and
        // Rajarampuri.
        String taluka = district.equals("Satara") ? "Satara" : "Karvir";
        String area = district.equals("Satara") ? "Sadar Bazar" : "Rajarampuri";
        prefs().edit().putString("DIST_FINAL", district).putString("TAL_FINAL", taluka)
                .putString("SUBTAL_FINAL", area).commit();
        // taluka_value joins taluka and area with " - ", for example "Satara - Sadar Bazar".
        return new Intent(app, SubCategory.class).putExtra("array", subcategories).putExtra("color", color)
                .putExtra("taluka_value", taluka + " - " + area).putExtra("cat_name", category)
                .putExtra("logo", logo);
    }
}
