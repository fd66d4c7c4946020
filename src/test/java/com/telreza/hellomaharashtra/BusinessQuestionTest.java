/*
 * Covers the question screen shown after registration: its first download of categories,
 * subcategories, picnic categories and this phone's likes into local tables, the answers Yes and
 * No, a failed download with its retry, and a download cut off at the picnic step. A finished
 * download is detected by the "voting" preference becoming "COPY". Failures come from pointing the
 * soap.url system property at a closed local port, and hold() pauses the app's serial background
 * tasks so a test can act between download steps.
 */
package com.telreza.hellomaharashtra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;

import com.telreza.hellomaharashtra.activity.BusinessmanTypeActivity;
import com.telreza.hellomaharashtra.activity.HomeScreen;
import com.telreza.hellomaharashtra.activity.InitialBusinessRegistration;
import com.telreza.hellomaharashtra.activity.MainActivity;
import com.telreza.hellomaharashtra.db.CategoryMaster;
import com.telreza.hellomaharashtra.db.LikesDb;
import com.telreza.hellomaharashtra.db.SubCategoryMaster;
import com.telreza.hellomaharashtra.db.TourCategoryMaster;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** The first download behind the businessman question, its answers and the returning user. */
public class BusinessQuestionTest extends AppTest {

    /** The preferences registration leaves before the question: no download done, no answer given. */
    private void registeredNotAsked() {
        registeredInKarvir();
        prefs().edit().remove("CATEGORY").remove("BUSINESS").commit();
    }

    private boolean downloaded() {
        return "COPY".equals(prefs().getString("voting", null));
    }

    /**
     * Collects the first column of every row as strings, empty when the query matches nothing,
     * then closes the helper before returning.
     */
    private static List<String> column(SQLiteOpenHelper helper, String sql) {
        List<String> values = new ArrayList<>();
        try (Cursor c = helper.getReadableDatabase().rawQuery(sql, null)) {
            while (c.moveToNext()) {
                values.add(c.getString(0));
            }
        }
        helper.close();
        return values;
    }

    @Test
    public void firstDownloadFillsTablesAndYesOpensFreeRegistration() throws Exception {
        registeredNotAsked();
        // a like given from this phone earlier
        soap().insertLikes("InsertContact_Details_LikesIMEI",
                "http://tempuri.org/IService/InsertContact_Details_LikesIMEI", 3, IMEI);
        BusinessmanTypeActivity question = start(BusinessmanTypeActivity.class);
        waitUntil(this::downloaded);

        List<String> categories = column(new CategoryMaster(app), "SELECT CAT_NAME FROM CategoryTable");
        // With 28 rows, Bank first and Hem Group last, the test pins the order of insertion and
        // not just the count.
        assertEquals(28, categories.size());
        assertEquals("Bank", categories.get(0));
        assertEquals("Hem Group", categories.get(27));
        assertEquals(11, column(new SubCategoryMaster(app), "SELECT SUBCAT_NAME FROM SubCategoryTable").size());
        // CAT_ID is matched as the text '1', the way the column stores it, and Bank's three
        // subcategories must come back in this order.
        assertEquals(Arrays.asList("ATM", "Co-operative Banks", "Nationalised Banks"),
                column(new SubCategoryMaster(app), "SELECT SUBCAT_NAME FROM SubCategoryTable WHERE CAT_ID = '1'"));
        List<String> picnic = column(new TourCategoryMaster(app), "SELECT CAT_NAME FROM TourTable");
        assertEquals(9, picnic.size());
        assertEquals("Forts", picnic.get(0));
        assertEquals(Arrays.asList("3"), column(new LikesDb(app), "SELECT CUST_ID FROM LikesTable"));

        question.findViewById(R.id.yes).performClick();
        assertEquals(InitialBusinessRegistration.class.getName(), nextStarted(question).getComponent().getClassName());
        // Yes also finishes the question screen, so Back does not lead to it again.
        assertTrue(question.isFinishing());
    }

    @Test
    public void noOpensHomeWhereTheLauncherThenReturns() throws Exception {
        registeredNotAsked();
        // CATEGORY is set to CAT_DONE so that No can be tapped at once, with no download to wait
        // for.
        prefs().edit().putString("CATEGORY", "CAT_DONE").commit();
        BusinessmanTypeActivity question = start(BusinessmanTypeActivity.class);
        question.findViewById(R.id.no).performClick();
        assertEquals(HomeScreen.class.getName(), nextStarted(question).getComponent().getClassName());

        // Once No has been answered, a new launch goes straight to HomeScreen and the launcher
        // finishes itself.
        Activity launcher = start(MainActivity.class);
        assertEquals(HomeScreen.class.getName(), nextStarted(launcher).getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void failedDownloadOffersTryAgain() throws Exception {
        registeredNotAsked();
        String url = System.getProperty("soap.url");
        // Port 1 on the loopback address refuses connections, so every SOAP call fails; the old
        // URL was saved first so it can be restored for the retry.
        System.setProperty("soap.url", "http://127.0.0.1:1/Service.svc");
        start(BusinessmanTypeActivity.class);
        waitUntil(() -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        AlertDialog alert = (AlertDialog) latestDialog();
        assertEquals("Please check your internet connection", message(alert));
        // The failed fetch left CategoryTable empty, so all 28 rows checked later must come from
        // the retry alone.
        assertTrue(column(new CategoryMaster(app), "SELECT * FROM CategoryTable").isEmpty());

        System.setProperty("soap.url", url);
        // The positive button retries with the restored URL, and the success also sets CATEGORY to
        // CAT_DONE.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(this::downloaded);
        assertEquals("CAT_DONE", prefs().getString("CATEGORY", null));
        assertEquals(28, column(new CategoryMaster(app), "SELECT CAT_NAME FROM CategoryTable").size());
    }

    @Test
    public void exitAfterAFailedPicnicDownloadFetchesAgainNextTime() throws Exception {
        registeredNotAsked();
        // Each hold() queues a blocking task on the serial executor, so the app's next task waits
        // behind it; releasing one gate while another is queued lets the download move on exactly
        // one step at a time.
        CountDownLatch categories = hold();
        start(BusinessmanTypeActivity.class);
        CountDownLatch subcategories = hold();
        categories.countDown();
        // The message shows the subcategory step is under way, so the picnic gate queued next
        // comes before the picnic task.
        waitUntil(() -> latestDialog().findViewById(R.id.msg2) != null
                && "Fetching SubCategory Data ...".equals(text(latestDialog(), R.id.msg2)));
        CountDownLatch picnic = hold();
        subcategories.countDown();
        waitUntil(() -> latestDialog() instanceof ProgressDialog && latestDialog().isShowing());
        String url = System.getProperty("soap.url");
        // The URL is broken while the picnic task is still held, so only that step fails and the
        // 11 subcategory rows already fetched remain.
        System.setProperty("soap.url", "http://127.0.0.1:1/Service.svc");
        picnic.countDown();
        waitUntil(() -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        assertEquals(11, column(new SubCategoryMaster(app), "SELECT * FROM SubCategoryTable").size());
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // After the alert's negative button, the URL is restored and a fresh start of the screen
        // has to fetch the picnic categories again, ending with all 9.
        System.setProperty("soap.url", url);
        start(BusinessmanTypeActivity.class);
        waitUntil(this::downloaded);
        assertEquals(9, column(new TourCategoryMaster(app), "SELECT CAT_NAME FROM TourTable").size());
    }

    /** Holds the app's background tasks started after this one until the latch is counted down. */
    private static CountDownLatch hold() {
        CountDownLatch gate = new CountDownLatch(1);
        // The gate task occupies the serial executor until it is counted down, so no task queued
        // after it, the app's included, can start before then.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                // An interrupted wait restores the interrupt flag and lets the executor move on.
                Thread.currentThread().interrupt();
            }
        });
        return gate;
    }
}
