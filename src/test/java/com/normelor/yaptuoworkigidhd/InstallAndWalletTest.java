/*
 * Covers the paid app-install offers and the wallet sync. The install test goes from the offer
 * list to the store intent and the scheduled MyJobService job, then installs the package, sends
 * the package-added broadcast and runs the job by hand with the intent the offer screen started.
 * It checks that the credit lands once, on the backend and in the stored balance. The wallet test
 * runs the UpdateWallet service that sign-in starts and checks that it stores the server's
 * balance.
 */
package com.normelor.yaptuoworkigidhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.normelor.yaptuoworkigidhd.activity.GeneralInstallTaskActivity;
import com.normelor.yaptuoworkigidhd.utils.MyJobService;
import com.normelor.yaptuoworkigidhd.utils.UpdateWallet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class InstallAndWalletTest extends AppTest {

    /** A tapped offer opens its store link (extra link parameters aside); its install and the scheduled job credit the amount once. */
    @Test
    public void installedOfferIsCreditedOnce() {
        signIn(EMAIL);
        // The link carries extra query parameters, yet the tap must still record just the id value
        // as the clicked package and open the full link unchanged.
        String link = "https://play.google.com/store/apps/details?id=org.example.wordgarden&hl=en&gl=US";
        backend.catalog().getAsJsonArray("offers").get(0).getAsJsonObject().addProperty("link", link);
        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        // Clears earlier services, so the next one taken is the MyJobService intent that the offer
        // screen starts.
        shadowApp.clearStartedServices();
        GeneralInstallTaskActivity screen = start(GeneralInstallTaskActivity.class);
        Intent messenger = shadowApp.getNextStartedService();
        assertEquals(MyJobService.class.getName(), messenger.getComponent().getClassName());
        RecyclerView offers = screen.findViewById(R.id.rv_app_installation);
        // Moves the clock in 20 ms steps until both offer rows are laid out.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return offers.getChildCount() == 2;
        });
        assertEquals("Word Garden", ((TextView) offers.getChildAt(0).findViewById(R.id.tv_more_money_app_title)).getText().toString());
        assertEquals("25 Points", ((TextView) offers.getChildAt(0).findViewById(R.id.tv_more_money_app_credits)).getText().toString());

        // With the second offer's package already installed, tapping it only shows a toast; the
        // intents are cleared first so the null check proves no store page opened.
        install("org.example.bustimes");
        shadowApp.clearNextStartedActivities();
        offers.getChildAt(1).performClick();
        assertEquals("You have already installed this app", ShadowToast.getTextOfLatestToast());
        assertNull(shadowApp.getNextStartedActivity());

        offers.getChildAt(0).performClick();
        Intent store = shadowApp.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(link, store.getDataString());
        assertEquals("org.example.wordgarden", GeneralInstallTaskActivity.clickedPackageName);
        // The tap on the first offer schedules exactly one pending job, for MyJobService.
        List<JobInfo> jobs = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(MyJobService.class.getName(), jobs.get(0).getService().getClassName());

        install("org.example.wordgarden");
        // The broadcast is sent after the package is installed, so anything the app checks on
        // receiving it finds the package present.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.wordgarden")));
        shadowOf(Looper.getMainLooper()).idle();
        // The service is built from the intent captured earlier, so the job gets the same extras
        // the offer screen gave it.
        MyJobService job = Robolectric.buildService(MyJobService.class, messenger).create().startCommand(0, 1).get();
        assertTrue(job.onStartJob(null));
        await(() -> "25".equals(prefs.getVelue_fromSharedPreferences("balance", "str")));
        assertEquals(25, backend.user(EMAIL).balance);

        // A second run returns false and the balance stays at 25, so the install is credited once.
        assertFalse(job.onStartJob(null));
        assertEquals(25, backend.user(EMAIL).balance);
    }

    /** The wallet sync started at sign-in stores the server's balance. */
    @Test
    public void walletSyncStoresTheServerBalance() {
        signIn(EMAIL);
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateWallet.class.getName(), sync.getComponent().getClassName());
        // The balance changes after sign-in, so the stored "340" can only come from this sync.
        backend.user(EMAIL).balance = 340;
        Robolectric.buildService(UpdateWallet.class, sync).create().startCommand(0, 1);
        await(() -> "340".equals(prefs.getVelue_fromSharedPreferences("balance", "str")));
    }
}
