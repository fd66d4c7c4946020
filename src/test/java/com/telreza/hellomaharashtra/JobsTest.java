/*
 * Tests the jobs screen. It lists the postings of the current district, posts a new job through
 * the register form, and refuses a form that has no district. The shared fill helper enters every
 * field except the district, picking both dates through date dialogs, so each test decides about
 * the district itself. The first test then switches the list to the new posting's district and
 * checks that the list reloads with the new job included.
 */
package com.telreza.hellomaharashtra;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telreza.hellomaharashtra.activity.JobRegisterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The jobs of a district, and posting one. */
public class JobsTest extends AppTest {

    @Test
    public void jobsOfTheDistrictAndANewPosting() throws Exception {
        Activity jobs = openTile("Jobs");
        ListView list = jobs.findViewById(R.id.listview);
        // The adapter is set only once the district's jobs have loaded, so the test waits for it
        // before checking rows.
        waitUntil(() -> list.getAdapter() != null);
        assertEquals("District - Kolhapur", text(jobs, R.id.talukaselect));
        assertRows(list, "Kolhapur Foundry Works|Machine operator, 2 years experience");

        jobs.findViewById(R.id.addbtn).performClick();
        Activity form = follow(jobs);
        fill(form);
        form.findViewById(R.id.distric).performClick();
        pick("Satara");
        form.findViewById(R.id.btnregister).performClick();
        // Register shows a wait dialog while the posting is sent; once it closes, the latest
        // dialog is the result message.
        Dialog wait = latestDialog();
        waitUntil(() -> !wait.isShowing());

        assertEquals("Thank you! Job registered successfully", message(latestDialog()));
        // The service starts with two jobs, as the refusal test confirms, so the new posting is
        // the third row, index 2.
        assertEquals(3, service.rows("jobs").size());
        Map<String, String> row = service.rows("jobs").get(2);
        assertEquals("2", row.get("dist_id"));
        assertEquals("Karad Motors", row.get("company_name"));
        assertEquals("Mechanic, ITI", row.get("desc"));
        assertEquals("Asha", row.get("name"));
        assertEquals("9876543210", row.get("mobile"));
        assertEquals("asha@mail.test", row.get("email"));
        // The picked dates are sent as midnight timestamps: the picks for 5 March and 31 December
        // 2025.
        assertEquals("2025-03-05T00:00:00", row.get("fdate"));
        assertEquals("2025-12-31T00:00:00", row.get("tdate"));

        // The old adapter is kept so the test can tell when the district change has installed a
        // new one.
        ListAdapter before = list.getAdapter();
        jobs.findViewById(R.id.talukaselect).performClick();
        pick("Satara");
        // Switching the district empties the list while the new district's jobs load. Satara then
        // lists its own job and the one just posted with dist_id 2.
        assertEmptiedWhileLoading(list);
        waitUntil(() -> list.getAdapter() != before);
        assertEquals("District - Satara", text(jobs, R.id.talukaselect));
        assertRows(list, "Satara Dairy|Accountant, B.Com", "Karad Motors|Mechanic, ITI");
    }

    @Test
    public void formWithoutDistrictIsRefused() throws Exception {
        Activity form = start(JobRegisterActivity.class);
        fill(form);
        form.findViewById(R.id.btnregister).performClick();

        // Without a district the form is refused with a toast and nothing is sent, so the service
        // still holds its two jobs.
        assertEquals("All fields are compulsory", ShadowToast.getTextOfLatestToast());
        assertEquals(2, service.rows("jobs").size());
    }

    /** Everything but the district. */
    private void fill(Activity form) {
        ((EditText) form.findViewById(R.id.companyname)).setText("Karad Motors");
        ((EditText) form.findViewById(R.id.jobdesc)).setText("Mechanic, ITI");
        ((EditText) form.findViewById(R.id.username)).setText("Asha");
        ((EditText) form.findViewById(R.id.mobile)).setText("9876543210");
        ((EditText) form.findViewById(R.id.email)).setText("asha@mail.test");
        form.findViewById(R.id.fromdate).performClick();
        // The month is zero-based here, so (2025, 2, 5) is 5 March 2025, which the form shows as
        // 05-03-2025.
        pickDate(2025, 2, 5);
        form.findViewById(R.id.todate).performClick();
        pickDate(2025, 11, 31);
        assertEquals("05-03-2025", text(form, R.id.fromdate));
    }

    /**
     * Checks the row count first, then each row's job name and description joined by "|". Each row
     * view is built fresh by passing no view to reuse.
     */
    private static void assertRows(ListView list, String... rows) {
        ListAdapter adapter = list.getAdapter();
        assertEquals(rows.length, adapter.getCount());
        for (int i = 0; i < rows.length; i++) {
            View row = adapter.getView(i, null, list);
            assertEquals(rows[i], ((TextView) row.findViewById(R.id.jobname)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.jobdesc)).getText());
        }
    }
}
