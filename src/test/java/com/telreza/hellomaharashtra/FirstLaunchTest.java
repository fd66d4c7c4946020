/*
 * Follows a first launch: the launcher forwards to user registration, where a name, a mobile
 * number, a district and a taluka are entered and submitted. Submitting stores a registration row
 * in the service, sends a welcome SMS and moves on to the businessman type screen. The taluka
 * spinner fills only after a district is chosen, so each test waits for it before choosing. Other
 * tests remove talukas and areas from the local tables, or leave the name empty, to check how the
 * form copes.
 */
package com.telreza.hellomaharashtra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.telreza.hellomaharashtra.activity.BusinessmanTypeActivity;
import com.telreza.hellomaharashtra.activity.MainActivity;
import com.telreza.hellomaharashtra.activity.UserRegistrationActivity;
import com.telreza.hellomaharashtra.db.SubTalMaster;
import com.telreza.hellomaharashtra.db.TalukaMaster;

import org.junit.Test;

import java.util.Map;

/** The launcher opens registration, which the service stores and the gateway welcomes. */
public class FirstLaunchTest extends AppTest {

    @Test
    public void registrationIsStoredAndWelcomed() throws Exception {
        // With no registration stored, the launcher's first started activity is the registration
        // screen.
        Activity registration = follow(start(MainActivity.class));
        assertTrue(registration instanceof UserRegistrationActivity);
        ((EditText) registration.findViewById(R.id.username)).setText("Asha");
        ((EditText) registration.findViewById(R.id.usermobile)).setText("9876543210");
        ((Spinner) registration.findViewById(R.id.distric)).setSelection(1);
        // Position 1 of the district spinner is Satara, and its talukas load asynchronously, so
        // the test waits until position 1 reads Karad.
        waitUntil(() -> "Karad".equals(((Spinner) registration.findViewById(R.id.taluka)).getItemAtPosition(1)));
        ((Spinner) registration.findViewById(R.id.taluka)).setSelection(1);
        registration.findViewById(R.id.submit).performClick();

        // The businessman type screen opens as soon as the form is submitted, before the service
        // row is read.
        assertEquals(BusinessmanTypeActivity.class.getName(), nextStarted(registration).getComponent().getClassName());
        Map<String, String> row = service.rows("registrations").get(0);
        assertEquals("Asha", row.get("Name"));
        assertEquals("9876543210", row.get("Contact"));
        assertEquals(IMEI, row.get("imei"));
        assertEquals("Satara", row.get("District"));
        assertEquals("Karad", row.get("Taluka"));
        // No area is chosen, so the row stores "-" as the sub-taluka.
        assertEquals("-", row.get("SubTaluka"));
        waitUntil(() -> service.sms().size() == 1);
        // The welcome SMS is sent after the row is stored, so it needs its own wait.
        assertTrue(service.sms().get(0).startsWith("Thank you for downloading"));
    }

    /** The first district without talukas, and a taluka without areas: the lists still follow the picks, and no area goes as "-". */
    @Test
    public void placesMissingFromTheTables() throws Exception {
        // These deletes leave district id 1 with no talukas and taluka id 5 with no areas in the
        // local tables.
        new TalukaMaster(app).getWritableDatabase().delete("TalukaTable", "DIST_ID = ?", new String[] {"1"});
        new SubTalMaster(app).getWritableDatabase().delete("SubTalTable", "TAL_ID = ?", new String[] {"5"});
        UserRegistrationActivity registration = start(UserRegistrationActivity.class);
        ((EditText) registration.findViewById(R.id.username)).setText("Asha");
        ((EditText) registration.findViewById(R.id.usermobile)).setText("9876543210");
        ((Spinner) registration.findViewById(R.id.distric)).setSelection(1);
        waitUntil(() -> "Karad".equals(((Spinner) registration.findViewById(R.id.taluka)).getItemAtPosition(1)));
        ((Spinner) registration.findViewById(R.id.taluka)).setSelection(1);
        // Idling the main looper lets the taluka selection's listener run before submit reads the
        // spinners.
        shadowOf(Looper.getMainLooper()).idle();
        registration.findViewById(R.id.submit).performClick();

        // With no areas in the table, the stored area falls back to "-", while the taluka is still
        // stored as Karad.
        assertEquals("Karad", prefs().getString("MYTAL", null));
        assertEquals("-", prefs().getString("MYAREA", null));
    }

    @Test
    public void emptyNameIsRefused() throws Exception {
        UserRegistrationActivity registration = start(UserRegistrationActivity.class);
        ((EditText) registration.findViewById(R.id.usermobile)).setText("9876543210");
        // Only the name is missing, and that alone is enough to stop the submit.
        registration.findViewById(R.id.submit).performClick();

        // The refusal is shown as a dialog, and no registration row is stored.
        assertTrue(latestDialog().isShowing());
        assertTrue(service.rows("registrations").isEmpty());
    }
}
