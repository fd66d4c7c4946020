package com.telreza.hellomaharashtra;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telreza.hellomaharashtra.activity.CategoryContactListActivity;
import com.telreza.hellomaharashtra.db.CategoryMaster;
import com.telreza.hellomaharashtra.db.SubCategoryMaster;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** What the contact screens start from: a user of Satara, Sadar Bazar, and the downloaded tables. */
abstract class ContactScreens extends AppTest {

    /** The preferences that registration leaves for a user of Satara, Satara, Sadar Bazar. */
    protected void registeredInSadarBazar() {
        registeredInKarvir();
        prefs().edit().putString("MYDIST", "Satara").putString("MYTAL", "Satara").putString("MYAREA", "Sadar Bazar")
                .commit();
    }

    /** CategoryTable and SubCategoryTable as the category download leaves them (subcategories by name). */
    protected void categoriesDownloaded() {
        CategoryMaster categories = new CategoryMaster(app);
        for (Map<String, String> row : service.rows("categories")) {
            categories.insertData(row.get("Category_id"), row.get("Category_Nm"));
        }
        List<Map<String, String>> subcategories = service.rows("subcategories");
        subcategories.sort((a, b) -> a.get("Sub_cat_nm").compareToIgnoreCase(b.get("Sub_cat_nm")));
        SubCategoryMaster subCategoryMaster = new SubCategoryMaster(app);
        for (Map<String, String> row : subcategories) {
            subCategoryMaster.insertData(row.get("Sub_cat_id"), row.get("Sub_cat_nm"), row.get("Cat_id"));
        }
    }

    /** The intent with which SubCategory opens the contact list of a subcategory (Food's colour and icon). */
    protected Intent fromSubCategory(String category, String subcategory, String taluka) {
        return new Intent(app, CategoryContactListActivity.class).putExtra("subcat_name", subcategory)
                .putExtra("cat_name", category).putExtra("taluka_value", taluka).putExtra("color", "#E5097F")
                .putExtra("logo", R.drawable.a_food);
    }

    /** The row of a contact list at the given position, as the list shows it. */
    protected View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The names (tx_name) the contact list shows, in order. */
    protected List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.tx_name)).getText().toString());
        }
        return names;
    }
}
