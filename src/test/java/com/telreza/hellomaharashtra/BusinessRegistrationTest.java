/*
 * Drives the business registration form the way a user would and checks the row that the service
 * stores, the SMS it sends and the confirmation dialog. Text fields are typed directly, while
 * dates, places, category and flags are chosen by tapping a field and then picking in the picker
 * it opens, through the base class's pickers. After registering, a home-screen download lets the
 * contact list for the chosen subcategory and area show the new business and its details dialog. A
 * second test checks that validation refuses a form one missing step at a time.
 */
package com.telreza.hellomaharashtra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.telreza.hellomaharashtra.activity.BusinessRegisterActivity;
import com.telreza.hellomaharashtra.activity.CategoryContactListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.List;
import java.util.Map;

/** Business registration, with address suggestions, stored by the service and listed by its firm. */
public class BusinessRegistrationTest extends ContactScreens {

    @Test
    public void businessIsStoredWithTheSuggestedAddress() throws Exception {
        firstDownload();
        BusinessRegisterActivity form = start(BusinessRegisterActivity.class);
        type(form, R.id.firmname, "Patil Traders");
        type(form, R.id.name, "Ravi Patil");
        type(form, R.id.mobile, "9811111111");
        type(form, R.id.email, "ravi@mail.test");
        AutoCompleteTextView address = form.findViewById(R.id.address);
        address.requestFocus();
        address.setText("rajaram");
        // The address suggestions load asynchronously, so the test waits until "rajaram" matches
        // exactly one entry before opening the dropdown.
        waitUntil(() -> address.getAdapter().getCount() == 1);
        // the window of a test has no focus, so the suggestions are opened as on a focused screen
        address.showDropDown();
        // Running the main looper lays out the popup, so its first row can be clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking row 0 replaces the typed "rajaram" with the full text of the only suggestion.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
        assertEquals("Rajarampuri, Kolhapur, Maharashtra, India", address.getText().toString());
        // The months are 0-based: month 0 here and month 11 on the next line give January 1 and
        // December 31.
        pickDate(form, R.id.fromdate, 2025, 0, 1);
        pickDate(form, R.id.todate, 2025, 11, 31);
        pick(form, R.id.distric, "Kolhapur");
        pick(form, R.id.taluka, "Karvir");
        // No field is tapped here: the area is picked in the picker that is still open after the
        // taluka is chosen.
        pick("Rajarampuri");
        pick(form, R.id.category, "Bank");
        pick(form, R.id.subcategory, "Nationalised Banks");
        pick(form, R.id.paymode, "Paid");
        pick(form, R.id.status, "Online");
        pick(form, R.id.reference, "Self");
        form.findViewById(R.id.register).performClick();

        waitUntil(() -> service.rows("businesses").size() == 1);
        Map<String, String> row = service.rows("businesses").get(0);
        // Each pick is stored as an id, and every place and category chosen above maps to id 1 in
        // the service's tables.
        assertEquals("1", row.get("catid"));
        assertEquals("1", row.get("subCatId"));
        assertEquals("1", row.get("distid"));
        assertEquals("1", row.get("talukaId"));
        assertEquals("1", row.get("subtalid"));
        assertEquals("Patil Traders", row.get("personNm"));
        assertEquals("Ravi Patil", row.get("firmnm"));
        assertEquals("Rajarampuri, Kolhapur, Maharashtra, India", row.get("Address"));
        assertEquals("9811111111", row.get("mobNum"));
        assertEquals("Paid", row.get("paidflag"));
        assertEquals("Online", row.get("status"));
        // The picked dates are stored as midnight timestamps, so 2025, 0, 1 becomes
        // "2025-01-01T00:00:00".
        assertEquals("2025-01-01T00:00:00", row.get("fromdt"));
        assertEquals("2025-12-31T00:00:00", row.get("Todt"));
        assertEquals("Self", row.get("register"));
        waitUntil(() -> service.sms().size() == 1);
        // The SMS ends with the to-date in day-month-year form, so 2025, 11, 31 reads
        // "31-12-2025".
        assertTrue(service.sms().get(0).endsWith("You are valid Till: 31-12-2025"));
        waitUntil(() -> "Thank you! Registered Successfully".equals(message(latestDialog())));

        // the home screen's download brings the business into the contact list, titled by its firm
        homeAfterDownload();
        // The area is passed as "taluka - area", matching the Karvir and Rajarampuri picks made on
        // the form.
        Activity list = start(CategoryContactListActivity.class, fromSubCategory("Bank", "Nationalised Banks", "Karvir - Rajarampuri"));
        ListView contacts = (ListView) list.findViewById(R.id.listview);
        List<String> names = names(contacts);
        assertTrue(names.toString(), names.contains("Patil Traders"));
        // The business is located by its index among the rows, because the list may hold other
        // contacts as well.
        row(contacts, names.indexOf("Patil Traders")).findViewById(R.id.btnview).performClick();
        Dialog details = latestDialog();
        assertEquals("Firm: Patil Traders", text(details, R.id.tname));
        assertEquals("Name: Ravi Patil", text(details, R.id.tfirm));
    }

    @Test
    public void incompleteFormIsRefused() {
        // Each press of register reports only the first missing step, in the order firm name, then
        // dates, then district.
        BusinessRegisterActivity form = start(BusinessRegisterActivity.class);
        form.findViewById(R.id.register).performClick();
        assertEquals("Please enter valid firm name", message(latestDialog()));

        type(form, R.id.firmname, "Patil Traders");
        type(form, R.id.address, "Rajarampuri");
        type(form, R.id.mobile, "9811111111");
        form.findViewById(R.id.register).performClick();
        assertEquals("Please select validity dates", message(latestDialog()));

        pickDate(form, R.id.fromdate, 2025, 0, 1);
        pickDate(form, R.id.todate, 2025, 11, 31);
        form.findViewById(R.id.register).performClick();
        assertEquals("Please select the District", message(latestDialog()));
        // None of the refused attempts reaches the service.
        assertTrue(service.rows("businesses").isEmpty());
    }

    /**
     * Casting to EditText also covers the address field, because AutoCompleteTextView extends
     * EditText.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the date field, then sets the date in the picker it opens. */
    private void pickDate(Activity activity, int id, int year, int month, int day) {
        // Tapping the field opens its date picker, and the base class's pickDate then sets the
        // date in that open picker.
        activity.findViewById(id).performClick();
        pickDate(year, month, day);
    }

    /** Taps the field, then picks the name in the picker it opens. */
    private void pick(Activity activity, int id, String name) {
        // Tapping the field opens its picker, and pick(name) then chooses the entry in whatever
        // picker is showing.
        activity.findViewById(id).performClick();
        pick(name);
    }
}
