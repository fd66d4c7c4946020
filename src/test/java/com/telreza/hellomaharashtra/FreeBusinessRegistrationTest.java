/*
 * Drives the free business registration form through its district and taluka pickers and checks
 * what the service stores from it. It also checks the cleared form after the thank-you dialog, the
 * Skip to HomeScreen, and each refusal of an incomplete form. Both tests fill the text fields
 * through the one typing helper, then pick the district before the taluka, because the taluka list
 * depends on the chosen district. The second test also proves that a refused form stores no row.
 */
package com.telreza.hellomaharashtra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.GridView;

import com.telreza.hellomaharashtra.activity.HomeScreen;
import com.telreza.hellomaharashtra.activity.InitialBusinessRegistration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The free business registration, its pickers, its refusals and its Skip. */
public class FreeBusinessRegistrationTest extends AppTest {

    /**
     * Sets the five EditTexts by id, passing each string as given. This lets a test leave email
     * and details empty, or give an address of spaces only, to reach the form's compulsory check.
     */
    private static void type(Activity screen, String firm, String mobile, String email, String address, String details) {
        ((EditText) screen.findViewById(R.id.firmname)).setText(firm);
        ((EditText) screen.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) screen.findViewById(R.id.email)).setText(email);
        ((EditText) screen.findViewById(R.id.address)).setText(address);
        ((EditText) screen.findViewById(R.id.details)).setText(details);
    }

    @Test
    public void registrationIsStoredThenSkipOpensHome() throws Exception {
        registeredInKarvir();
        InitialBusinessRegistration form = start(InitialBusinessRegistration.class);
        type(form, "Patil Hardware", "9822000001", "patil@mail.test", "Shaniwar Peth, Karad", "Tools and paints");
        form.findViewById(R.id.district).performClick();
        assertEquals("Select District", text(latestDialog(), R.id.nameoflist));
        pick(latestDialog(), "Satara");
        assertEquals("District - Satara", text(form, R.id.district));
        form.findViewById(R.id.taluka).performClick();
        GridView talukas = (GridView) latestDialog().findViewById(R.id.gridView_taluka);
        // Picking Satara fills the taluka grid with that district's talukas, three of them in the
        // data this test runs on.
        assertEquals(3, talukas.getAdapter().getCount());
        pick(latestDialog(), "Karad");
        assertEquals("Taluka - Karad", text(form, R.id.taluka));
        form.findViewById(R.id.register).performClick();

        waitUntil(() -> latestDialog() instanceof AlertDialog);
        AlertDialog thanks = (AlertDialog) latestDialog();
        assertTrue(message(thanks).startsWith("Thank you for using free business registration"));
        List<Map<String, String>> rows = service.rows("selfbusinesses");
        assertEquals(1, rows.size());
        Map<String, String> row = rows.get(0);
        // The stored row holds ids rather than names: the Satara pick becomes Dist_id 2 and the
        // Karad pick becomes Taluka_id 5. The typed texts are stored unchanged.
        assertEquals(Arrays.asList("2", "5", "Patil Hardware", "Shaniwar Peth, Karad", "9822000001", "patil@mail.test",
                "Tools and paints"), Arrays.asList(row.get("Dist_id"), row.get("Taluka_id"), row.get("name"),
                row.get("address"), row.get("mobile"), row.get("email"), row.get("details")));

        // Confirming the thank-you dialog resets the form for the next business: the firm name is
        // emptied and both pickers go back to their starred placeholders.
        thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !thanks.isShowing());
        assertEquals("", text(form, R.id.firmname));
        assertEquals("*Select District>>", text(form, R.id.district));
        assertEquals("*Select Taluka>>", text(form, R.id.taluka));

        // Skip leaves the form for HomeScreen; nextStarted reads the intent the form started,
        // which names that class.
        form.findViewById(R.id.skip).performClick();
        assertEquals(HomeScreen.class.getName(), nextStarted(form).getComponent().getClassName());
    }

    @Test
    public void incompleteFormsAreRefused() throws Exception {
        InitialBusinessRegistration form = start(InitialBusinessRegistration.class);
        // Opening the taluka picker before any district is refused with a toast, because there is
        // no district to list talukas for.
        form.findViewById(R.id.taluka).performClick();
        assertEquals("Please select district first", ShadowToast.getTextOfLatestToast());

        // Here the address is three spaces and email and details are empty. Register still
        // refuses, so the check trims the address, while email and details are optional.
        type(form, "Patil Hardware", "9822000001", "", "   ", "");
        form.findViewById(R.id.register).performClick();
        assertEquals("Firm Name, Mobile No. and Address fields are compulsory", message(latestDialog()));

        // a new district puts the taluka back to its placeholder, which must be picked again
        type(form, "Patil Hardware", "9822000001", "", "Shaniwar Peth, Karad", "");
        form.findViewById(R.id.district).performClick();
        pick(latestDialog(), "Satara");
        form.findViewById(R.id.taluka).performClick();
        pick(latestDialog(), "Karad");
        form.findViewById(R.id.district).performClick();
        pick(latestDialog(), "Kolhapur");
        assertEquals("*Select Taluka>>", text(form, R.id.taluka));
        // The taluka is back to its placeholder, so register refuses again. The empty table then
        // shows that neither refusal sent a row.
        form.findViewById(R.id.register).performClick();
        assertEquals("Please select District and Taluka", message(latestDialog()));
        assertTrue(service.rows("selfbusinesses").isEmpty());
    }
}
