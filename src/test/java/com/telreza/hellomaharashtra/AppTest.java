package com.telreza.hellomaharashtra;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import standin.ServiceStandIn;

/** Base of the tests: the service stand-in, a phone's device id, and waiting for the app's tasks. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String DEVICE_ID = "356938035643809";
    /** What the app sends as imei: the device id with "0" appended. */
    protected static final String IMEI = DEVICE_ID + "0";

    protected ServiceStandIn service;
    protected Application app;

    @Before
    public void startService() throws Exception {
        service = ServiceStandIn.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
    }

    @After
    public void stopService() {
        service.stop();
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
}
