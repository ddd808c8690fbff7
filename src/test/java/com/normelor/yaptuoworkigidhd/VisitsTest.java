/*
 * Drives the video and page task screens under Robolectric against the in-process backend. Each
 * test signs in and waits for the two-row list. It taps the first row through visit, which checks
 * the ACTION_VIEW intent, then idles the main looper 20 s and reads the outcome from the backend
 * user, the stored preferences and the screen. signIn, start, await, prefs, backend and
 * dialogMessage are inherited from AppTest.
 */
package com.normelor.yaptuoworkigidhd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.normelor.yaptuoworkigidhd.activity.FbActivity;
import com.normelor.yaptuoworkigidhd.activity.MainActivity;
import com.normelor.yaptuoworkigidhd.activity.YoutubeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class VisitsTest extends AppTest {

    /** A video tap opens the link, 20 s later the point is credited and the item reads as done. */
    @Test
    public void videoVisitCreditsItsPointOnceADay() {
        signIn(EMAIL);
        YoutubeActivity screen = start(YoutubeActivity.class);
        RecyclerView list = listed(screen, "Home Cooking Basics", "5");

        visit(screen, list, "https://video.example.org/watch?v=cook1");
        // Idling the main looper brings the 20 s wait due at once, so the confirmation request
        // goes out without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        await(() -> "Successful".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, backend.user(EMAIL).balance);
        // The credited point has to show in three places: the backend user record, the stored
        // balance preference and the top bar text; 5 is the first row's point.
        assertEquals("5", prefs.getVelue_fromSharedPreferences("balance", "str"));
        assertEquals("5", ((TextView) screen.findViewById(R.id.act_topbar_txt_point)).getText().toString());

        // The second tap waits until the confirmation's progress dialog has closed, so it starts
        // from an idle screen.
        await(() -> !screen.sProgressDialog.isShowing());
        row(list, 0).performClick();
        assertEquals("You Alredy Complete Today Task", dialogMessage());
        // The refused second tap leaves the backend balance at the 5 credited once.
        assertEquals(5, backend.user(EMAIL).balance);
    }

    /** A page tap opens the link and 20 s later credits the page's point. */
    @Test
    public void pageLikeCreditsItsPoint() {
        signIn(EMAIL);
        FbActivity screen = start(FbActivity.class);
        RecyclerView list = listed(screen, "Corner Bakery", "4");

        visit(screen, list, "https://social.example.org/cornerbakery");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        await(() -> "4".equals(prefs.getVelue_fromSharedPreferences("balance", "str")));
        assertEquals(4, backend.user(EMAIL).balance);
    }

    /** A visit confirmed with another id than the one issued is refused and credits nothing. */
    @Test
    public void visitWithAWrongIdIsNotCredited() {
        signIn(EMAIL);
        YoutubeActivity screen = start(YoutubeActivity.class);
        RecyclerView list = listed(screen, "Home Cooking Basics", "5");

        visit(screen, list, "https://video.example.org/watch?v=cook1");
        // The screen keeps the visit id from the start reply; adding 1 makes the confirmation
        // carry an id never issued for this item, so the backend answers fail and the balance
        // stays 0.
        int issued = ReflectionHelpers.getField(screen, "visit_Id");
        ReflectionHelpers.setField(screen, "visit_Id", issued + 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        await(() -> "You Alredy Complete Today Task".equals(dialogMessage()));
        assertEquals(0, backend.user(EMAIL).balance);
        assertEquals("0", prefs.getVelue_fromSharedPreferences("balance", "str"));
    }

    private RecyclerView listed(Activity screen, String firstName, String firstPoint) {
        RecyclerView list = screen.findViewById(R.id.act_task_recycleView);
        await(() -> {
            // Each poll advances the main looper by 20 ms so queued response and layout callbacks
            // can run before the row count is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.getChildCount() == 2;
        });
        assertEquals(firstName, ((TextView) row(list, 0).findViewById(R.id.txtName)).getText().toString());
        assertEquals(firstPoint, ((TextView) row(list, 0).findViewById(R.id.txtpoint)).getText().toString());
        return list;
    }

    /** Taps the first row and waits for the link the recorded visit opens. */
    private void visit(MainActivity screen, RecyclerView list, String link) {
        row(list, 0).performClick();
        // The link is checked only once the progress dialog of the visit-start request has closed.
        await(() -> !screen.sProgressDialog.isShowing());
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link, opened.getDataString());
    }

    private static android.view.View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position that has no bound holder, so
        // this expects the row to be laid out already.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
