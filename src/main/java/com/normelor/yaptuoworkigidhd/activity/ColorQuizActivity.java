/*
 * Runs a timed color quiz screen: each round picks one of sixteen color names at random, the user
 * taps a color swatch to select it, then taps the choose button to submit. A correct answer
 * triggers a server task request that returns the new balance and the quiz counters, and these are
 * written to shared preferences. After each submitted answer, a delayed runnable compares the
 * stored total and today counters to decide whether to show another question, show a done message
 * or close the screen. strUserAns and strRightAns are shared between the click handler, the
 * highlight redraw and the delayed runnable, and are cleared between rounds. A banner ad is
 * attached at creation unless stored preferences mark the user as blocked or wifi_status is "1".
 */
package com.normelor.yaptuoworkigidhd.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Subclasses MainActivity for its shared helpers (progress dialog, network check, message dialog,
 * Wi-Fi status), and handles every click on this screen in the single onClick below.
 */
public class ColorQuizActivity extends MainActivity implements View.OnClickListener {
    private static final String TAG = "ColorQuizActivity";
    /**
     * chooseBtn submits the selected answer, txtRightAns shows the right or wrong result, and
     * txtName is the top bar title set in init.
     */
    TextView textQuestion, chooseBtn, txtName, txtRightAns;
    /**
     * strUserAns stays empty until a swatch is tapped; onClick uses the empty value to refuse a
     * submit. strRightAns holds the color string picked by generateRandomNumber, and answers are
     * compared against it ignoring case.
     */
    String strQuestion = "", strUserAns = "", strRightAns = "";
    /**
     * Each swatch stands for one colorN string resource, using the same mapping in onClick and
     * makeborderBottom; note that btnNaviBlue is color3 and btnRed is color4, the reverse of their
     * declaration order here.
     */
    ImageView btnAqua, btnPink, btnNaviBlue, btnRed, btnSilver, btnOlive, btnPurple,
            btnTeal, btnGreen, btnMaroon, btnGrey, btnLime, btnBlue, btnYellow, btnBlack
            , btnPeatch;
    LinearLayout layoutQuestion;
    RelativeLayout layoutSlide;
    Animation animMove;
    /**
     * Replaced by a new Handler on every submitted answer, so onDestroy only removes callbacks
     * from the most recent one.
     */
    Handler afterAnswerHandler = new Handler();
    TextView mTxtPoint;
    Preferences preferences;
    /**
     * Carries only the delayed re-enable of the choose button, posted 15 000 ms after the first
     * question and after each choose tap.
     */
    final Handler handler = new Handler();
    // Re-enables the choose button after the waiting period
    Runnable afterAnswerRunnable, enableChooseRunnable = new Runnable() {
        public void run() {
            chooseBtn.setEnabled(true);
        }
    };


    /**
     * Set to this activity in onCreate and used for Preferences, the banner AdView and the Wi-Fi
     * status request field.
     */
    private Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.color_quiz_activity);
        mContext = this;
        preferences = new Preferences(mContext);
        // Called on every creation of this screen, before any view is looked up.
        Constant.ShowFullScreenAds(this);
        Constant.setFullCounter();
        init();
        chooseBtn.setOnClickListener(this);
        btnAqua.setOnClickListener(this);
        btnPink.setOnClickListener(this);
        btnRed.setOnClickListener(this);
        btnNaviBlue.setOnClickListener(this);
        btnSilver.setOnClickListener(this);
        btnOlive.setOnClickListener(this);
        btnPurple.setOnClickListener(this);
        btnTeal.setOnClickListener(this);
        btnGreen.setOnClickListener(this);
        btnMaroon.setOnClickListener(this);
        btnGrey.setOnClickListener(this);
        btnLime.setOnClickListener(this);
        btnBlue.setOnClickListener(this);
        btnYellow.setOnClickListener(this);
        btnBlack.setOnClickListener(this);
        btnPeatch.setOnClickListener(this);
        // The banner is added last, after every view and listener is in place.
        initAds();
    }

    /**
     * Adds a banner AdView into the bottom container, using the ad unit id stored at index
     * Constant.lastAdShowID of Application.adsItemBanner; when that list is null, no banner is
     * created.
     */
    private void initAds() {
        if(Application.adsItemBanner != null){
            // The banner is added only when the user is not stored as blocked and wifi_status is
            // not "1".
            if (!preferences.getVelue_fromSharedPreferences("block_status","str").equalsIgnoreCase("block") && !preferences.getVelue_fromSharedPreferences("wifi_status","str").equalsIgnoreCase("1")) {
                AdView adView = new AdView(mContext);
                adView.setAdSize(AdSize.BANNER);
                // The view with this id is cast to LinearLayout below, so the layout must declare
                // it as a LinearLayout or the cast throws.
                View bannerLayout = findViewById(R.id.act_task_linear_bottom);
                Log.e("Ad ",""+Application.adsItemBanner.get(Constant.lastAdShowID).value);
                // The empty-string prefix turns the stored value into the String the ad unit id
                // needs.
                adView.setAdUnitId("" + Application.adsItemBanner.get(Constant.lastAdShowID).value);
                // Constant.setCounter runs only after the current index has been read, so this
                // banner always uses the id chosen before the call.
                Constant.setCounter();
                ((LinearLayout) bannerLayout).addView(adView);
                // The request is built with default settings and loaded only after the AdView is
                // attached to the layout.
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        }
    }

    /**
     * Binds every view, sets the title and shows the stored balance, prepares the slide animation,
     * and shows the first question.
     */
    private void init() {
        textQuestion = (TextView) findViewById(R.id.textQuestion);
        chooseBtn = (TextView) findViewById(R.id.chooseBtn);
        txtName = (TextView) findViewById(R.id.act_topbar_txt_title);
        txtRightAns = (TextView) findViewById(R.id.txtRightAns);
        mTxtPoint = (TextView) findViewById(R.id.act_topbar_txt_point);
        // Shows the balance as stored in preferences; callTask overwrites both the stored value
        // and this text when the server replies.
        mTxtPoint.setText(preferences.getVelue_fromSharedPreferences("balance","str"));

        btnAqua = (ImageView) findViewById(R.id.btnAqua);
        btnPink = (ImageView) findViewById(R.id.btnPink);
        btnRed = (ImageView) findViewById(R.id.btnRed);
        btnNaviBlue = (ImageView) findViewById(R.id.btnNaviBlue);
        btnSilver = (ImageView) findViewById(R.id.btnSilver);
        btnOlive = (ImageView) findViewById(R.id.btnOlive);
        btnPurple = (ImageView) findViewById(R.id.btnPurple);
        btnTeal = (ImageView) findViewById(R.id.btnTeal);
        btnGreen = (ImageView) findViewById(R.id.btnGreen);
        btnMaroon = (ImageView) findViewById(R.id.btnMaroon);
        btnGrey = (ImageView) findViewById(R.id.btnGrey);
        btnLime = (ImageView) findViewById(R.id.btnLime);
        btnBlue = (ImageView) findViewById(R.id.btnBlue);
        btnYellow = (ImageView) findViewById(R.id.btnYellow);
        btnBlack = (ImageView) findViewById(R.id.btnBlack);
        btnPeatch = (ImageView) findViewById(R.id.btnPeatch);

        ((ImageView) findViewById(R.id.act_topbar_img_back)).setOnClickListener(this);
        layoutSlide = (RelativeLayout) findViewById(R.id.layoutSlide);
        layoutQuestion = (LinearLayout) findViewById(R.id.layoutQuestion);
        txtName.setText("Quiz");
        // Loaded once here and replayed on layoutSlide each time a new round starts.
        animMove = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move);
        // The choose button starts disabled. The runnable enableChooseRunnable enables it 15 s
        // after the first question is shown.
        chooseBtn.setEnabled(false);
        // Fills strRightAns and the question text before the screen is first shown.
        generateRandomNumber();
        handler.postDelayed(enableChooseRunnable, 15000);

    }

    /**
     * Picks the round's target color: nextInt(16) yields 0 to 15, and index k selects string
     * colorK+1. For example 4 selects color5, and the question becomes sel_color_msg1 + " " +
     * color5 + " " + sel_color_msg2. Every value from 0 to 15 has a branch, so both fields are
     * always set.
     */
    private void generateRandomNumber() {
        Random random = new Random();
        int randomColor = random.nextInt(16);
        if (randomColor == 0) {
            strRightAns = getResources().getString(R.string.color1);
            strQuestion = getResources().getString(R.string.sel_color_msg1) + " " + getResources().getString(R.string.color1) + " " + getResources().getString(R.string.sel_color_msg2);
        } else if (randomColor == 1) {
            strRightAns = getResources().getString(R.string.color2);
            strQuestion = getResources().getString(R.string.sel_color_msg1) + " " + getResources().getString(R.string.color2) + " " + getResources().getString(R.string.sel_color_msg2);
        } else if (randomColor == 2) {
            strRightAns = getResources().getString(R.string.color3);
            strQuestion = getResources().getString(R.string.sel_color_msg1) + " " + getResources().getString(R.string.color3) + " " + getResources().getString(R.string.sel_color_msg2);
        } else if (randomColor == 3) {
            strRightAns = getResources().getString(R.string.color4);
            strQuestion = getResources().getString(R.string.sel_color_msg1) + " " + getResources().getString(R.string.color4) + " " + getResources().getString(R.string.sel_color_msg2);
        } else if (randomColor == 4) {
            strRightAns = getResources().getString(R.string.color5);
            strQuestion = getResources().getString(R.string.sel_color_msg1) + " " + getResources().getString(R.string.color5) + " " + getResources().getString(R.string.sel_color_msg2);
        } else if (randomColor == 5) {
            strRightAns = getResources().getString(R.string.color6);
            strQuestion = getResources().getString(R.string.sel_color_msg1) + " " + getResources().getString(R.string.color6) + " " + getResources().getString(R.string.sel_color_msg2);
        } else if (randomColor == 6) {
            strRightAns = getResources().getString(R.string.color7);
            strQuestion = getResources().getString(R.string.sel_color_msg1) + " " + getResources().getString(R.string.color7) + " " + getResources().getString(R.string.sel_color_msg2);
        } else if (randomColor == 7) {
            strRightAns = getResources().getString(R.string.color8);
            strQuestion = getResources().getString(R.string.sel_color_msg1) + " " + getResources().getString(R.string.color8) + " " + getResources().getString(R.string.sel_color_msg2);
        } else if (randomColor == 8) {
            strRightAns = getResources().getString(R.string.color9);
            strQuestion = getResources().getString(R.string.sel_color_msg1) + " " + getResources().getString(R.string.color9) + " " + getResources().getString(R.string.sel_color_msg2);
        } else if (randomColor == 9) {
            strRightAns = getResources().getString(R.string.color10);
            strQuestion = getResources().getString(R.string.sel_color_msg1) + " " + getResources().getString(R.string.color10) + " " + getResources().getString(R.string.sel_color_msg2);
        } else if (randomColor == 10) {
            strRightAns = getResources().getString(R.string.color11);
            strQuestion = getResources().getString(R.string.sel_color_msg1) + " " + getResources().getString(R.string.color11) + " " + getResources().getString(R.string.sel_color_msg2);
        } else if (randomColor == 11) {
            strRightAns = getResources().getString(R.string.color12);
            strQuestion = getResources().getString(R.string.sel_color_msg1) + " " + getResources().getString(R.string.color12) + " " + getResources().getString(R.string.sel_color_msg2);
        } else if (randomColor == 12) {
            strRightAns = getResources().getString(R.string.color13);
            strQuestion = getResources().getString(R.string.sel_color_msg1) + " " + getResources().getString(R.string.color13) + " " + getResources().getString(R.string.sel_color_msg2);
        } else if (randomColor == 13) {
            strRightAns = getResources().getString(R.string.color14);
            strQuestion = getResources().getString(R.string.sel_color_msg1) + " " + getResources().getString(R.string.color14) + " " + getResources().getString(R.string.sel_color_msg2);
        } else if (randomColor == 14) {
            strRightAns = getResources().getString(R.string.color15);
            strQuestion = getResources().getString(R.string.sel_color_msg1) + " " + getResources().getString(R.string.color15) + " " + getResources().getString(R.string.sel_color_msg2);
        } else if (randomColor == 15) {
            strRightAns = getResources().getString(R.string.color16);
            strQuestion = getResources().getString(R.string.sel_color_msg1) + " " + getResources().getString(R.string.color16) + " " + getResources().getString(R.string.sel_color_msg2);
        }
        // Only the question text is updated here; the visibility of the views is managed by
        // onClick and the after-answer runnable.
        textQuestion.setText(strQuestion);
    }

    /**
     * Redraws the selection highlight: every swatch is first reset to the white background, then
     * at most one swatch, the first whose color string matches strUserAns ignoring case, gets the
     * selected background. When nothing matches, all swatches stay white.
     */
    private void makeborderBottom() {
        btnAqua.setImageDrawable(getResources().getDrawable(R.drawable.sqare_corner_white_bg));
        btnPink.setImageDrawable(getResources().getDrawable(R.drawable.sqare_corner_white_bg));
        btnNaviBlue.setImageDrawable(getResources().getDrawable(R.drawable.sqare_corner_white_bg));
        btnRed.setImageDrawable(getResources().getDrawable(R.drawable.sqare_corner_white_bg));
        btnSilver.setImageDrawable(getResources().getDrawable(R.drawable.sqare_corner_white_bg));
        btnOlive.setImageDrawable(getResources().getDrawable(R.drawable.sqare_corner_white_bg));
        btnPurple.setImageDrawable(getResources().getDrawable(R.drawable.sqare_corner_white_bg));
        btnTeal.setImageDrawable(getResources().getDrawable(R.drawable.sqare_corner_white_bg));
        btnGreen.setImageDrawable(getResources().getDrawable(R.drawable.sqare_corner_white_bg));
        btnMaroon.setImageDrawable(getResources().getDrawable(R.drawable.sqare_corner_white_bg));
        btnGrey.setImageDrawable(getResources().getDrawable(R.drawable.sqare_corner_white_bg));
        btnLime.setImageDrawable(getResources().getDrawable(R.drawable.sqare_corner_white_bg));
        btnBlue.setImageDrawable(getResources().getDrawable(R.drawable.sqare_corner_white_bg));
        btnYellow.setImageDrawable(getResources().getDrawable(R.drawable.sqare_corner_white_bg));
        btnBlack.setImageDrawable(getResources().getDrawable(R.drawable.sqare_corner_white_bg));
        btnPeatch.setImageDrawable(getResources().getDrawable(R.drawable.sqare_corner_white_bg));

        // The branch order follows color1 to color16, with the same swatch-to-color pairs that
        // onClick assigns.
        if (strUserAns.equalsIgnoreCase(getResources().getString(R.string.color1))) {
            btnAqua.setImageDrawable(getResources().getDrawable(R.drawable.sqare_corner_bg));
        } else if (strUserAns.equalsIgnoreCase(getResources().getString(R.string.color2))) {
            btnPink.setImageDrawable(getResources().getDrawable(R.drawable.sqare_corner_bg));
        } else if (strUserAns.equalsIgnoreCase(getResources().getString(R.string.color3))) {
            btnNaviBlue.setImageDrawable(getResources().getDrawable(R.drawable.sqare_corner_bg));
        }else if (strUserAns.equalsIgnoreCase(getResources().getString(R.string.color4))) {
            btnRed.setImageDrawable(getResources().getDrawable(R.drawable.sqare_corner_bg));
        }else if (strUserAns.equalsIgnoreCase(getResources().getString(R.string.color5))) {
            btnSilver.setImageDrawable(getResources().getDrawable(R.drawable.sqare_corner_bg));
        }else if (strUserAns.equalsIgnoreCase(getResources().getString(R.string.color6))) {
            btnOlive.setImageDrawable(getResources().getDrawable(R.drawable.sqare_corner_bg));
        }else if (strUserAns.equalsIgnoreCase(getResources().getString(R.string.color7))) {
            btnPurple.setImageDrawable(getResources().getDrawable(R.drawable.sqare_corner_bg));
        }else if (strUserAns.equalsIgnoreCase(getResources().getString(R.string.color8))) {
            btnTeal.setImageDrawable(getResources().getDrawable(R.drawable.sqare_corner_bg));
        }else if (strUserAns.equalsIgnoreCase(getResources().getString(R.string.color9))) {
            btnGreen.setImageDrawable(getResources().getDrawable(R.drawable.sqare_corner_bg));
        }else if (strUserAns.equalsIgnoreCase(getResources().getString(R.string.color10))) {
            btnMaroon.setImageDrawable(getResources().getDrawable(R.drawable.sqare_corner_bg));
        }else if (strUserAns.equalsIgnoreCase(getResources().getString(R.string.color11))) {
            btnGrey.setImageDrawable(getResources().getDrawable(R.drawable.sqare_corner_bg));
        }else if (strUserAns.equalsIgnoreCase(getResources().getString(R.string.color12))) {
            btnLime.setImageDrawable(getResources().getDrawable(R.drawable.sqare_corner_bg));
        }else if (strUserAns.equalsIgnoreCase(getResources().getString(R.string.color13))) {
            btnBlue.setImageDrawable(getResources().getDrawable(R.drawable.sqare_corner_bg));
        }else if (strUserAns.equalsIgnoreCase(getResources().getString(R.string.color14))) {
            btnYellow.setImageDrawable(getResources().getDrawable(R.drawable.sqare_corner_bg));
        }else if (strUserAns.equalsIgnoreCase(getResources().getString(R.string.color15))) {
            btnBlack.setImageDrawable(getResources().getDrawable(R.drawable.sqare_corner_bg));
        }else if (strUserAns.equalsIgnoreCase(getResources().getString(R.string.color16))) {
            btnPeatch.setImageDrawable(getResources().getDrawable(R.drawable.sqare_corner_bg));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: ");
        handler.removeCallbacks(enableChooseRunnable);
        afterAnswerHandler.removeCallbacks(afterAnswerRunnable);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_topbar_img_back:
                onBackPressed();
                break;
            case R.id.chooseBtn:
                // The button is locked and its re-enable scheduled 15 000 ms later on every tap,
                // even when no answer is selected and only the toast appears.
                chooseBtn.setEnabled(false);
                handler.postDelayed(enableChooseRunnable, 15000);
                // An empty strUserAns means no swatch has been tapped this round, so nothing is
                // submitted.
                if (strUserAns.equalsIgnoreCase("")) {
                    Toast.makeText(ColorQuizActivity.this, "Select your Ans", Toast.LENGTH_SHORT).show();
                } else {
                    // Switches to the result state: the question text and choose button are hidden
                    // and the right or wrong verdict is shown.
                    layoutQuestion.setVisibility(View.VISIBLE);
                    txtRightAns.setVisibility(View.VISIBLE);
                    textQuestion.setVisibility(View.GONE);
                    chooseBtn.setVisibility(View.GONE);
                    if (strUserAns.equalsIgnoreCase(strRightAns)) {
                        txtRightAns.setText("Your Ans is : Right ");
                    } else {
                        txtRightAns.setText("Your Ans is : Wrong");
                    }
                    // Only a correct answer reaches the server; the request is sent with an empty
                    // spin_value.
                    if (strUserAns.equalsIgnoreCase(strRightAns)) {
                        callTask("");
                    }
                    afterAnswerHandler = new Handler();
                    // Runs 5 000 ms after the answer and reads total_color_quiz and
                    // today_color_quiz from preferences, which callTask may have updated
                    // meanwhile. If the server reply arrives after the delay, the older stored
                    // counts are used.
                    afterAnswerRunnable = new Runnable() {
                        public void run() {
                            // Three outcomes: total below today closes the screen; total above
                            // today starts a new round, for example total 10 and today 3; equal
                            // values, for example 10 and 10, show the daily-task-done message
                            // instead.
                            if(Integer.parseInt(preferences.getVelue_fromSharedPreferences("total_color_quiz","str")) < Integer.parseInt(preferences.getVelue_fromSharedPreferences("today_color_quiz","str"))){
                                handler.removeCallbacks(afterAnswerRunnable);
                                finish();
                            }else if(Integer.parseInt(preferences.getVelue_fromSharedPreferences("total_color_quiz","str")) > Integer.parseInt(preferences.getVelue_fromSharedPreferences("today_color_quiz","str"))){
                                // Resets the view state for the next round, clears both answers
                                // and draws a new question, then replays the slide animation.
                                makeborderBottom();
                                layoutQuestion.setVisibility(View.VISIBLE);
                                txtRightAns.setVisibility(View.GONE);
                                textQuestion.setVisibility(View.VISIBLE);
                                chooseBtn.setVisibility(View.VISIBLE);
                                // Clearing strUserAns here makes the choose tap's empty check
                                // refuse a submit until a new swatch is picked.
                                strUserAns = "";
                                strRightAns = "";
                                generateRandomNumber();
                                layoutSlide.startAnimation(animMove);
                            }else {
                                // In this case the screen stays on the result view, and no new
                                // question is generated.
                                showMessage(getResources().getString(R.string.today_task_done),getResources().getString(R.string.ok));
                            }
                        }
                    };
                    // Posted once per submitted answer; a tap on choose before it runs posts
                    // another runnable and replaces the stored reference.
                    afterAnswerHandler.postDelayed(afterAnswerRunnable, 5000);
                }
                break;

            // Each swatch case stores its colorN string as the current answer and redraws the
            // highlight; the value is not compared until choose is tapped.
            case R.id.btnYellow:
                strUserAns = getResources().getString(R.string.color14);
                makeborderBottom();
                break;


            case R.id.btnAqua:
                strUserAns = getResources().getString(R.string.color1);
                makeborderBottom();
                break;
            case R.id.btnPink:
                strUserAns = getResources().getString(R.string.color2);
                makeborderBottom();
                break;
            // Red is color4 and NaviBlue is color3, matching generateRandomNumber and
            // makeborderBottom.
            case R.id.btnRed:
                strUserAns = getResources().getString(R.string.color4);
                makeborderBottom();
                break;
            case R.id.btnNaviBlue:
                strUserAns = getResources().getString(R.string.color3);
                makeborderBottom();
                break;
            case R.id.btnSilver:
                strUserAns = getResources().getString(R.string.color5);
                makeborderBottom();
                break;
            case R.id.btnOlive:
                strUserAns = getResources().getString(R.string.color6);
                makeborderBottom();
                break;
            case R.id.btnPurple:
                strUserAns = getResources().getString(R.string.color7);
                makeborderBottom();
                break;
            case R.id.btnTeal:
                strUserAns = getResources().getString(R.string.color8);
                makeborderBottom();
                break;
            case R.id.btnGreen:
                strUserAns = getResources().getString(R.string.color9);
                makeborderBottom();
                break;
            case R.id.btnMaroon:
                strUserAns = getResources().getString(R.string.color10);
                makeborderBottom();
                break;
            case R.id.btnGrey:
                strUserAns = getResources().getString(R.string.color11);
                makeborderBottom();
                break;
            case R.id.btnLime:
                strUserAns = getResources().getString(R.string.color12);
                makeborderBottom();
                break;
            case R.id.btnBlue:
                strUserAns = getResources().getString(R.string.color13);
                makeborderBottom();
                break;
            case R.id.btnBlack:
                strUserAns  = getResources().getString(R.string.color15);
                makeborderBottom();
                break;
            case R.id.btnPeatch:
                strUserAns = getResources().getString(R.string.color16);
                makeborderBottom();
                break;
            default:
                break;
        }
    }
    /**
     * Builds the form fields for the task request: user_id from the stored "id", a fixed
     * click_status "1" and type "Color", the Wi-Fi status from the shared helper, and the caller's
     * spin_value unchanged.
     */
    private Map<String, String> passSave(String spin_value) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id",preferences.getVelue_fromSharedPreferences("id","str"));
        map.put("click_status", "1");
        map.put("type", "Color");
        map.put("wifi_status", getWiFiStatus(mContext));
        map.put("spin_value", spin_value);
        return map;
    }
    /**
     * Sends the task request asynchronously when a network is available, otherwise calls
     * InternetError. The progress dialog shown here is dismissed first in both callbacks; Retrofit
     * on Android delivers those callbacks on the main thread, so they can update views directly.
     */
    private void callTask(String spin_value) {
        if (checkNetwork(ColorQuizActivity.this)) {
            showDialog(ColorQuizActivity.this);
            Call<ResponseBody> call = ApiHandler.getApiService(Constant.BASE_URL).task(passSave(spin_value));
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.e("Response :", response.message() + "");
                    dismissDialog();
                    // A reply that is not successful is only logged by the line above; no message
                    // is shown and no preference changes.
                    if (response.isSuccessful()) {
                        Log.e("SpinActivity", "onResponse: " + response.body());
                        // A successful reply with no body is reported as a connection error.
                        if (response.body() != null) {
                            try {
                                // The body stream can be read only once, so it is turned into a
                                // string and parsed a single time here.
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                // The balance is stored before status is checked, so a fail reply
                                // also overwrites it; optString gives an empty string when the key
                                // is missing.
                                preferences.storeValue_inSharedPrefereces("balance",jsonObject.optString("balance")+"");
                                mTxtPoint.setText(preferences.getVelue_fromSharedPreferences("balance", "str"));
                                // On success all eight counters are copied from the reply into
                                // preferences, including the color quiz pair that the after-answer
                                // runnable reads.
                                if (jsonObject.getString("status").equals("success")) {
                                    preferences.storeValue_inSharedPrefereces("total_impression",jsonObject.optString("total_impression"));
                                    preferences.storeValue_inSharedPrefereces("today_impression",jsonObject.optString("today_impression"));
                                    preferences.storeValue_inSharedPrefereces("total_spin",jsonObject.optString("total_spin")+"");
                                    preferences.storeValue_inSharedPrefereces("today_spin",jsonObject.optString("today_spin")+"");
                                    preferences.storeValue_inSharedPrefereces("total_color_quiz",jsonObject.optString("total_color_quiz")+"");
                                    preferences.storeValue_inSharedPrefereces("today_color_quiz",jsonObject.optString("today_color_quiz")+"");
                                    preferences.storeValue_inSharedPrefereces("total_emoji_quiz",jsonObject.optString("total_emoji_quiz")+"");
                                    preferences.storeValue_inSharedPrefereces("today_emoji_quiz",jsonObject.optString("today_emoji_quiz")+"");

                                    if (jsonObject.has("message")) {
                                        Toast.makeText(ColorQuizActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                    // When the counts are equal after the update, for example 10
                                    // and 10, the screen closes at once without waiting for the
                                    // after-answer runnable. A non-numeric stored value makes
                                    // parseInt throw, and the catch below takes it.
                                    if(Integer.parseInt(preferences.getVelue_fromSharedPreferences("total_color_quiz","str")) == Integer.parseInt(preferences.getVelue_fromSharedPreferences("today_color_quiz","str"))){
                                        finish();
                                    }
                                } else if (jsonObject.getString("status").equals("fail")) {
                                    // out_click defaults to "0" and block to false when the reply
                                    // has no content object or those keys.
                                    boolean block = false;
                                    String out_click = "0";
                                    if (jsonObject.has("content")) {
                                        JSONObject jsonObjectCon = jsonObject.getJSONObject("content");
                                        if (jsonObjectCon.has("out_click")) {
                                            out_click = jsonObjectCon.getString("out_click");
                                        }
                                        block = jsonObjectCon.has("is_block") && jsonObjectCon.getBoolean("is_block");
                                    }
                                    // A blocked user is stored as block_status "block", which
                                    // initAds checks on later creation to skip the banner.
                                    if (block) {
                                        preferences.storeValue_inSharedPrefereces("block_status", "block");
                                        showMessage(
                                                jsonObject.getString("message"),
                                                getResources().getString(R.string.ok
                                                ));
                                    } else if (jsonObject.has("message")) {
                                        // A fail reply that is not a block shows the out_click
                                        // count together with the server message; with no message,
                                        // nothing is shown.
                                        showMessage(
                                                "Out Click(" + out_click + ")" + "\n" + jsonObject.getString("message"),
                                                getResources().getString(R.string.ok
                                                ));
                                    }
                                } else {
                                    // Any other status shows the message, when present, after a
                                    // "Sending Credit" line.
                                    if (jsonObject.has("message")) {
                                        showMessage("Sending Credit" + "\n" + jsonObject.getString("message"),
                                                getResources().getString(R.string.ok));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        } else {
                            showMessage("Internet Connection Error", getResources().getString(R.string.ok));
                        }
                    }
                }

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


    /**
     * Returns null without reading any state.
     */
    private String getSelection() {

        return null;
    }
}
