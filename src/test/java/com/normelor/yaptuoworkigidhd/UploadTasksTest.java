/*
 * Covers the two upload tasks, app review (ReviewListActivity) and four screenshots
 * (UploadScreenListActivity). Each host holds an upload page and a history page in a pager. The
 * tests install the task's app when needed and open the screen from the task menu or directly.
 * Pictures come through pick(), which answers the picker with PickedImage. They then upload,
 * confirm the success dialog with confirm(), and read the history with assertHistoryRow() and the
 * backend user's done entries. The backend's held pattern and release latch hold replies back, for
 * the tests of slow photo loads and of leaving a screen early.
 */
package com.normelor.yaptuoworkigidhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.normelor.yaptuoworkigidhd.activity.ReviewListActivity;
import com.normelor.yaptuoworkigidhd.activity.TaskActivity;
import com.normelor.yaptuoworkigidhd.activity.UploadScreenListActivity;
import com.normelor.yaptuoworkigidhd.fragment.MainFragment;
import com.normelor.yaptuoworkigidhd.fragment.ReviewHistoryFragment;
import com.normelor.yaptuoworkigidhd.fragment.ReviewScreenFragment;
import com.normelor.yaptuoworkigidhd.fragment.UploadHistoryFragment;
import com.normelor.yaptuoworkigidhd.fragment.UploadScreenFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class UploadTasksTest extends AppTest {

    /** A picked screenshot of the pending review app is uploaded and then listed in the history. */
    @Test
    public void reviewUploadIsListedInTheHistory() {
        signIn(EMAIL);
        // The picker is offered only for an installed app, so the review app is installed before
        // the screen opens.
        installFirst("review_apps");
        ReviewListActivity host = openTask("App Review", ReviewListActivity.class);
        assertEquals("App Review", ((TextView) host.findViewById(R.id.act_topbar_txt_title)).getText().toString());
        View page = page(host, ReviewScreenFragment.class);
        // The page's title arrives with the reply, so the first pending app's name is awaited.
        await(() -> text(page, R.id.txtTitle).equals("Pocket Planner"));
        assertEquals("15 Points", text(page, R.id.txtAmount));

        pick(host, page.findViewById(R.id.circleImage1));
        page.findViewById(R.id.btnUpload).performClick();
        await(() -> dialogMessage().equals("Submitted, it will be checked soon"));
        // Confirming the success dialog moves the pager to the history page.
        confirm();

        assertEquals(1, ReviewListActivity.viewPager.getCurrentItem());
        assertHistoryRow(page(host, ReviewHistoryFragment.class), "Pocket Planner", "15 Points");
        // Done entries are keyed by list name and item id; a non-empty reviews_photo means the
        // picture reached the backend.
        JsonObject done = backend.user(EMAIL).done.get("review_apps:1");
        assertFalse(done.get("reviews_photo").getAsString().isEmpty());
    }

    /** Four pictures, one a slot, are uploaded and then listed in the history. */
    @Test
    public void fourScreenshotsAreListedInTheHistory() {
        signIn(EMAIL);
        installFirst("screenshot_apps");
        UploadScreenListActivity host = openTask("Four Screenshots", UploadScreenListActivity.class);
        View page = page(host, UploadScreenFragment.class);
        await(() -> text(page, R.id.txtTitle).equals("Flash Cards"));
        assertEquals("20 Points", text(page, R.id.txtAmount));

        int[] slots = {R.id.circleImage1, R.id.circleImage2, R.id.circleImage3, R.id.circleImage4};
        // Only the first slot shows at the start; each later one is reached with the next arrow,
        // whose label counts from "Upload Screen 2".
        for (int i = 0; i < slots.length; i++) {
            if (i > 0) {
                page.findViewById(R.id.earn_activity_img_next).performClick();
                assertEquals("Upload Screen " + (i + 1), text(page, R.id.uploadscreen_txt_name));
            }
            assertEquals(View.VISIBLE, page.findViewById(slots[i]).getVisibility());
            pick(host, page.findViewById(slots[i]));
        }
        page.findViewById(R.id.btnUpload).performClick();
        await(() -> dialogMessage().equals("Submitted, it will be checked soon"));
        confirm();

        assertEquals(1, UploadScreenListActivity.viewPager.getCurrentItem());
        assertHistoryRow(page(host, UploadHistoryFragment.class), "Flash Cards", "20 Points");
        JsonObject done = backend.user(EMAIL).done.get("screenshot_apps:1");
        // All four photo fields are stored, photo_1 to photo_4, one per slot.
        for (int i = 1; i <= 4; i++) {
            assertFalse(done.get("photo_" + i).getAsString().isEmpty());
        }
    }

    /** An upload with no picture is refused on the review and on the screenshot screen. */
    @Test
    public void uploadWithoutPictureIsRefused() {
        signIn(EMAIL);
        ReviewListActivity review = start(ReviewListActivity.class);
        View reviewPage = page(review, ReviewScreenFragment.class);
        await(() -> text(reviewPage, R.id.txtTitle).equals("Pocket Planner"));
        // Without installing the app first, the upload is tapped with no picture selected.
        reviewPage.findViewById(R.id.btnUpload).performClick();
        assertEquals("Please select the Review!", ShadowToast.getTextOfLatestToast());

        UploadScreenListActivity screens = start(UploadScreenListActivity.class);
        View screensPage = page(screens, UploadScreenFragment.class);
        await(() -> text(screensPage, R.id.txtTitle).equals("Flash Cards"));
        // Both screens use the same toast text, so the toast log is reset; otherwise the review
        // screen's toast would pass the second check.
        ShadowToast.reset();
        screensPage.findViewById(R.id.btnUpload).performClick();
        assertEquals("Please select the Review!", ShadowToast.getTextOfLatestToast());

        // Neither refused upload reached the backend.
        assertTrue(backend.user(EMAIL).done.isEmpty());
    }

    /** Jobs 11 and 12: stored photos come while the screen already shows and fill their slots. */
    @Test
    public void storedPhotosLoadWhileTheScreenShows() {
        signIn(EMAIL);
        // Stored done entries with photo paths make both screens load those photos after their
        // data arrives.
        backend.user(EMAIL).done.put("review_apps:1", photos("done_review_id", "reviews_photo"));
        backend.user(EMAIL).done.put("screenshot_apps:1", photos("done_screenshot_id", "photo_1", "photo_2", "photo_3", "photo_4"));
        // Only the photo downloads are held, so titles load while the slots stay empty.
        backend.held = "img/photo.png";
        View review = page(start(ReviewListActivity.class), ReviewScreenFragment.class);
        await(() -> text(review, R.id.txtTitle).equals("Pocket Planner"));
        assertNull(photo(review, R.id.circleImage1));
        backend.release.countDown();
        await(() -> photo(review, R.id.circleImage1) != null);

        // The first latch is already released, so a new one holds the photos of the second screen.
        backend.release = new CountDownLatch(1);
        View screens = page(start(UploadScreenListActivity.class), UploadScreenFragment.class);
        await(() -> text(screens, R.id.txtTitle).equals("Flash Cards"));
        int[] slots = {R.id.circleImage1, R.id.circleImage2, R.id.circleImage3, R.id.circleImage4};
        for (int slot : slots) {
            assertNull(photo(screens, slot));
        }
        backend.release.countDown();
        for (int slot : slots) {
            await(() -> photo(screens, slot) != null);
        }
    }

    /** The picture a slot shows, or null while it shows none. */
    private static Bitmap photo(View page, int slot) {
        return ((BitmapDrawable) ((ImageView) page.findViewById(slot)).getDrawable()).getBitmap();
    }

    /** A pending item that still holds the photos of an earlier, refused upload. */
    private static JsonObject photos(String doneKey, String... photoKeys) {
        JsonObject item = new JsonObject();
        item.addProperty(doneKey, "");
        for (String key : photoKeys) {
            item.addProperty(key, "/img/photo.png");
        }
        return item;
    }

    /** Jobs 11 and 12: leaving both task screens while their calls are on their way, which then drop, closes them quietly. */
    @Test
    public void leavingBeforeTheRepliesIsQuiet() {
        signIn(EMAIL);
        // ".*" holds back the calls of both screens, and drop makes them fail once released.
        backend.held = ".*";
        backend.drop = true;
        ActivityController<ReviewListActivity> review = open(ReviewListActivity.class, new Intent(app, ReviewListActivity.class));
        ActivityController<UploadScreenListActivity> screens = open(UploadScreenListActivity.class, new Intent(app, UploadScreenListActivity.class));
        List<Fragment> pages = new ArrayList<>(review.get().getSupportFragmentManager().getFragments());
        pages.addAll(screens.get().getSupportFragmentManager().getFragments());
        // Each host holds two pages, upload and history, so four fragments are collected.
        assertEquals(4, pages.size());
        // Both screens are destroyed before the release, so every dropped reply lands on a
        // destroyed page.
        review.pause().stop().destroy();
        screens.pause().stop().destroy();
        backend.release.countDown();
        awaitCalls();
        for (Fragment page : pages) {
            // Each of the four pages is expected to be a MainFragment, whose progress dialog must
            // be closed.
            assertFalse(((MainFragment) page).sProgressDialog.isShowing());
        }
    }

    /** Installs the first app of a catalog list, as its screen only offers the picker for an installed app. */
    private void installFirst(String list) {
        // The app's package is the text after the first '=' in its review link, the query value of
        // the store link.
        String link = backend.catalog().getAsJsonArray(list).get(0).getAsJsonObject().get("app_review_link").getAsString();
        install(link.substring(link.indexOf('=') + 1));
    }

    /** Taps the task menu's row of that name and starts the screen it opens. */
    private <T extends Activity> T openTask(String name, Class<T> screen) {
        // Rows are created only after a layout pass, so the list is measured and laid out at 1080
        // by 10000 pixels, high enough for every menu row.
        RecyclerView rows = start(TaskActivity.class).findViewById(R.id.act_task_recycleView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 10000);
        // Every row with that name is tapped; startNext() then takes the screen that was started.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (text(row, R.id.task_row_txt_task1).equals(name)) {
                row.findViewById(R.id.task_row_linear_task).performClick();
            }
        }
        return startNext(screen);
    }

    private static View page(FragmentActivity host, Class<? extends Fragment> kind) {
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    /** Taps a picture slot, answers the picker with a picture, and waits until the slot shows it. */
    private void pick(Activity host, View slot) {
        ImageView image = (ImageView) slot;
        // The drawable before the tap is kept, so the wait ends only when the slot shows a new
        // one.
        Drawable before = image.getDrawable();
        slot.performClick();
        Intent picker = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK, PickedImage.pick());
        await(() -> image.getDrawable() != before);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the button, such as the pager switch.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertHistoryRow(View history, String name, String amount) {
        RecyclerView rows = history.findViewById(R.id.recycler_view1);
        // The adapter is set after the history reply, so the wait covers both a missing adapter
        // and an empty list.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        // The list is laid out at 1080 by 2000 pixels so its first row exists as a child view.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 2000);
        View row = rows.getChildAt(0);
        assertEquals(name, text(row, R.id.txtName));
        // A fresh upload is listed with status "Pending", which the row shows in the txtEmail
        // view.
        assertEquals("Pending", text(row, R.id.txtEmail));
        assertEquals(amount, text(row, R.id.txtPoint));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
