/*
 * Tests the feedback of the settings screen. After a registration in Karvir, sending feedback
 * stores one row that combines the typed text with the saved name, email, mobile and place, and
 * then shows a thank-you dialog. Feedback made only of spaces is refused and stores nothing.
 */
package com.telreza.hellomaharashtra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.telreza.hellomaharashtra.activity.Setting;

import org.junit.Test;

import java.util.Map;

/** The feedback of the settings screen, sent with the details saved at registration. */
public class SettingTest extends AppTest {

    @Test
    public void feedbackIsSentWithTheSavedDetails() {
        registeredInKarvir();
        Setting setting = start(Setting.class);
        ((EditText) setting.findViewById(R.id.feedback)).setText("Please add more banks");
        setting.findViewById(R.id.send).performClick();

        // The feedback is sent in the background, so the test waits for the row before reading it.
        waitUntil(() -> service.rows("feedback").size() == 1);
        Map<String, String> row = service.rows("feedback").get(0);
        // Apart from the feedback text, every field comes from the saved registration, not from
        // the settings screen.
        assertEquals("Asha", row.get("Name"));
        assertEquals("asha@mail.test", row.get("Email"));
        assertEquals("9876543210", row.get("Contact"));
        assertEquals("Please add more banks", row.get("feedback"));
        assertEquals("Kolhapur", row.get("District"));
        assertEquals("Karvir", row.get("Taluka"));
        assertEquals("Rajarampuri", row.get("SubTaluka"));
        waitUntil(() -> "Thank you! Your feedback has been sent".equals(message(latestDialog())));
    }

    @Test
    public void emptyFeedbackIsRefused() {
        registeredInKarvir();
        Setting setting = start(Setting.class);
        ((EditText) setting.findViewById(R.id.feedback)).setText("   ");
        setting.findViewById(R.id.send).performClick();

        assertEquals("Please write your feedback", message(latestDialog()));
        assertTrue(service.rows("feedback").isEmpty());
    }
}
