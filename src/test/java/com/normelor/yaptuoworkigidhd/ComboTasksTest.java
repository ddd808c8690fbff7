/*
 * Drives the daily combo screens (colour quiz, emoji quiz, logo quiz and spin) and checks the
 * balance after each credit in three places: on the backend, in the stored preferences and in the
 * top bar. Each test signs in through AppTest and changes the backend catalog or user before it
 * opens the screens that read them. It then waits on the main looper for the replies. Expected
 * totals and rewards come from the catalog's "tasks" entries through tile, total and reward, so
 * changing the catalog changes the expectations too. The simulated clock is moved forward to get
 * past the 15 s lock on the choose button and the 5 s logo check.
 */
package com.normelor.yaptuoworkigidhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.normelor.yaptuoworkigidhd.activity.ColorQuizActivity;
import com.normelor.yaptuoworkigidhd.activity.EmozisQuizActivity;
import com.normelor.yaptuoworkigidhd.activity.LogoActivity;
import com.normelor.yaptuoworkigidhd.activity.SpinActivity;
import com.normelor.yaptuoworkigidhd.activity.SwipeTaskActivity;
import com.normelor.yaptuoworkigidhd.backend.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

public class ComboTasksTest extends AppTest {

    /**
     * Index i here is the button for string resource "color" + (i + 1): if the question names the
     * text of color3, i is 2 and btnNaviBlue is clicked. Reordering this array breaks
     * rightColourCredits.
     */
    private static final int[] SWATCHES = {R.id.btnAqua, R.id.btnPink, R.id.btnNaviBlue, R.id.btnRed,
            R.id.btnSilver, R.id.btnOlive, R.id.btnPurple, R.id.btnTeal, R.id.btnGreen, R.id.btnMaroon,
            R.id.btnGrey, R.id.btnLime, R.id.btnBlue, R.id.btnYellow, R.id.btnBlack, R.id.btnPeatch};
    /**
     * Parallel to FACE_BUTTONS: the drawable FACES[i] belongs to the button FACE_BUTTONS[i].
     */
    private static final int[] FACES = {R.drawable.disappointed_but_relieved_face_1, R.drawable.face_blowing_kiss2,
            R.drawable.face_savouring_delicious_food_3, R.drawable.face_with_stuck_out_tongue_winking_eye_4,
            R.drawable.face_with_tears_of_joy_5, R.drawable.flushed_face_6, R.drawable.grimacing_face_7,
            R.drawable.grinning_face_with_smiling_eyes_8, R.drawable.hugging_face_9, R.drawable.money_mouth_face_10,
            R.drawable.neutral_face_11, R.drawable.pensive_face_12, R.drawable.smiling_face_with_heart_eyes_13,
            R.drawable.smiling_face_14, R.drawable.smirking_face_15, R.drawable.upside_down_face_16};
    private static final int[] FACE_BUTTONS = {R.id.btndisappointed_but_relieved_face_1_linear,
            R.id.btnface_blowing_kiss2_linear, R.id.btnface_savouring_delicious_food_3_linear,
            R.id.btnface_with_stuck_out_tongue_winking_eye_4_linear, R.id.btnface_with_tears_of_joy_5_linear,
            R.id.btnflushed_face_6_linear, R.id.btngrimacing_face_7_linear,
            R.id.btngrinning_face_with_smiling_eyes_8_linear, R.id.btnhugging_face_9_linear,
            R.id.btnmoney_mouth_face_10_linear, R.id.btnneutral_face_11_linear, R.id.btnpensive_face_12_linear,
            R.id.btnsmiling_face_with_heart_eyes_13_linear, R.id.btnsmiling_face_14_linear,
            R.id.btnsmirking_face_15_linear, R.id.btnupside_down_face_16_linear};
    /**
     * Maps the answer letter in a catalog question to its row, so "a" is index 0 in both OPTIONS
     * and OPTION_ROWS.
     */
    private static final List<String> OPTIONS = Arrays.asList("a", "b", "c", "d");
    private static final int[] OPTION_ROWS = {R.id.act_logomatch_linear_a, R.id.act_logomatch_linear_b,
            R.id.act_logomatch_linear_c, R.id.act_logomatch_linear_d};

    /** The gettask reply stores the counters, each tile's lock follows its own flag, a finished tile says so. */
    @Test
    public void tilesFollowTheirFlagsAndFinishedTileSaysDone() {
        signIn(EMAIL);
        // The catalog is changed after sign-in but before the tiles screen opens, so the gettask
        // reply made when that screen opens carries these flags.
        tile("emoji_quiz").addProperty("tile", "Active");
        tile("impression").addProperty("tile", "Inactive");
        // Setting today's colour-quiz count to its total makes that tile count as finished.
        backend.user(EMAIL).today.put("color_quiz", total("color_quiz"));
        SwipeTaskActivity tiles = tiles();

        // The counters are stored as strings under "today_" and "total_" plus the task key.
        assertEquals("" + total("color_quiz"), prefs.getVelue_fromSharedPreferences("today_color_quiz", "str"));
        assertEquals("" + total("spin"), prefs.getVelue_fromSharedPreferences("total_spin", "str"));
        assertEquals(View.GONE, tiles.findViewById(R.id.swipetask_img_lock_emoji).getVisibility());
        assertEquals(View.VISIBLE, tiles.findViewById(R.id.swipetask_img_lock_logo).getVisibility());
        // A finished tile shows the done dialog instead of starting its quiz.
        tiles.findViewById(R.id.swipetask_img_rel_lock_quiz).performClick();
        assertEquals(app.getString(R.string.today_task_done), dialogMessage());

        // The flags are swapped and the screen is reopened, which shows that each lock follows its
        // own flag and not a fixed layout.
        tile("emoji_quiz").addProperty("tile", "Inactive");
        tile("impression").addProperty("tile", "Active");
        tiles = tiles();
        assertEquals(View.VISIBLE, tiles.findViewById(R.id.swipetask_img_lock_emoji).getVisibility());
        assertEquals(View.GONE, tiles.findViewById(R.id.swipetask_img_lock_logo).getVisibility());
    }

    /** The colour named in the question, picked and submitted, credits the colour quiz reward. */
    @Test
    public void rightColourCredits() {
        ColorQuizActivity quiz = openTile(R.id.swipetask_img_rel_lock_quiz, ColorQuizActivity.class);
        String question = text(quiz, R.id.textQuestion);
        String prefix = app.getString(R.string.sel_color_msg1) + " ";
        // Cuts msg1 and one space from the front and msg2 and the one character before it from the
        // end, leaving only the colour name.
        String colour = question.substring(prefix.length(), question.length() - app.getString(R.string.sel_color_msg2).length() - 1);
        int swatch = -1;
        // Stops at the first "color" string that equals the name; SWATCHES then gives the matching
        // button.
        for (int i = 0; swatch == -1; i++) {
            if (colour.equals(app.getString(app.getResources().getIdentifier("color" + (i + 1), "string", app.getPackageName())))) {
                swatch = SWATCHES[i];
            }
        }
        // Read before the click, so the expected balance is this value plus the reward.
        int before = backend.user(EMAIL).balance;
        quiz.findViewById(swatch).performClick();
        submit(quiz);

        // The stored counter turning "1" shows that the credit reply has been handled, so the
        // balance checks that follow see its result.
        await(() -> "1".equals(prefs.getVelue_fromSharedPreferences("today_color_quiz", "str")));
        assertCredited(before + reward("color_quiz"), quiz);
    }

    /** The face shown, picked among the sixteen and submitted, credits the emoji quiz reward. */
    @Test
    public void rightFaceCredits() {
        EmozisQuizActivity quiz = openTile(R.id.swipetask_rel_lock_emoji, EmozisQuizActivity.class);
        ImageView shown = quiz.findViewById(R.id.btnSelectEMoogis);
        await(() -> {
            // Picasso delivers after a batch delay on the simulated clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shown.getDrawable() instanceof BitmapDrawable;
        });
        // Each face drawable is decoded and compared pixel by pixel with the shown bitmap; the
        // assert inside the loop fails if two faces match, so the pick is never ambiguous.
        Bitmap face = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        int button = -1;
        for (int i = 0; i < FACES.length; i++) {
            if (BitmapFactory.decodeResource(app.getResources(), FACES[i]).sameAs(face)) {
                assertEquals(-1, button);
                button = FACE_BUTTONS[i];
            }
        }
        int before = backend.user(EMAIL).balance;
        quiz.findViewById(button).performClick();
        submit(quiz);

        await(() -> "1".equals(prefs.getVelue_fromSharedPreferences("today_emoji_quiz", "str")));
        assertCredited(before + reward("emoji_quiz"), quiz);
    }

    /** Logo quiz: a wrong option loads the next question uncredited; the right one credits. */
    @Test
    public void logoQuizCreditsOnlyTheRightOption() {
        LogoActivity quiz = openTile(R.id.swipetask_rel_lock_logo, LogoActivity.class);
        User user = backend.user(EMAIL);
        int before = user.balance;
        String answer = shownQuestion(quiz).get("answer").getAsString();
        // Clicks the option after the right one, wrapping from d back to a, so the pick is always
        // wrong: for answer "d", (3 + 1) % 4 = 0 picks row a.
        quiz.findViewById(OPTION_ROWS[(OPTIONS.indexOf(answer) + 1) % 4]).performClick();
        checkAnswer(quiz);
        assertEquals("Your answer was wrong.", ShadowToast.getTextOfLatestToast());
        // After the wrong answer the backend moves the user to question 2; the wait also needs the
        // progress dialog gone, so the next options are on screen before they are read.
        await(() -> user.question == 2 && !quiz.sProgressDialog.isShowing());
        JsonObject next = shownQuestion(quiz);
        // The question that replaces the wrong one must be the catalog's second question.
        assertEquals(backend.catalog().getAsJsonArray("questions").get(1), next);
        // A wrong answer leaves the balance unchanged.
        assertEquals(before, user.balance);

        // This time the row for the shown question's own answer is clicked.
        quiz.findViewById(OPTION_ROWS[OPTIONS.indexOf(next.get("answer").getAsString())]).performClick();
        checkAnswer(quiz);
        await(() -> "1".equals(prefs.getVelue_fromSharedPreferences("today_impression", "str")));
        assertEquals(1, (int) user.today.get("impression"));
        assertEquals(before + reward("impression"), user.balance);
        assertEquals("" + user.balance, prefs.getVelue_fromSharedPreferences("balance", "str"));
    }

    /** Each spin credits the amount it shows, one of the spin values, until today's spins reach the total. */
    @Test
    public void spinCreditsASpinValueUntilTheTotal() {
        SpinActivity spin = openTile(R.id.swipetask_rel_lock_spin, SpinActivity.class);
        // The catalog's spin_value is a comma-separated list of the amounts a spin may show.
        List<String> values = Arrays.asList(backend.catalog().get("spin_value").getAsString().split(","));
        int balance = backend.user(EMAIL).balance;
        // One pass per allowed spin: pass i expects today's spin count to become i and the balance
        // to grow by the amount just shown.
        for (int i = 1; i <= total("spin"); i++) {
            assertFalse(spin.isFinishing());
            spin.findViewById(R.id.act_spin_btn_spin).performClick();
            // The amount is read right after the click, before the reply, so it is the value the
            // screen shows for this spin.
            String value = text(spin, R.id.act_spin_txt_value);
            assertTrue(values.contains(value));
            balance += Integer.parseInt(value);
            String today = "" + i;
            await(() -> today.equals(prefs.getVelue_fromSharedPreferences("today_spin", "str")));
            assertCredited(balance, spin);
        }
        // Once today's spins reach the total, the screen closes itself.
        assertTrue(spin.isFinishing());
    }

    /** Submitting with no pick: the colour and emoji quizzes and the logo quiz ask for a pick. */
    @Test
    public void quizzesAskForAPick() {
        signIn(EMAIL);
        // The quizzes are started directly, without the tiles screen, since only their own checks
        // matter here.
        ColorQuizActivity colour = start(ColorQuizActivity.class);
        submit(colour);
        assertEquals("Select your Ans", ShadowToast.getTextOfLatestToast());
        // Clears the toast, so the emoji check can't pass on the toast left by the colour quiz.
        ShadowToast.reset();
        EmozisQuizActivity emoji = start(EmozisQuizActivity.class);
        submit(emoji);
        assertEquals("Select your Ans", ShadowToast.getTextOfLatestToast());
        LogoActivity logo = start(LogoActivity.class);
        // OK is pressed only after the question has loaded, so the toast comes from the empty pick
        // and not from a screen still loading.
        await(() -> !logo.sProgressDialog.isShowing());
        logo.findViewById(R.id.act_logomatch_btn_ok).performClick();
        assertEquals("Please select at least one answer", ShadowToast.getTextOfLatestToast());
        // A balance of 0 shows that none of the three refused submits credited anything.
        assertEquals(0, backend.user(EMAIL).balance);
    }

    /** A blocked user's logo quiz shows the block dialog with the server's message and stores the block. */
    @Test
    public void blockedUserGetsTheBlockDialog() {
        signIn(EMAIL);
        // The block is set after sign-in, so sign-in still succeeds and the logo quiz's own
        // request is the first to see it.
        backend.user(EMAIL).blocked = true;
        LogoActivity logo = start(LogoActivity.class);
        await(() -> !logo.sProgressDialog.isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The block dialog uses its own txtMessage and txtTitle views, not android.R.id.message,
        // so dialogMessage() can't read it.
        assertEquals("Your account is blocked", ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString());
        assertEquals(app.getString(R.string.block), ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("block", prefs.getVelue_fromSharedPreferences("block_status", "str"));
    }

    /** The catalog question whose options the logo quiz shows. */
    private JsonObject shownQuestion(LogoActivity quiz) {
        // Waits until option a has text, then finds the catalog question by that text and checks
        // option d as well.
        await(() -> !text(quiz, R.id.act_logomatch_txt_a).isEmpty());
        for (JsonElement q : backend.catalog().getAsJsonArray("questions")) {
            if (q.getAsJsonObject().get("a").getAsString().equals(text(quiz, R.id.act_logomatch_txt_a))) {
                assertEquals(q.getAsJsonObject().get("d").getAsString(), text(quiz, R.id.act_logomatch_txt_d));
                return q.getAsJsonObject();
            }
        }
        // Reached only when the shown options match no catalog question.
        throw new AssertionError("no catalog question shown");
    }

    /** OK, then the 5 s verification. */
    private static void checkAnswer(LogoActivity quiz) {
        quiz.findViewById(R.id.act_logomatch_btn_ok).performClick();
        // Moves the simulated clock 5 s, past the check delay that follows OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** Waits out the 15 s lock of the choose button, then submits. */
    private static void submit(Activity quiz) {
        // Moves the simulated clock 15 s, and the assert confirms the button's lock has ended
        // before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(quiz.findViewById(R.id.chooseBtn).isEnabled());
        quiz.findViewById(R.id.chooseBtn).performClick();
    }

    /**
     * The backend balance, the stored "balance" preference and the top bar text must all equal the
     * expected value.
     */
    private void assertCredited(int balance, Activity screen) {
        assertEquals(balance, backend.user(EMAIL).balance);
        assertEquals("" + balance, prefs.getVelue_fromSharedPreferences("balance", "str"));
        assertEquals("" + balance, text(screen, R.id.act_topbar_txt_point));
    }

    private JsonObject tile(String task) {
        // Returns the catalog's own object, not a copy, which is why addProperty on it changes
        // what later replies carry.
        return backend.catalog().getAsJsonObject("tasks").getAsJsonObject(task);
    }

    private int total(String task) {
        return tile(task).get("total").getAsInt();
    }

    private int reward(String task) {
        return tile(task).get("reward").getAsInt();
    }

    private SwipeTaskActivity tiles() {
        SwipeTaskActivity tiles = start(SwipeTaskActivity.class);
        // The progress dialog closes once the gettask reply has been handled, so the locks and
        // counters are set before the test reads them.
        await(() -> !tiles.sProgressDialog.isShowing());
        return tiles;
    }

    private <T extends Activity> T openTile(int tileId, Class<T> screen) {
        // Signs in, opens the tiles, taps one tile and checks that the screen it starts is the
        // expected one.
        signIn(EMAIL);
        tiles().findViewById(tileId).performClick();
        return startNext(screen);
    }
}
