/*
 * Covers the team list and the support screens. The team test adds a blocked member to the
 * catalog's team list and reads each row's name, coloured status span and count badge through
 * assertMember(). The support tests open SupportActivity from home through openSupport(), which
 * waits for its progress dialog to close. They pick a title from the list dialog with pickTitle()
 * and submit, then check the backend user's tickets, the toasts and the dialogs. The last test
 * puts a ticket on the backend and follows it from SupportHistoryActivity to
 * SupportAnswerActivity.
 */
package com.normelor.yaptuoworkigidhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.normelor.yaptuoworkigidhd.activity.NetworkActivity;
import com.normelor.yaptuoworkigidhd.activity.SupportActivity;
import com.normelor.yaptuoworkigidhd.activity.SupportAnswerActivity;
import com.normelor.yaptuoworkigidhd.activity.SupportHistoryActivity;
import com.normelor.yaptuoworkigidhd.utils.TextDrawable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TeamAndSupportTest extends AppTest {

    /** The team is listed with names, coloured status and count badges. */
    @Test
    public void teamListsMembersWithStatusAndBadge() {
        JsonObject blocked = new JsonObject();
        blocked.addProperty("username", "Mina");
        blocked.addProperty("block_status", "Block");
        // An empty mobile number makes the added member a row without a phone.
        blocked.addProperty("mobile_no", "");
        blocked.addProperty("total_user_count", "1");
        backend.catalog().getAsJsonArray("team").add(blocked);
        signIn(EMAIL).findViewById(R.id.act_dashboard_btn_team).performClick();
        NetworkActivity team = startNext(NetworkActivity.class);
        RecyclerView list = team.findViewById(R.id.act_task_recycleView);
        // Two members come from the catalog and the third is the one added above; rows keep that
        // order.
        await(() -> list.getChildCount() == 3);

        // Each status has its own colour: Active green, Pending the primary colour, Block red; the
        // badge shows total_user_count.
        assertMember(list.getChildAt(0), "Asha", "Active", R.color.colorGreen, "3");
        assertMember(list.getChildAt(1), "Ravi", "Pending", R.color.colorPrimary, "0");
        assertMember(list.getChildAt(2), "Mina", "Block", R.color.colorRed, "1");
    }

    private void assertMember(View row, String name, String status, int color, String count) {
        assertEquals(name, ((TextView) row.findViewById(R.id.txtName)).getText().toString());
        Spanned text = (Spanned) ((TextView) row.findViewById(R.id.txtStatus)).getText();
        // Runs of whitespace are collapsed, so the check holds however the status text is spaced
        // or broken across lines.
        assertEquals("User Task is " + status, text.toString().trim().replaceAll("\\s+", " "));
        // The first ForegroundColorSpan is taken to be the one on the status word.
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals(ContextCompat.getColor(app, color), span.getForegroundColor());
        // The coloured range must cover exactly the status word, not the whole sentence.
        assertEquals(status, text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().trim());
        // The count is drawn as a TextDrawable, so it is read from the drawable's text, not from a
        // TextView.
        assertEquals(count, ((TextDrawable) ((ImageView) row.findViewById(R.id.imgTotal)).getDrawable()).getText());
    }

    /** A picked title and a description make a ticket; the success dialog's OK opens the history. */
    @Test
    public void supportRequestCreatesTicketAndOpensHistory() {
        SupportActivity support = openSupport();
        // Position 1 in the title list is "Task not credited", the title checked on the stored
        // ticket.
        pickTitle(support, 1);
        ((TextView) support.findViewById(R.id.act_support_edt_box)).setText("My points did not arrive");
        support.findViewById(R.id.act_support_btn_request).performClick();
        // The dialog is awaited by its start, because the ticket number is assigned by the backend
        // and only known afterwards.
        await(() -> dialogMessage().startsWith("Your ticket"));

        JsonObject ticket = backend.user(EMAIL).tickets.get(0);
        assertEquals("Task not credited", ticket.get("title").getAsString());
        assertEquals("My points did not arrive", ticket.get("question").getAsString());
        assertEquals("Your ticket " + ticket.get("ticket_no").getAsString() + " has been submitted", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's work is posted to the main looper, so it has to run before the
        // history screen is started.
        shadowOf(Looper.getMainLooper()).idle();
        startNext(SupportHistoryActivity.class);
    }

    /** Ticket errors: no title, then no description, each shows its toast and sends nothing. */
    @Test
    public void supportNeedsTitleAndDescription() {
        SupportActivity support = openSupport();
        // Tapping submit with no title and no description shows only the title toast, so the title
        // check comes first.
        support.findViewById(R.id.act_support_btn_request).performClick();
        assertEquals("Please select the Title", ShadowToast.getTextOfLatestToast());

        // Once a title is picked, the empty description is what gets refused.
        pickTitle(support, 0);
        support.findViewById(R.id.act_support_btn_request).performClick();
        assertEquals("Please Enter the Description", ShadowToast.getTextOfLatestToast());
        // Neither refused submit created a ticket on the backend.
        assertTrue(backend.user(EMAIL).tickets.isEmpty());
    }

    /** The history lists the tickets; a tap opens the ticket's question, status and answer. */
    @Test
    public void supportHistoryOpensTicketAnswer() {
        signIn(EMAIL);
        JsonObject ticket = new JsonObject();
        ticket.addProperty("ticket_no", "42");
        ticket.addProperty("title", "Other");
        ticket.addProperty("question", "How do I redeem?");
        ticket.addProperty("status", "Solved");
        ticket.addProperty("question_date", "2024-05-01 10:00");
        ticket.addProperty("answer", "Open Redeem and enter your points.");
        ticket.addProperty("answer_date", "2024-05-02 09:00");
        // The ticket is added after sign-in and before the history screen opens, so the history's
        // first load includes it.
        backend.user(EMAIL).tickets.add(ticket);
        SupportHistoryActivity history = start(SupportHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.act_task_recycleView);
        await(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("42", ((TextView) row.findViewById(R.id.list_item_support_history_txt_ticket)).getText().toString());
        assertEquals("Other", ((TextView) row.findViewById(R.id.list_item_support_history_txt_title)).getText().toString());

        row.performClick();
        SupportAnswerActivity answer = startNext(SupportAnswerActivity.class);
        // The answer screen's title bar shows the ticket number.
        assertEquals("42", text(answer, R.id.act_topbar_txt_title));
        assertEquals("How do I redeem?", text(answer, R.id.txtQuestion));
        // Status "Solved" becomes the sentence "Your Query is Solved...!!!".
        assertEquals("Your Query is Solved...!!!", text(answer, R.id.txtMessage));
        assertEquals("Open Redeem and enter your points.", text(answer, R.id.txtAnswer));
    }

    private SupportActivity openSupport() {
        signIn(EMAIL).findViewById(R.id.act_dashboard_btn_support).performClick();
        SupportActivity support = startNext(SupportActivity.class);
        // Submitting while the screen is still loading its titles would race that load, so the
        // progress dialog has to close first.
        await(() -> !support.sProgressDialog.isShowing());
        return support;
    }

    /**
     * Opens the title dialog and clicks the row view the adapter builds for that position; the
     * row's own click handler makes the choice.
     */
    private static void pickTitle(SupportActivity support, int position) {
        support.findViewById(R.id.act_support_txt_title).performClick();
        ListView titles = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        titles.getAdapter().getView(position, null, titles).performClick();
    }
}
