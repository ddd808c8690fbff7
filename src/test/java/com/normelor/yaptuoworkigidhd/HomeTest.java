/*
 * Checks the home screen and the task menu: the balance on home, where each control leads, the
 * order and names of the menu rows, refusal for a blocked user, the Wi-Fi notice and banner
 * rotation. Routing is checked through Robolectric's queue of started intents, which startNext and
 * assertRouted each take one intent from. The catalog, the user and the stored preferences are
 * changed before or between screen starts, so each screen reads the state the test has just set.
 */
package com.normelor.yaptuoworkigidhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.normelor.yaptuoworkigidhd.activity.DashboardActivity;
import com.normelor.yaptuoworkigidhd.activity.GeneralInstallTaskActivity;
import com.normelor.yaptuoworkigidhd.activity.NetworkActivity;
import com.normelor.yaptuoworkigidhd.activity.SupportActivity;
import com.normelor.yaptuoworkigidhd.activity.TaskActivity;
import com.normelor.yaptuoworkigidhd.activity.TransferListActivity;
import com.normelor.yaptuoworkigidhd.activity.UploadScreenListActivity;
import com.normelor.yaptuoworkigidhd.activity.YoutubeActivity;
import com.normelor.yaptuoworkigidhd.utils.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

public class HomeTest extends AppTest {

    /** Home shows the balance and each control starts its screen. */
    @Test
    public void homeShowsBalanceAndOpensEachScreen() {
        DashboardActivity home = signIn(EMAIL);
        assertEquals("" + backend.user(EMAIL).balance,
                ((TextView) home.findViewById(R.id.act_topbar_txt_point)).getText().toString());

        // Each click is followed by startNext, which takes the intent just started and checks its
        // screen before the next click adds another one.
        home.findViewById(R.id.act_dashboard_btn_task).performClick();
        startNext(TaskActivity.class);
        home.findViewById(R.id.act_dashboard_btn_team).performClick();
        startNext(NetworkActivity.class);
        home.findViewById(R.id.act_dashboard_btn_redeem).performClick();
        // The redeem button also passes the redeem string as the "title" extra.
        assertEquals(home.getString(R.string.redeem), startNext(TransferListActivity.class).getIntent().getStringExtra("title"));
        home.findViewById(R.id.act_dashboard_btn_support).performClick();
        startNext(SupportActivity.class);
    }

    /** Rows follow R.array.menu with the server's names; taps route; a blocked user is refused. */
    @Test
    public void taskMenuListsInResourceOrderAndRoutes() {
        // The server menu is reversed, so rows in R.array.menu order prove that the order comes
        // from the resource and not from the reply.
        JsonArray menu = backend.catalog().getAsJsonArray("menu");
        JsonArray reversed = new JsonArray();
        for (int i = menu.size() - 1; i >= 0; i--) {
            reversed.add(menu.get(i));
        }
        backend.catalog().add("menu", reversed);
        signIn(EMAIL);
        TaskActivity task = start(TaskActivity.class);
        RecyclerView rows = task.findViewById(R.id.act_task_recycleView);

        String[] order = task.getResources().getStringArray(R.array.menu);
        assertEquals(order.length, rows.getAdapter().getItemCount());
        for (int i = 0; i < order.length; i++) {
            // Each row's label is the server's "name" for the resource key at that position.
            assertEquals(name(order[i]), ((TextView) row(rows, i).findViewById(R.id.task_row_txt_task1)).getText().toString());
        }
        List<String> keys = Arrays.asList(order);
        row(rows, keys.indexOf("task_googleapp_install")).performClick();
        assertRouted(GeneralInstallTaskActivity.class, name("task_googleapp_install"));
        row(rows, keys.indexOf("general_app_4_screenshot")).performClick();
        assertRouted(UploadScreenListActivity.class, name("general_app_4_screenshot"));
        row(rows, keys.indexOf("youtube")).performClick();
        assertRouted(YoutubeActivity.class, name("youtube"));

        // The block is stored straight into preferences, where the menu reads it on the next tap.
        prefs.storeValue_inSharedPrefereces("block_status", "block");
        // Clears the intents left over from earlier taps, so the null check below sees only what
        // the blocked tap started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        row(rows, keys.indexOf("youtube")).performClick();
        assertEquals(task.getString(R.string.u_r_block_contact_support), dialogMessage());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** On Wi-Fi with wifi_status "1" from sign-in, the notice's OK reports the Wi-Fi status to the server. */
    @Test
    public void wifiNoticeReportsWifiStatus() {
        // The second sign-in's reply carries wifi_status "1" to the app; resetting it to "0"
        // afterwards means the final wait passes only if the notice sends the status again.
        signIn(EMAIL);
        backend.user(EMAIL).wifiStatus = "1";
        signIn(EMAIL);
        backend.user(EMAIL).wifiStatus = "0";
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Turns on Wi-Fi, which AppTest leaves disconnected by default.
        shadowOf(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)).setConnectionStatus(NetworkInfo.State.CONNECTED);

        start(TaskActivity.class);
        // The notice shows the wifi_msg from the catalog's login reply.
        assertEquals(backend.catalog().getAsJsonObject("login").get("wifi_msg").getAsString(), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "1".equals(backend.user(EMAIL).wifiStatus));
    }

    /** Each screen's banner takes the unit at lastAdShowID, which moves on and wraps; none while wifi_status is "1". */
    @Test
    public void bannersRotateThroughTheSignInList() {
        signIn(EMAIL);
        // The first screen takes the first unit and moves the index to 1; the second takes the
        // next unit and wraps the index to 0, so the rotation covers two units.
        assertEquals("banner-unit-1", banner(start(TaskActivity.class)));
        assertEquals(1, Constant.lastAdShowID);
        assertEquals("banner-unit-2", banner(start(NetworkActivity.class)));
        assertEquals(0, Constant.lastAdShowID);
        assertEquals("banner-unit-1", banner(start(SupportActivity.class)));

        // With wifi_status "1" stored, no banner is added and the index stays at the 1 left by the
        // previous screen.
        prefs.storeValue_inSharedPrefereces("wifi_status", "1");
        assertNull(banner(start(TaskActivity.class)));
        assertEquals(1, Constant.lastAdShowID);
    }

    /**
     * Gives the server's display name for a menu key, or null if the catalog has no entry for it.
     */
    private String name(String menu) {
        for (JsonElement item : backend.catalog().getAsJsonArray("menu")) {
            JsonObject entry = item.getAsJsonObject();
            if (entry.get("menu").getAsString().equals(menu)) {
                return entry.get("name").getAsString();
            }
        }
        return null;
    }

    private static View row(RecyclerView rows, int position) {
        // Scrolls and runs the looper so the row is laid out and bound before its view holder is
        // looked up; the click goes to the row's inner layout.
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.task_row_linear_task);
    }

    private static void assertRouted(Class<? extends Activity> screen, String title) {
        // Takes the next started intent and checks both its screen and its "title" extra.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(title, next.getStringExtra("title"));
    }

    private static String banner(Activity screen) {
        // Returns the unit id of the first AdView in the bottom bar, or null if the bar has none.
        ViewGroup bottom = screen.findViewById(R.id.act_task_linear_bottom);
        for (int i = 0; i < bottom.getChildCount(); i++) {
            if (bottom.getChildAt(i) instanceof AdView) {
                return ((AdView) bottom.getChildAt(i)).getAdUnitId();
            }
        }
        return null;
    }
}
