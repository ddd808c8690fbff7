/*
 * Drives the login screen against the fake backend held by AppTest. Each test edits backend.user()
 * or backend.catalog() first, so the reply carries the case under test: a missing ads list, a
 * deactivated status, a compulsory mobile field or a minimum version. The test then types into the
 * email field and taps login through type(). It checks the shared preferences, the Application's
 * static lists, the dialog message or the activity started next. Replies come back asynchronously,
 * so most checks follow an await() on a visible effect.
 */
package com.normelor.yaptuoworkigidhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.normelor.yaptuoworkigidhd.activity.DashboardActivity;
import com.normelor.yaptuoworkigidhd.activity.FullScreenActivity;
import com.normelor.yaptuoworkigidhd.activity.LoginActivity;
import com.normelor.yaptuoworkigidhd.utils.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginActivityTest extends AppTest {

    @Test
    public void signInStoresTheProfileAndOpensHome() {
        // signIn() returns the dashboard it opened, so the top bar checked at the end is the one
        // that screen filled from the stored balance.
        DashboardActivity home = signIn(EMAIL);

        String id = backend.user(EMAIL).id;
        // The server's user id must reach the preferences unchanged under the key "id".
        assertEquals(id, prefs.getVelue_fromSharedPreferences("id", "str"));
        // The balance is stored as text, so the number is turned into a string the same way before
        // comparing.
        assertEquals("" + backend.user(EMAIL).balance, prefs.getVelue_fromSharedPreferences("balance", "str"));
        // The menu list is filled from the sign-in reply; nine entries is the count the catalog
        // yields.
        assertEquals(9, Application.mMENULIST.size());
        assertFalse(Application.adsItemBanner.isEmpty());
        // The top bar shows exactly the stored balance string, not a reformatted number.
        assertEquals(prefs.getVelue_fromSharedPreferences("balance", "str"),
                ((TextView) home.findViewById(R.id.act_topbar_txt_point)).getText().toString());
    }

    /** A reply without the promoted apps still opens home; the account's password is not kept on the device. */
    @Test
    public void signInWithoutAdsOpensHomeAndKeepsNoPassword() {
        // The first sign-in runs with the ads list present, so the second one proves a reply
        // without it empties the promoted list instead of keeping the old entries.
        signIn(EMAIL);
        // A non-empty server password means a stored copy would show up in the preferences check
        // below.
        backend.user(EMAIL).password = "s3cret";
        backend.catalog().remove("ads");
        signIn(EMAIL);
        assertTrue(Application.fullAddScreenArrayList.isEmpty());
        // The password key holds the empty string after sign-in, never the server's value.
        assertEquals("", prefs.getVelue_fromSharedPreferences("password", "str"));
    }

    /** With custom_ads_status "1" sign-in opens the promoted apps grid (an app without an icon too); a tap opens the app link, skip opens home. */
    @Test
    public void promotedAppsGridOpensLinksAndSkipsToHome() {
        backend.catalog().addProperty("custom_ads_status", "1");
        // Blanking the first app's icon makes the grid render a row that has no image to load.
        backend.catalog().getAsJsonArray("ads").get(0).getAsJsonObject().addProperty("app_icon", "");
        LoginActivity login = openLogin();
        type(login, EMAIL);
        // Login finishing is the sign that sign-in succeeded and handed over to the next screen.
        await(login::isFinishing);
        FullScreenActivity full = startNext(FullScreenActivity.class);
        GridView grid = full.findViewById(R.id.gridView);
        // The adapter fills the grid after the activity starts, so its rows are awaited before
        // counting them.
        await(() -> grid.getChildCount() > 0);

        JsonArray ads = backend.catalog().getAsJsonArray("ads");
        assertEquals(ads.size(), grid.getChildCount());
        // Rows keep the catalog order: row i shows the name of ads entry i.
        for (int i = 0; i < ads.size(); i++) {
            assertEquals(ads.get(i).getAsJsonObject().get("app_name").getAsString(),
                    ((TextView) grid.getChildAt(i).findViewById(R.id.txtAppName)).getText().toString());
        }
        // Tapping the second row checks that the link comes from the tapped entry and not always
        // from the first.
        grid.getChildAt(1).findViewById(R.id.linearLayout).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(ads.get(1).getAsJsonObject().get("app_link").getAsString(), open.getDataString());

        // Skip both starts the dashboard and finishes the promoted screen, so back does not return
        // to it.
        full.findViewById(R.id.txtSkipAds).performClick();
        startNext(DashboardActivity.class);
        assertTrue(full.isFinishing());
    }

    /** Sign-in's input checks: empty field, bad email, and (with mobile sign-in) a short number. */
    @Test
    public void invalidInputShowsItsMessage() {
        LoginActivity login = openLogin();
        // A single space counts as an empty field and gets reg_msg1, so the input is judged after
        // trimming, not by its raw length.
        type(login, " ");
        assertEquals(login.getString(R.string.reg_msg1), dialogMessage());
        // The address has an @ but no dot in the domain, which the email check rejects with
        // reg_msg3.
        type(login, "user@example");
        assertEquals(login.getString(R.string.reg_msg3), dialogMessage());

        // With isCompulsory set to "mobile", the same field is validated as a phone number instead
        // of an email.
        backend.catalog().addProperty("isCompulsory", "mobile");
        LoginActivity mobile = start(LoginActivity.class);
        // The new LoginActivity stores the flag from its own catalog call; typing before that
        // would still run the email check.
        await(() -> prefs.getVelue_fromSharedPreferences(Constant.isCompulsory, "str").equals("mobile"));
        // Nine digits is too short for the mobile check and gets reg_msg4.
        type(mobile, "987654321");
        assertEquals(login.getString(R.string.reg_msg4), dialogMessage());
        // No user exists under the number afterwards, so the refused input never reached the
        // backend.
        assertNull(backend.user("987654321"));
        assertFalse(mobile.isFinishing());
    }

    /** A deactivated user gets the server's message; a too old version gets the update dialog. */
    @Test
    public void refusedSignInShowsServerMessageOrUpdateDialog() {
        // The first sign-in creates the user on the backend, so the status can then be changed on
        // an existing account.
        signIn(EMAIL);
        backend.user(EMAIL).status = "deactive";
        LoginActivity login = openLogin();
        type(login, EMAIL);
        // The dialog text comes straight from the server's reply for a deactivated user.
        await(() -> dialogMessage().equals("Your account is deactivated, please contact support"));

        // Raising min_version_code on the catalog makes the next attempt show the update dialog
        // instead of signing in.
        backend.catalog().addProperty("min_version_code", 8);
        login.findViewById(R.id.act_login_btn_login).performClick();
        await(() -> dialogMessage().equals("Update the App"));
        // Both refusals keep the login screen open.
        assertFalse(login.isFinishing());
    }

    /** With READ_PHONE_STATE granted, opening the login screen stores the device id. */
    @Test
    public void grantedPhonePermissionStoresDeviceId() {
        // The permission has to be granted before the activity starts, because the device id is
        // read while the login screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        start(LoginActivity.class);
        assertEquals("356938035643809", prefs.getVelue_fromSharedPreferences("imei_no", "str"));
    }

    /**
     * Fills the email field and taps login, the one path every test uses to submit input.
     */
    private static void type(LoginActivity login, String text) {
        ((TextView) login.findViewById(R.id.act_login_edt_email)).setText(text);
        login.findViewById(R.id.act_login_btn_login).performClick();
    }
}
