/*
 * Runs a timed emoji quiz. A random index from 0 to 15 picks one of sixteen drawables to show, the
 * player taps one of sixteen tiles whose indexes line up with that array, and the choose button
 * compares the two indexes. A right answer sends a task request to the server, and the JSON reply
 * rewrites the balance and the quiz counters kept in preferences. Five seconds after any checked
 * answer, a runnable reads those counters to close the screen, load the next question, or show a
 * done message. The tile clicks, the check and the reset all share intUserAns and intRightAns.
 */
package com.normelor.yaptuoworkigidhd.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normelor.yaptuoworkigidhd.Application;
import com.normelor.yaptuoworkigidhd.R;
import com.normelor.yaptuoworkigidhd.utils.Constant;
import com.normelor.yaptuoworkigidhd.utils.Preferences;
import com.normelor.yaptuoworkigidhd.webservice.ApiHandler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own clicks, so one onClick switch serves the back arrow, all sixteen tiles and the
 * choose button; it relies on MainActivity for the network check, the progress dialog, the message
 * popup and the Wi-Fi status string.
 */
public class EmozisQuizActivity extends MainActivity implements View.OnClickListener {

    private Context mContext;
    private TextView mTxtTitle, mTxtPoint;
    Animation animMove;
    TextView textQuestion, chooseBtn, txtRightAns;
    String strQuestion = "";
    /**
     * intUserAns is -1 until a tile is tapped, and the choose button uses that value to refuse to
     * check. Both values are indexes into imageId, so a tile counts as right only when its index
     * equals intRightAns.
     */
    int intUserAns = -1, intRightAns;
    RelativeLayout layoutSlide;
    ImageView btnSelectEMoogis;
    LinearLayout btndisappointed_but_relieved_face_1, btnface_blowing_kiss2, btnface_savouring_delicious_food_3, btnface_with_stuck_out_tongue_winking_eye_4, btnface_with_tears_of_joy_5, btnflushed_face_6, btngrimacing_face_7, btngrinning_face_with_smiling_eyes_8, btnhugging_face_9, btnmoney_mouth_face_10, btnneutral_face_11, btnpensive_face_12, btnsmiling_face_with_heart_eyes_13, btnsmiling_face_14, btnsmirking_face_15, btnupside_down_face_16;
    Preferences preferences;
    PublisherInterstitialAd mInterstitialAd;
    /**
     * Created on the main thread during field set-up, so its runnables run on the UI thread and
     * may touch views. onClick replaces it with a new Handler on each checked answer.
     */
    Handler afterAnswerHandler = new Handler();
    /**
     * The order of this array sets the meaning of each answer index. Index 0 is the first tile and
     * the face1 string, and index 15 is the last tile and face16. The onClick cases and
     * generateRandomNumberSmilyName must keep this same order, or right answers will be scored
     * wrong.
     */
    Integer[] imageId = {R.drawable.disappointed_but_relieved_face_1, R.drawable.face_blowing_kiss2
            , R.drawable.face_savouring_delicious_food_3, R.drawable.face_with_stuck_out_tongue_winking_eye_4
            , R.drawable.face_with_tears_of_joy_5, R.drawable.flushed_face_6, R.drawable.grimacing_face_7
            , R.drawable.grinning_face_with_smiling_eyes_8, R.drawable.hugging_face_9, R.drawable.money_mouth_face_10
            , R.drawable.neutral_face_11, R.drawable.pensive_face_12, R.drawable.smiling_face_with_heart_eyes_13
            , R.drawable.smiling_face_14, R.drawable.smirking_face_15, R.drawable.upside_down_face_16};

    /**
     * Holds the latest after-answer step, so that onDestroy can cancel it. It stays null until the
     * first answer is checked.
     */
    Runnable afterAnswerRunnable;

    final Handler handler = new Handler();
    /**
     * Posted with a fifteen-second delay, once from init and again on every press of the choose
     * button, so the button can be pressed again only after that pause.
     */
    final Runnable enableChooseRunnable = new Runnable() {
        public void run() {
            chooseBtn.setEnabled(true);
        }
    };

    /**
     * Order matters here: the layout must be set before init looks up views, and preferences must
     * exist before init reads the balance. The listeners are attached only after init, because the
     * tile fields are null until it fills them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.emozisr_quiz_activity);
        mContext = this;
        preferences = new Preferences(mContext);
        Constant.ShowFullScreenAds(EmozisQuizActivity.this);
        Constant.setFullCounter();
        // Also shows the first question and starts the first fifteen-second lock on the choose
        // button.
        init();

        btndisappointed_but_relieved_face_1.setOnClickListener(this);
        btnface_blowing_kiss2.setOnClickListener(this);
        btnface_savouring_delicious_food_3.setOnClickListener(this);
        btnface_with_stuck_out_tongue_winking_eye_4.setOnClickListener(this);
        btnface_with_tears_of_joy_5.setOnClickListener(this);
        btnflushed_face_6.setOnClickListener(this);
        btngrimacing_face_7.setOnClickListener(this);
        btngrinning_face_with_smiling_eyes_8.setOnClickListener(this);
        btnhugging_face_9.setOnClickListener(this);
        btnmoney_mouth_face_10.setOnClickListener(this);
        btnneutral_face_11.setOnClickListener(this);
        btnpensive_face_12.setOnClickListener(this);
        btnsmiling_face_with_heart_eyes_13.setOnClickListener(this);
        btnsmiling_face_14.setOnClickListener(this);
        btnsmirking_face_15.setOnClickListener(this);
        btnupside_down_face_16.setOnClickListener(this);
        chooseBtn.setOnClickListener(this);
        // Runs last, after the views exist, because the banner is added into the bottom layout.
        initAds();
    }

    /**
     * Adds a banner only when the banner list from Application is not null, block_status is not
     * "block", and wifi_status is not "1". When callTask sees an is_block reply it stores "block",
     * and that stops the banner the next time this screen opens.
     */
    private void initAds() {
        if (Application.adsItemBanner != null) {
            if (!preferences.getVelue_fromSharedPreferences("block_status", "str").equalsIgnoreCase("block")) {
                if (!preferences.getVelue_fromSharedPreferences("wifi_status", "str").equalsIgnoreCase("1")) {
                    AdView adView = new AdView(mContext);
                    adView.setAdSize(AdSize.BANNER);
                    View layout = findViewById(R.id.act_task_linear_bottom);
                    // The ad unit is taken from the banner list at Constant.lastAdShowID, so that
                    // index must be inside the list's range. The Constant counter call comes after
                    // it has been read.
                    Log.e("Ad ", "" + Application.adsItemBanner.get(Constant.lastAdShowID).value);
                    adView.setAdUnitId("" + Application.adsItemBanner.get(Constant.lastAdShowID).value);
                    Constant.setCounter();
                    ((LinearLayout) layout).addView(adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                }
            }
        }
    }

    private void init() {
        findViewById(R.id.act_topbar_img_back).setOnClickListener(this);
        mTxtTitle = (TextView) findViewById(R.id.act_topbar_txt_title);
        textQuestion = (TextView) findViewById(R.id.textQuestion);
        chooseBtn = (TextView) findViewById(R.id.chooseBtn);
        mTxtPoint = (TextView) findViewById(R.id.act_topbar_txt_point);
        // Shows the balance already stored; callTask updates this view when the server sends a new
        // balance.
        mTxtPoint.setText(preferences.getVelue_fromSharedPreferences("balance", "str"));
        txtRightAns = (TextView) findViewById(R.id.txtRightAns);
        layoutSlide = findViewById(R.id.layoutSlide);


        btndisappointed_but_relieved_face_1 = findViewById(R.id.btndisappointed_but_relieved_face_1_linear);
        btnface_blowing_kiss2 = findViewById(R.id.btnface_blowing_kiss2_linear);
        btnface_savouring_delicious_food_3 = findViewById(R.id.btnface_savouring_delicious_food_3_linear);
        btnface_with_stuck_out_tongue_winking_eye_4 = findViewById(R.id.btnface_with_stuck_out_tongue_winking_eye_4_linear);
        btnface_with_tears_of_joy_5 = findViewById(R.id.btnface_with_tears_of_joy_5_linear);
        btnflushed_face_6 = findViewById(R.id.btnflushed_face_6_linear);
        btngrimacing_face_7 = findViewById(R.id.btngrimacing_face_7_linear);
        btngrinning_face_with_smiling_eyes_8 = findViewById(R.id.btngrinning_face_with_smiling_eyes_8_linear);
        btnhugging_face_9 = findViewById(R.id.btnhugging_face_9_linear);
        btnmoney_mouth_face_10 = findViewById(R.id.btnmoney_mouth_face_10_linear);
        btnneutral_face_11 = findViewById(R.id.btnneutral_face_11_linear);
        btnpensive_face_12 = findViewById(R.id.btnpensive_face_12_linear);
        btnsmiling_face_with_heart_eyes_13 = findViewById(R.id.btnsmiling_face_with_heart_eyes_13_linear);
        btnsmiling_face_14 = findViewById(R.id.btnsmiling_face_14_linear);
        btnsmirking_face_15 = findViewById(R.id.btnsmirking_face_15_linear);
        btnupside_down_face_16 = findViewById(R.id.btnupside_down_face_16_linear);
        btnSelectEMoogis = findViewById(R.id.btnSelectEMoogis);

        mTxtTitle.setText("Emozis");
        strQuestion = "Find this Emojis from belo list.";
        animMove = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move);
        // Starts disabled, so the player cannot check an answer before the fifteen-second runnable
        // posted below turns the button back on.
        chooseBtn.setEnabled(false);
        // The first question is always an image question; the name form appears only from the
        // after-answer runnable.
        generateRandomNumber();

        handler.postDelayed(enableChooseRunnable, 15000L);
    }

    /**
     * Removes pending delayed steps so they don't run on a destroyed screen. Only the newest
     * afterAnswerHandler is cleared, because onClick replaces that handler on each answer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(enableChooseRunnable);
        afterAnswerHandler.removeCallbacks(afterAnswerRunnable);
    }

    /**
     * nextInt(16) gives 0 to 15, which matches the sixteen entries of imageId and the sixteen
     * tiles. For example, a pick of 4 makes the fifth tile the right answer and loads the fifth
     * drawable.
     */
    private void generateRandomNumber() {
        btnSelectEMoogis.setVisibility(View.VISIBLE);
        Random randomNumberGenerator = new Random();
        int pickedNumber = randomNumberGenerator.nextInt(16);
        Log.e("EmozisQuizActivity", "onCreate pickedNumber: " + pickedNumber);
        intRightAns = pickedNumber;
        textQuestion.setText(strQuestion);
        setImageId(pickedNumber);
    }

    /**
     * pickedNumber must be from 0 to 15, or indexing imageId throws. Picasso shows img_no_found
     * both while loading and if the drawable cannot be loaded.
     */
    public void setImageId(int pickedNumber) {
        Picasso.with(this)
                .load(imageId[pickedNumber])
                .placeholder(getResources().getDrawable(R.drawable.img_no_found))   // optional
                .error(getResources().getDrawable(R.drawable.img_no_found))          // optional
                .into(btnSelectEMoogis);
    }

    /**
     * First gives all sixteen tiles the plain background, so an earlier highlight is cleared. Then
     * it marks only the tile at intUserAns. With -1, as after a reset, no tile is highlighted.
     */
    private void makeborderBottom() {
        btndisappointed_but_relieved_face_1.setBackground(getResources().getDrawable(R.drawable.imoji_bg));
        btnface_blowing_kiss2.setBackground(getResources().getDrawable(R.drawable.imoji_bg));
        btnface_savouring_delicious_food_3.setBackground(getResources().getDrawable(R.drawable.imoji_bg));
        btnface_with_stuck_out_tongue_winking_eye_4.setBackground(getResources().getDrawable(R.drawable.imoji_bg));
        btnface_with_tears_of_joy_5.setBackground(getResources().getDrawable(R.drawable.imoji_bg));
        btnflushed_face_6.setBackground(getResources().getDrawable(R.drawable.imoji_bg));
        btngrimacing_face_7.setBackground(getResources().getDrawable(R.drawable.imoji_bg));
        btngrinning_face_with_smiling_eyes_8.setBackground(getResources().getDrawable(R.drawable.imoji_bg));
        btnhugging_face_9.setBackground(getResources().getDrawable(R.drawable.imoji_bg));
        btnmoney_mouth_face_10.setBackground(getResources().getDrawable(R.drawable.imoji_bg));
        btnneutral_face_11.setBackground(getResources().getDrawable(R.drawable.imoji_bg));
        btnpensive_face_12.setBackground(getResources().getDrawable(R.drawable.imoji_bg));
        btnsmiling_face_with_heart_eyes_13.setBackground(getResources().getDrawable(R.drawable.imoji_bg));
        btnsmiling_face_14.setBackground(getResources().getDrawable(R.drawable.imoji_bg));
        btnsmirking_face_15.setBackground(getResources().getDrawable(R.drawable.imoji_bg));
        btnupside_down_face_16.setBackground(getResources().getDrawable(R.drawable.imoji_bg));

        if (intUserAns == 0) {
            btndisappointed_but_relieved_face_1.setBackground(getResources().getDrawable(R.drawable.imoji_selbg));
        } else if (intUserAns == 1) {
            btnface_blowing_kiss2.setBackground(getResources().getDrawable(R.drawable.imoji_selbg));
        } else if (intUserAns == 2) {
            btnface_savouring_delicious_food_3.setBackground(getResources().getDrawable(R.drawable.imoji_selbg));
        } else if (intUserAns == 3) {
            btnface_with_stuck_out_tongue_winking_eye_4.setBackground(getResources().getDrawable(R.drawable.imoji_selbg));
        } else if (intUserAns == 4) {
            btnface_with_tears_of_joy_5.setBackground(getResources().getDrawable(R.drawable.imoji_selbg));
        } else if (intUserAns == 5) {
            btnflushed_face_6.setBackground(getResources().getDrawable(R.drawable.imoji_selbg));
        } else if (intUserAns == 6) {
            btngrimacing_face_7.setBackground(getResources().getDrawable(R.drawable.imoji_selbg));
        } else if (intUserAns == 7) {
            btngrinning_face_with_smiling_eyes_8.setBackground(getResources().getDrawable(R.drawable.imoji_selbg));
        } else if (intUserAns == 8) {
            btnhugging_face_9.setBackground(getResources().getDrawable(R.drawable.imoji_selbg));
        } else if (intUserAns == 9) {
            btnmoney_mouth_face_10.setBackground(getResources().getDrawable(R.drawable.imoji_selbg));
        } else if (intUserAns == 10) {
            btnneutral_face_11.setBackground(getResources().getDrawable(R.drawable.imoji_selbg));
        } else if (intUserAns == 11) {
            btnpensive_face_12.setBackground(getResources().getDrawable(R.drawable.imoji_selbg));
        } else if (intUserAns == 12) {
            btnsmiling_face_with_heart_eyes_13.setBackground(getResources().getDrawable(R.drawable.imoji_selbg));
        } else if (intUserAns == 13) {
            btnsmiling_face_14.setBackground(getResources().getDrawable(R.drawable.imoji_selbg));
        } else if (intUserAns == 14) {
            btnsmirking_face_15.setBackground(getResources().getDrawable(R.drawable.imoji_selbg));
        } else if (intUserAns == 15) {
            btnupside_down_face_16.setBackground(getResources().getDrawable(R.drawable.imoji_selbg));
        }

    }

    /**
     * Each tile case stores its index and redraws the highlight. Tapping a second tile simply
     * replaces the choice, and nothing is checked until the choose button is pressed.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_topbar_img_back:
                onBackPressed();
                break;
            case R.id.btndisappointed_but_relieved_face_1_linear:
                intUserAns = 0;
                makeborderBottom();
                break;
            case R.id.btnface_blowing_kiss2_linear:
                intUserAns = 1;
                makeborderBottom();
                break;
            case R.id.btnface_savouring_delicious_food_3_linear:
                intUserAns = 2;
                makeborderBottom();
                break;
            case R.id.btnface_with_stuck_out_tongue_winking_eye_4_linear:
                intUserAns = 3;
                makeborderBottom();
                break;
            case R.id.btnface_with_tears_of_joy_5_linear:
                intUserAns = 4;
                makeborderBottom();
                break;
            case R.id.btnflushed_face_6_linear:
                intUserAns = 5;
                makeborderBottom();
                break;
            case R.id.btngrimacing_face_7_linear:
                intUserAns = 6;
                makeborderBottom();
                break;
            case R.id.btngrinning_face_with_smiling_eyes_8_linear:
                intUserAns = 7;
                makeborderBottom();
                break;
            case R.id.btnhugging_face_9_linear:
                intUserAns = 8;
                makeborderBottom();
                break;
            case R.id.btnmoney_mouth_face_10_linear:
                intUserAns = 9;
                makeborderBottom();
                break;
            case R.id.btnneutral_face_11_linear:
                intUserAns = 10;
                makeborderBottom();
                break;
            case R.id.btnpensive_face_12_linear:
                intUserAns = 11;
                makeborderBottom();
                break;
            // These two cases are in a different order from the rest, but the indexes still follow
            // imageId: the heart-eyes tile is 12 and the plain smiling tile is 13.
            case R.id.btnsmiling_face_14_linear:
                intUserAns = 13;
                makeborderBottom();
                break;
            case R.id.btnsmiling_face_with_heart_eyes_13_linear:
                intUserAns = 12;
                makeborderBottom();
                break;
            case R.id.btnsmirking_face_15_linear:
                intUserAns = 14;
                makeborderBottom();
                break;
            case R.id.btnupside_down_face_16_linear:
                intUserAns = 15;
                makeborderBottom();
                break;

            // The fifteen-second lock is set even when no tile is chosen, so the toast path also
            // makes the player wait before pressing again.
            case R.id.chooseBtn:
                chooseBtn.setEnabled(false);
                handler.postDelayed(enableChooseRunnable, 15000L);

                if (intUserAns == -1) {
                    Toast.makeText(this, "Select your Ans", Toast.LENGTH_SHORT).show();
                } else {
                    txtRightAns.setVisibility(View.VISIBLE);
                    textQuestion.setVisibility(View.GONE);
                    chooseBtn.setVisibility(View.GONE);
                    // Only the two indexes are compared. The server is not asked, and nothing is
                    // sent for a wrong answer, so a wrong answer leaves the stored counters as
                    // they were.
                    if (intUserAns == intRightAns) {
                        txtRightAns.setText("Your Ans is : Right ");
                    } else {
                        txtRightAns.setText("Your Ans is Wrong : ");
                    }

                    if (intUserAns == intRightAns) {
                        Log.e("EmozisQuizActivity", "run right Answer: ");
                        // The call is asynchronous. It may update the counters, or finish the
                        // screen, before the runnable below fires five seconds later.
                        callTask("");
                    }

                    // Built fresh on each answer. It reads the counters from preferences at run
                    // time, so it sees any update callTask saved during the five-second pause.
                    afterAnswerHandler = new Handler();
                    afterAnswerRunnable = new Runnable() {
                        public void run() {
                            // Both counters must be stored as integer strings, because parseInt
                            // throws on anything else. If the total equals today's count, the
                            // day's quota is used up and the screen closes.
                            if (Integer.parseInt(preferences.getVelue_fromSharedPreferences("total_emoji_quiz", "str")) == Integer.parseInt(preferences.getVelue_fromSharedPreferences("today_emoji_quiz", "str"))) {
                                afterAnswerHandler.removeCallbacks(afterAnswerRunnable);
                                finish();
                            } else if (Integer.parseInt(preferences.getVelue_fromSharedPreferences("total_emoji_quiz", "str")) > Integer.parseInt(preferences.getVelue_fromSharedPreferences("today_emoji_quiz", "str"))) {
                                intUserAns = -1;
                                intRightAns = -1;
                                makeborderBottom();
                                mInterstitialAd = new PublisherInterstitialAd(EmozisQuizActivity.this);
                                Constant.ShowFullScreenAds(EmozisQuizActivity.this);
                                Constant.setFullCounter();
                                txtRightAns.setVisibility(View.INVISIBLE);
                                textQuestion.setVisibility(View.VISIBLE);
                                chooseBtn.setVisibility(View.VISIBLE);
                                // Chooses the question form from today's count. For example, with
                                // today_emoji_quiz at 5 or 10 the player gets the name question,
                                // and at 4 or 6 the image question. The instruction text is
                                // restored here, because the name form leaves strQuestion holding
                                // a face name.
                                if ((Integer.parseInt(preferences.getVelue_fromSharedPreferences("today_emoji_quiz", "str"))) % 5 == 0) {
                                    generateRandomNumberSmilyName();
                                } else {
                                    strQuestion = "Find this Emojis from belo list.";
                                    generateRandomNumber();
                                }


                                // Runs the move animation on the slide layout, so the change to
                                // the new question can be seen.
                                layoutSlide.startAnimation(animMove);
                                Log.e("EmozisQuizActivity", "run intUserAns : " + intUserAns);
                                Log.e("EmozisQuizActivity", "run intRightAns : " + intRightAns);


                                if (Integer.parseInt(preferences.getVelue_fromSharedPreferences("total_emoji_quiz", "str")) == Integer.parseInt(preferences.getVelue_fromSharedPreferences("today_emoji_quiz", "str"))) {
                                    chooseBtn.setText("FInish");
                                }
                            } else {
                                // This is reached when today's count is higher than the total. It
                                // shows the done message and leaves the screen open.
                                showMessage(getResources().getString(R.string.today_task_done), getResources().getString(R.string.ok));
                            }
                        }
                    };

                    // The five-second delay keeps the right-or-wrong text on screen before the
                    // next question replaces it.
                    afterAnswerHandler.postDelayed(afterAnswerRunnable, 5000);
                }
                break;
        }
    }

    /**
     * Uses the same 0 to 15 index as generateRandomNumber, but also puts that face's name string
     * into the question. For example, a pick of 2 sets intRightAns to 2 and uses face3. The image
     * at that index is still loaded.
     */
    private void generateRandomNumberSmilyName() {
        Random randomNumberGenerator = new Random();
        int pickedNumber = randomNumberGenerator.nextInt(16);
        Log.e("EmozisQuizActivity", "onCreate pickedNumber: " + pickedNumber);

        if (pickedNumber == 0) {
            intRightAns = 0;
            strQuestion = getResources().getString(R.string.face1);
        } else if (pickedNumber == 1) {
            intRightAns = 1;
            strQuestion = getResources().getString(R.string.face2);
        } else if (pickedNumber == 2) {
            intRightAns = 2;
            strQuestion = getResources().getString(R.string.face3);
        } else if (pickedNumber == 3) {
            intRightAns = 3;
            strQuestion = getResources().getString(R.string.face4);
        } else if (pickedNumber == 4) {
            intRightAns = 4;
            strQuestion = getResources().getString(R.string.face5);
        } else if (pickedNumber == 5) {
            intRightAns = 5;
            strQuestion = getResources().getString(R.string.face6);
        } else if (pickedNumber == 6) {
            intRightAns = 6;
            strQuestion = getResources().getString(R.string.face7);
        } else if (pickedNumber == 7) {
            intRightAns = 7;
            strQuestion = getResources().getString(R.string.face8);
        } else if (pickedNumber == 8) {
            intRightAns = 8;
            strQuestion = getResources().getString(R.string.face9);
        } else if (pickedNumber == 9) {
            intRightAns = 9;
            strQuestion = getResources().getString(R.string.face10);
        } else if (pickedNumber == 10) {
            intRightAns = 10;
            strQuestion = getResources().getString(R.string.face11);
        } else if (pickedNumber == 11) {
            intRightAns = 11;
            strQuestion = getResources().getString(R.string.face12);
        } else if (pickedNumber == 12) {
            intRightAns = 12;
            strQuestion = getResources().getString(R.string.face13);
        } else if (pickedNumber == 13) {
            intRightAns = 13;
            strQuestion = getResources().getString(R.string.face14);
        } else if (pickedNumber == 14) {
            intRightAns = 14;
            strQuestion = getResources().getString(R.string.face15);
        } else if (pickedNumber == 15) {
            intRightAns = 15;
            strQuestion = getResources().getString(R.string.face16);
        }
        // Adds the name to the fixed instruction, so the question reads as the face name followed
        // by the instruction.
        textQuestion.setText(strQuestion + " Find this Emojis from belo list.");
        setImageId(pickedNumber);
    }


    /**
     * Builds the form fields for the task call. The user id comes from preferences, the type is
     * fixed as "Emoji", and the Wi-Fi status comes from the MainActivity helper.
     */
    private Map<String, String> passSave(String ads_status) {
        Map<String, String> parms = new HashMap<>();
        parms.put("user_id", preferences.getVelue_fromSharedPreferences("id", "str"));
        parms.put("click_status", "1");
        parms.put("type", "Emoji");
        parms.put("wifi_status", getWiFiStatus(mContext));
        parms.put("spin_value", "");

        return parms;
    }

    /**
     * Does nothing over the network when checkNetwork fails, and shows the MainActivity internet
     * error instead. Otherwise it shows a progress dialog, which both Retrofit callbacks dismiss.
     */
    private void callTask(String ads_status) {
        if (checkNetwork(EmozisQuizActivity.this)) {
            showDialog(EmozisQuizActivity.this);
            ApiHandler.getApiService(Constant.BASE_URL).task(passSave(ads_status)).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.e("Response :", "" + response.message());
                    dismissDialog();

                    if (response.isSuccessful()) {
                        Log.e("SpinActivity", "onResponse: " + response.body());

                        if (response.body() != null) {
                            try {
                                // The balance is stored and shown before status is checked, so it
                                // is updated whatever the status is. If the reply is not valid
                                // JSON, or lacks status, the exception is only printed and no
                                // message is shown.
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                preferences.storeValue_inSharedPrefereces("balance", "" + jsonObject.optString("balance"));
                                mTxtPoint.setText(preferences.getVelue_fromSharedPreferences("balance", "str"));

                                // On success all eight impression, spin and quiz counters are
                                // overwritten from the reply. These are the values the
                                // after-answer runnable reads next.
                                if (jsonObject.getString("status").equals("success")) {
                                    preferences.storeValue_inSharedPrefereces("total_impression", jsonObject.optString("total_impression"));
                                    preferences.storeValue_inSharedPrefereces("today_impression", jsonObject.optString("today_impression"));
                                    preferences.storeValue_inSharedPrefereces("total_spin", "" + jsonObject.optString("total_spin"));
                                    preferences.storeValue_inSharedPrefereces("today_spin", "" + jsonObject.optString("today_spin"));
                                    preferences.storeValue_inSharedPrefereces("total_color_quiz", "" + jsonObject.optString("total_color_quiz"));
                                    preferences.storeValue_inSharedPrefereces("today_color_quiz", "" + jsonObject.optString("today_color_quiz"));
                                    preferences.storeValue_inSharedPrefereces("total_emoji_quiz", "" + jsonObject.optString("total_emoji_quiz"));
                                    preferences.storeValue_inSharedPrefereces("today_emoji_quiz", "" + jsonObject.optString("today_emoji_quiz"));

                                    if (jsonObject.has("message")) {
                                        Toast.makeText(EmozisQuizActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    }

                                    // Closes the screen at once when the quota is met, without
                                    // waiting for the five-second runnable.
                                    if (Integer.parseInt(preferences.getVelue_fromSharedPreferences("total_emoji_quiz", "str")) == Integer.parseInt(preferences.getVelue_fromSharedPreferences("today_emoji_quiz", "str"))) {
                                        finish();
                                    }
                                } else if (jsonObject.getString("status").equals("fail")) {
                                    boolean isBlock = false;
                                    String outClick = "0";
                                    if (jsonObject.has("content")) {
                                        JSONObject content = jsonObject.getJSONObject("content");
                                        outClick = content.has("out_click") ? content.getString("out_click") : "0";
                                        isBlock = content.has("is_block") && content.getBoolean("is_block");
                                    }
                                    if (isBlock) {
                                        preferences.storeValue_inSharedPrefereces("block_status", "block");
                                        showMessage(jsonObject.getString("message"), getResources().getString(R.string.ok));
                                    } else if (jsonObject.has("message")) {
                                        showMessage("Out Click(" + outClick + ")\n" + jsonObject.getString("message"), getResources().getString(R.string.ok));
                                    }
                                } else if (jsonObject.has("message")) {
                                    showMessage("Sending Credit\n" + jsonObject.getString("message"), getResources().getString(R.string.ok));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Reached when the response succeeded but had no body. A response that
                            // is not successful gives no message at all; only the dialog is
                            // dismissed.
                            showMessage("Internet Connection Error", getResources().getString(R.string.ok));
                        }
                    }
                }

                // Fires on a transport failure, such as no connection or a timeout, and shows the
                // throwable's message in a popup.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dismissDialog();
                    showMessage(t.getMessage(), getString(R.string.ok));
                }
            });
        } else {
            InternetError();
        }
    }

}
