/*
 * Exercises the redeem flow: TransferListActivity, its transfer page (TrasferFragment) and its
 * history page. openRedeem() signs in, sets the same balance on the backend and in the
 * preferences, opens redeem from home, and waits until the payout settings have loaded. It fills
 * the account id field. Tests then type points and tap transfer through transfer(), checking
 * previews, toasts, the backend user's balance and transfers, and the history list. Payout
 * settings land in static fields of TransferListActivity, and the pager's page index shows which
 * tab is current.
 */
package com.normelor.yaptuoworkigidhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.normelor.yaptuoworkigidhd.activity.TransferListActivity;
import com.normelor.yaptuoworkigidhd.backend.User;
import com.normelor.yaptuoworkigidhd.fragment.MainFragment;
import com.normelor.yaptuoworkigidhd.fragment.TrasferFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class RedeemTest extends AppTest {

    /** Payout settings load, points preview amount and charge, barcode upload verifies, a transfer lands in the history. */
    @Test
    public void transferLowersBalanceAndShowsInHistory() {
        TransferListActivity redeem = openRedeem(10000);
        // These static fields hold the first payout's name and limits as loaded from the catalog;
        // the limit tests below depend on 100 and 5000.
        assertEquals("Bank Transfer", TransferListActivity.name);
        assertEquals(100, TransferListActivity.min_point);
        assertEquals(5000, TransferListActivity.max_point);
        ((TextView) redeem.findViewById(R.id.etPoint)).setText("500");
        // With 500 points typed, the preview shows 4.9 INR paid out and 0.1 INR charged, 5.0 INR
        // before the charge.
        assertEquals("Final amount are 4.9 INR", text(redeem, R.id.txtFinalAmount));
        assertEquals("Final charges are 0.1 INR", text(redeem, R.id.txtFinalCharge));

        redeem.findViewById(R.id.lblPhotoName).performClick();
        Intent picker = shadowOf(redeem).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // PickedImage answers the gallery request with a real JPEG, so the page can load and show
        // it.
        shadowOf(redeem).receiveResult(picker, Activity.RESULT_OK, PickedImage.pick());
        TrasferFragment page = transferPage(redeem);
        // The page shows a progress dialog while it handles the picked image; uploading before it
        // closes would race that work.
        await(() -> !page.sProgressDialog.isShowing());
        redeem.findViewById(R.id.imageViewUpload).performClick();
        await(() -> dialogMessage().equals("Barcode uploaded"));
        // The backend marks the barcode as uploaded with status "1".
        assertEquals("1", backend.user(EMAIL).barcodeStatus);
        // Once the status is "1", tapping the photo field again shows a dialog instead of opening
        // the picker.
        redeem.findViewById(R.id.lblPhotoName).performClick();
        assertEquals("Barcode already uploaded", dialogMessage());

        redeem.findViewById(R.id.btnTransfer).performClick();
        // After a transfer succeeds the pager moves to page 1, the history.
        await(() -> TransferListActivity.viewPager.getCurrentItem() == 1);
        // 10000 minus the 500 points transferred leaves 9500 on the server.
        assertEquals(9500, backend.user(EMAIL).balance);
        RecyclerView history = redeem.findViewById(R.id.act_task_recycleView);
        await(() -> history.getChildCount() == 1);
        View row = history.getChildAt(0);
        assertEquals("500 Points", ((TextView) row.findViewById(R.id.list_item_transfer_history_txt_point)).getText().toString());
        assertEquals("4.9 INR", ((TextView) row.findViewById(R.id.list_item_transfer_history_txt_amount)).getText().toString());
    }

    /** Redeem errors: above the balance, above max_point and below min_point each toast and send nothing. */
    @Test
    public void transferChecksBalanceAndLimits() {
        // Each case below stays under the 10000 balance except the first, so the toasts show the
        // order of the checks.
        TransferListActivity redeem = openRedeem(10000);
        // 20000 is above both the balance and max_point; the credit toast shows the balance check
        // runs first.
        transfer(redeem, "20000");
        assertEquals("You Don't Have a enough credit in your wallet.", ShadowToast.getTextOfLatestToast());
        // 6000 is within the balance but above max_point 5000.
        transfer(redeem, "6000");
        assertEquals("Maximum Transfer Points is: 5000", ShadowToast.getTextOfLatestToast());
        // 50 is below min_point 100.
        transfer(redeem, "50");
        assertEquals("Minimum Transfer Points is: 100", ShadowToast.getTextOfLatestToast());

        User user = backend.user(EMAIL);
        assertTrue(user.transfers.isEmpty());
        // None of the three attempts reached the backend: no transfer recorded and the balance
        // unchanged.
        assertEquals(10000, user.balance);
    }

    /** With self/referral on: a tap, also a repeated one, selects its option, shows its note and applies its coin check. */
    @Test
    public void selfAndReferralTapsSelectTheirOption() {
        // Setting isSelfReferral to "1" on the first payout shows the self and referral options on
        // the transfer page.
        backend.catalog().getAsJsonArray("payouts").get(0).getAsJsonObject().addProperty("isSelfReferral", "1");
        TransferListActivity redeem = openRedeem(10000);
        // The taps switch option, repeat an option and switch back, so a repeated tap must keep
        // its selection rather than toggle it off.
        int[] taps = {R.id.fragment_transfer_point_linear_referral, R.id.fragment_transfer_point_linear_my_point,
                R.id.fragment_transfer_point_linear_my_point, R.id.fragment_transfer_point_linear_referral};
        for (int tap : taps) {
            redeem.findViewById(tap).performClick();
            boolean self = tap == R.id.fragment_transfer_point_linear_my_point;
            assertEquals(self ? View.VISIBLE : View.GONE, redeem.findViewById(R.id.txtSelf).getVisibility());
            assertEquals(self ? View.GONE : View.VISIBLE, redeem.findViewById(R.id.txtReferral).getVisibility());
            // 500 points within the balance and limits still fails, because the selected option's
            // own coin total is checked; the toast names the option that is selected.
            transfer(redeem, "500");
            assertEquals("you have insufficient " + (self ? "Self" : "Referral") + " Points", ShadowToast.getTextOfLatestToast());
        }
        assertTrue(backend.user(EMAIL).transfers.isEmpty());
    }

    /** Leaving redeem while its history call is on its way, which then drops, closes the page quietly. */
    @Test
    public void leavingBeforeTheHistoryReplyIsQuiet() {
        signIn(EMAIL);
        // The history call is held back and then dropped, so its reply never arrives while the
        // page still exists.
        backend.held = "domesticTransferHistory";
        backend.drop = true;
        ActivityController<TransferListActivity> redeem = open(TransferListActivity.class, new Intent(app, TransferListActivity.class));
        await(() -> redeem.get().findViewById(R.id.act_task_recycleView) != null);
        // The fragment at index 1 is the history page, the one that started the held call.
        MainFragment history = (MainFragment) redeem.get().getSupportFragmentManager().getFragments().get(1);
        // The activity goes through pause, stop and destroy before the call is released, so the
        // failure arrives after the page is gone.
        redeem.pause().stop().destroy();
        backend.release.countDown();
        awaitCalls();
        // The page's progress dialog is closed rather than left showing after the dropped reply.
        assertFalse(history.sProgressDialog.isShowing());
    }

    /** Signs in with this balance on the server and as the app stores it, and opens redeem from home. */
    private TransferListActivity openRedeem(int balance) {
        // The redeem button is looked up on the dashboard right after sign-in and tapped only once
        // the balance is set.
        View home = signIn(EMAIL).findViewById(R.id.act_dashboard_btn_redeem);
        backend.user(EMAIL).balance = balance;
        // The balance is written both on the server and in the app's preferences, because the
        // transfer checks and the server each read their own copy.
        prefs.storeValue_inSharedPrefereces("balance", "" + balance);
        home.performClick();
        TransferListActivity redeem = startNext(TransferListActivity.class);
        // "Barcode Need to Verify" shows once the payout settings are loaded; the text view itself
        // exists only after the transfer page's view is built.
        await(() -> redeem.findViewById(R.id.txtPhotoName) != null
                && text(redeem, R.id.txtPhotoName).equals("Barcode Need to Verify"));
        ((TextView) redeem.findViewById(R.id.etId)).setText("9000000001");
        return redeem;
    }

    /**
     * Types the points and taps transfer; the result is read from toasts, the backend or the
     * history.
     */
    private static void transfer(TransferListActivity redeem, String points) {
        ((TextView) redeem.findViewById(R.id.etPoint)).setText(points);
        redeem.findViewById(R.id.btnTransfer).performClick();
    }

    private static TrasferFragment transferPage(TransferListActivity redeem) {
        // The page is found by type because the fragment manager's order is not assumed.
        for (Fragment fragment : redeem.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TrasferFragment) {
                return (TrasferFragment) fragment;
            }
        }
        throw new AssertionError("no transfer page");
    }
}
