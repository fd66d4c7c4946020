package com.telreza.hellomaharashtra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telreza.hellomaharashtra.activity.BusinessmanTypeActivity;
import com.telreza.hellomaharashtra.activity.CallSoap;
import com.telreza.hellomaharashtra.activity.HomeScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.ServiceStandIn;

/** Base of the tests: the service stand-in, a phone's device id, waiting for the app's tasks, and the steps the tests share. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String DEVICE_ID = "356938035643809";
    /** What the app sends as imei: the device id with "0" appended. */
    protected static final String IMEI = DEVICE_ID + "0";

    protected ServiceStandIn service;
    protected Application app;
    /** What the app's worker threads threw uncaught: on a phone, each of them ends the app. */
    private final List<Throwable> crashes = new CopyOnWriteArrayList<>();
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void startService() throws Exception {
        handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        service = ServiceStandIn.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
    }

    @After
    public void stopService() throws InterruptedException {
        tasksDone();
        Thread.sleep(100);
        Thread.setDefaultUncaughtExceptionHandler(handler);
        service.stop();
        if (!crashes.isEmpty()) {
            throw new AssertionError("a worker thread crashed", crashes.get(0));
        }
    }

    protected SharedPreferences prefs() {
        return app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
    }

    /** Runs the main looper (where the tasks' results arrive) until the condition holds, 20 s at most. */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the tasks started with execute() so far have ended, then runs their results on the main looper. */
    protected void tasksDone() throws InterruptedException {
        backgroundDone();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the background work of the tasks started with execute() so far has ended; their results are not run yet. */
    protected void backgroundDone() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        if (!done.await(20, TimeUnit.SECONDS)) {
            fail("tasks not ended in time");
        }
    }

    /** While a fetch runs, the list and its adapter agree that the old rows are gone (the rows change on the UI thread only). */
    protected void assertEmptiedWhileLoading(ListView list) throws InterruptedException {
        backgroundDone();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, list.getCount());
    }

    protected <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The intent of the next activity that the given one started, waiting for it. */
    protected Intent nextStarted(Activity from) {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the activity that the given one started, as the system would. */
    protected Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = nextStarted(from);
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    protected Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The preferences that registration and the home screen leave for a user of Kolhapur, Karvir, Rajarampuri. */
    protected void registeredInKarvir() {
        prefs().edit()
                .putString("MYNAME", "Asha").putString("MYMAIL", "asha@mail.test").putString("MYMOBILE", "9876543210")
                .putString("MYIMEI", IMEI).putString("MYDIST", "Kolhapur").putString("MYTAL", "Karvir")
                .putString("MYAREA", "Rajarampuri").putString("CATEGORY", "CAT_DONE").putString("BUSINESS", "BUSI")
                .commit();
    }

    /** The first download, which BusinessmanTypeActivity runs after registration. */
    protected void firstDownload() {
        registeredInKarvir();
        prefs().edit().remove("CATEGORY").commit();
        start(BusinessmanTypeActivity.class);
        waitUntil(() -> "COPY".equals(prefs().getString("voting", null)));
    }

    /** The home screen, once its first download (contacts, buses, trains) has ended. */
    protected HomeScreen homeAfterDownload() {
        HomeScreen home = start(HomeScreen.class);
        waitUntil(() -> home.findViewById(R.id.fetchbtn).isEnabled());
        return home;
    }

    /** The home screen of a user of Karvir, once its first download is over, opens the tile's screen. */
    protected Activity openTile(String tile) throws Exception {
        registeredInKarvir();
        HomeScreen home = homeAfterDownload();
        tap((GridView) home.findViewById(R.id.gridView_category), tile);
        return follow(home);
    }

    /** Taps the cell of a grid or list that shows the given text. */
    protected static void tap(AdapterView<?> view, String text) {
        for (int i = 0; i < view.getCount(); i++) {
            if (text.equals(String.valueOf(view.getItemAtPosition(i)))) {
                view.performItemClick(view.getAdapter().getView(i, null, view), i, view.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError("no cell " + text);
    }

    /** Picks a name in the given place picker (taluka_list). */
    protected static void pick(Dialog picker, String name) {
        tap((GridView) picker.findViewById(R.id.gridView_taluka), name);
    }

    /** Picks a name in the place picker (taluka_list) that is showing. */
    protected void pick(String name) {
        pick(latestDialog(), name);
    }

    /** Sets a date in the date picker that is showing (month counted from 0, as the picker does). */
    protected void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the activity's TextView with the given id. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the dialog's TextView with the given id. */
    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The message of an alert dialog. */
    protected static String message(Dialog dialog) {
        return text(dialog, android.R.id.message);
    }

    /** The app's own SOAP client (its constructor is package-private). */
    protected static CallSoap soap() throws Exception {
        Constructor<CallSoap> constructor = CallSoap.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
