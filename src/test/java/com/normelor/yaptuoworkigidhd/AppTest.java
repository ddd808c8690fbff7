package com.normelor.yaptuoworkigidhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.normelor.yaptuoworkigidhd.activity.DashboardActivity;
import com.normelor.yaptuoworkigidhd.activity.LoginActivity;
import com.normelor.yaptuoworkigidhd.backend.Backend;
import com.normelor.yaptuoworkigidhd.utils.Constant;
import com.normelor.yaptuoworkigidhd.utils.Preferences;
import com.normelor.yaptuoworkigidhd.webservice.ApiHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

/**
 * Shared set-up of the job tests: the backend stand-in on a free port, the app pointed at it, and
 * helpers that drive the real screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String EMAIL = "user@example.org";

    protected Backend backend;
    protected Context app;
    protected Preferences prefs;

    @Before
    public void startBackend() {
        backend = Backend.start(0);
        Constant.BASE_URL = backend.baseUrl();
        Application.mMENULIST.clear();
        Application.adsItemBanner.clear();
        Application.adsItemFull.clear();
        Application.fullAddScreenArrayList.clear();
        Constant.lastAdShowID = 0;
        Constant.lastFullAdShowID = 0;
        app = RuntimeEnvironment.getApplication();
        prefs = new Preferences(app);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * A device names its networks "MOBILE" and "WIFI"; Robolectric's default entries have no type
     * name, which the app's checkNetwork reads. Mobile data is connected, Wi-Fi is not.
     */
    protected static void nameNetworks(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    /** Starts a screen as the system would, on this host's named networks. */
    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        return open(screen, intent).get();
    }

    /** The same, keeping the controller that can later leave the screen. */
    protected <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        nameNetworks(controller.get());
        return controller.setup();
    }

    protected <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(app, screen));
    }

    /** Starts the screen that the app asked for last, checking that it is the expected one. */
    protected <T extends Activity> T startNext(Class<T> screen) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(screen, next);
    }

    /** Runs the main looper until the condition holds, as server replies land on it. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper until no server call is on its way, so every reply has landed. */
    protected static void awaitCalls() {
        OkHttpClient client = ReflectionHelpers.getStaticField(ApiHandler.class, "client");
        await(() -> client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Text of the dialog shown last, or "" if none is showing. */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return "";
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Installs a package on this device, as a store install would. */
    protected void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Opens the launcher and waits for the server settings that pick the input kind. */
    protected LoginActivity openLogin() {
        LoginActivity login = start(LoginActivity.class);
        await(() -> !prefs.getVelue_fromSharedPreferences(Constant.isCompulsory, "str").isEmpty());
        return login;
    }

    /** Signs in through the login screen and returns the home screen it opens. */
    protected DashboardActivity signIn(String login) {
        LoginActivity screen = openLogin();
        ((TextView) screen.findViewById(R.id.act_login_edt_email)).setText(login);
        screen.findViewById(R.id.act_login_btn_login).performClick();
        await(screen::isFinishing);
        return startNext(DashboardActivity.class);
    }
}
