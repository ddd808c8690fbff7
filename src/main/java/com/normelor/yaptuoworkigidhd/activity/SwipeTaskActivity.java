/*
 * Shows four daily mini-task tiles (spin, color quiz, logo quiz, emoji quiz) and decides which
 * ones can be opened. onCreate looks up the views and wires the clicks, queues a gettask request,
 * then adds the banner. When the response arrives, it writes the daily counters and block status
 * into Preferences and sets each tile's clickability and lock icon from the server's per-task
 * flags. A tap on a tile opens it only when that task's total counter in Preferences is larger
 * than today's counter. initAds runs while the request is still only queued, so its block and wifi
 * checks read values saved by an earlier response.
 */
package com.normelor.yaptuoworkigidhd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SwipeTaskActivity extends MainActivity implements
        View.OnClickListener {
    private static final String TAG = "RatioActivity";
    private Context mContext;
    Preferences preferences;
    private String type;
    TextView txtName, mTxtPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.swipetask);
        mContext = this;
        // Created before init, callTask and initAds, because all three read values from it.
        preferences = new Preferences(mContext);
        Constant.ShowFullScreenAds(this);
        Constant.setFullCounter();
        init();
        callTask();
        initAds();
    }

    private void initAds() {
        // The banner shows only when the banner list exists, the stored block_status is not
        // "block" and wifi_status is not "1".
        if (Application.adsItemBanner != null && !preferences.getVelue_fromSharedPreferences("block_status", "str").equalsIgnoreCase("block")
                && !preferences.getVelue_fromSharedPreferences("wifi_status", "str").equalsIgnoreCase("1")) {
            AdView adView = new AdView(mContext);
            adView.setAdSize(AdSize.BANNER);
            View mAdContainer = findViewById(R.id.act_task_linear_bottom);
            // The unit id comes from the adsItemBanner entry picked by Constant.lastAdShowID, and
            // it is read before Constant.setCounter is called.
            Log.e("Ad ", Application.adsItemBanner.get(Constant.lastAdShowID).value + "");
            adView.setAdUnitId(Application.adsItemBanner.get(Constant.lastAdShowID).value + "");
            Constant.setCounter();
            ((LinearLayout) mAdContainer).addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    private void init() {
        findViewById(R.id.act_topbar_img_back).setOnClickListener(this);
        mTxtPoint = (TextView) findViewById(R.id.act_topbar_txt_point);
        // The balance is shown exactly as stored, as a string; onResume refreshes it again later.
        mTxtPoint.setText(preferences.getVelue_fromSharedPreferences("balance", "str"));
        findViewById(R.id.swipetask_rel_lock_spin).setOnClickListener(this);
        findViewById(R.id.swipetask_img_rel_lock_quiz).setOnClickListener(this);
        findViewById(R.id.swipetask_rel_lock_logo).setOnClickListener(this);
        findViewById(R.id.swipetask_rel_lock_emoji).setOnClickListener(this);
        txtName = (TextView) findViewById(R.id.act_topbar_txt_title);
        // TaskActivity sends the menu entry's name as the "title" extra; it fills both the top bar
        // and the heading.
        if (getIntent() != null) {
            txtName.setText(getIntent().getStringExtra("title"));
            ((TextView) findViewById(R.id.swiptasktxt)).setText(getIntent().getStringExtra("title"));
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.act_topbar_img_back:
                onBackPressed();
                break;

            case R.id.swipetask_img_rel_lock_quiz:
                // The color quiz opens only while total_color_quiz is greater than
                // today_color_quiz. For example, total "5" and today "3" opens it, but "5" and "5"
                // shows today_task_done. Both values must be stored as decimal integers, because
                // parseInt throws on an empty or non-numeric string.
                if (Integer.parseInt(preferences.getVelue_fromSharedPreferences("total_color_quiz", "str")) > Integer.parseInt(preferences.getVelue_fromSharedPreferences("today_color_quiz", "str"))) {
                    intent = new Intent(mContext, ColorQuizActivity.class);
                    intent.putExtra("subtitle", "Color Match");
                    startActivity(intent);
                } else {
                    showMessage(getResources().getString(R.string.today_task_done), getResources().getString(R.string.ok));
                }

                break;
            case R.id.swipetask_rel_lock_spin:

                // This is the same total-versus-today rule as the quiz tile, applied to the spin
                // counters that the last task response stored.
                if (Integer.parseInt(preferences.getVelue_fromSharedPreferences("total_spin", "str")) > Integer.parseInt(preferences.getVelue_fromSharedPreferences("today_spin", "str"))) {
                    intent = new Intent(mContext, SpinActivity.class);
                    intent.putExtra("subtitle", "Spin Task");
                    startActivity(intent);
                } else {
                    showMessage(getResources().getString(R.string.today_task_done), getResources().getString(R.string.ok));
                }


                break;
            case R.id.swipetask_rel_lock_logo:
                // The logo tile is limited by the impression counters and sends "Quiz" as its
                // subtitle.
                if (Integer.parseInt(preferences.getVelue_fromSharedPreferences("total_impression", "str")) > Integer.parseInt(preferences.getVelue_fromSharedPreferences("today_impression", "str"))) {
                    intent = new Intent(mContext, LogoActivity.class);
                    intent.putExtra("subtitle", "Quiz");
                    startActivity(intent);
                } else {
                    showMessage(getResources().getString(R.string.today_task_done), getResources().getString(R.string.ok));
                }

                break;
            case R.id.swipetask_rel_lock_emoji:
                // This applies the same limit rule, using the emoji quiz counters.
                if (Integer.parseInt(preferences.getVelue_fromSharedPreferences("total_emoji_quiz", "str")) > Integer.parseInt(preferences.getVelue_fromSharedPreferences("today_emoji_quiz", "str"))) {
                    intent = new Intent(mContext, EmozisQuizActivity.class);
                    intent.putExtra("subtitle", "Find Emoji");
                    startActivity(intent);
                } else {
                    showMessage(getResources().getString(R.string.today_task_done), getResources().getString(R.string.ok));
                }

                break;
            default:
                break;
        }
    }

    /**
     * Builds the gettask request fields: the user id comes from the stored "id" value, and
     * task_type is always "0".
     */
    private Map<String, String> passSave() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", preferences.getVelue_fromSharedPreferences("id", "str"));
        map.put("task_type", "0");
        return map;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows any balance that was stored while a task screen was on top, once the user comes
        // back to this screen.
        if (mTxtPoint != null) {
            mTxtPoint.setText(preferences.getVelue_fromSharedPreferences("balance", "str"));
        }
    }

    /**
     * With no network, only InternetError runs and no request is sent, so the tiles keep the
     * clickable and lock state the layout gives them.
     */
    private void callTask() {
        if (checkNetwork(this)) {
            showDialog(this);
            ApiHandler
                    .getApiService(Constant.BASE_URL)
                    .gettask(passSave())
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            Log.e("Response :", response.message() + "");
                            // The dialog is closed first so that it goes away on every response
                            // path; onFailure closes it as well.
                            dismissDialog();
                            if (response.isSuccessful()) {
                                Log.e("SpinActivity", "onResponse: " + response.body());
                                if (response.body() != null) {
                                    try {
                                        // string() reads the whole body and uses it up, so the
                                        // body is parsed here only once.
                                        JSONObject jsonObject = new JSONObject(response.body().string());
                                        // If the "status" key is missing, getString throws. The
                                        // catch below only prints the error, so the preferences
                                        // and tiles stay as they were.
                                        if (jsonObject.getString("status").equals("success")) {
                                            // optString returns an empty string for a missing key,
                                            // so each absent field overwrites its stored value
                                            // with an empty string. current_status becomes
                                            // block_status, which initAds and TaskActivity use for
                                            // their block checks.
                                            preferences.storeValue_inSharedPrefereces("block_status", "" + jsonObject.optString("current_status"));
                                            preferences.storeValue_inSharedPrefereces("total_click", "" + jsonObject.optString("total_click"));
                                            preferences.storeValue_inSharedPrefereces("today_click", "" + jsonObject.optString("today_click"));
                                            // The server field impression_time is stored under the
                                            // key "impression".
                                            preferences.storeValue_inSharedPrefereces("impression", "" + jsonObject.optString("impression_time"));
                                            preferences.storeValue_inSharedPrefereces("total_impression", "" + jsonObject.optString("total_impression"));
                                            preferences.storeValue_inSharedPrefereces("today_impression", "" + jsonObject.optString("today_impression"));
                                            preferences.storeValue_inSharedPrefereces("total_spin", "" + jsonObject.optString("total_spin"));
                                            preferences.storeValue_inSharedPrefereces("today_spin", "" + jsonObject.optString("today_spin"));
                                            preferences.storeValue_inSharedPrefereces("total_color_quiz", "" + jsonObject.optString("total_color_quiz"));
                                            preferences.storeValue_inSharedPrefereces("today_color_quiz", "" + jsonObject.optString("today_color_quiz"));
                                            preferences.storeValue_inSharedPrefereces("total_emoji_quiz", "" + jsonObject.optString("total_emoji_quiz"));
                                            preferences.storeValue_inSharedPrefereces("today_emoji_quiz", "" + jsonObject.optString("today_emoji_quiz"));
                                            preferences.storeValue_inSharedPrefereces("spin_value", "" + jsonObject.optString("spin_value"));
                                            // Tiles change only when a "task" key is present and
                                            // its value is not "install", compared without regard
                                            // to case; otherwise every tile keeps its current
                                            // state.
                                            if (jsonObject.has("task")) {
                                                if (!jsonObject.getString("task").equalsIgnoreCase("install")) {
                                                    type = "Impression";
                                                    // "Active", in any letter case, unlocks a tile. Any
                                                    // other value, including an empty string for a
                                                    // missing flag, makes it unclickable and shows its
                                                    // lock icon.
                                                    if (jsonObject.optString("spin").equalsIgnoreCase("Active")) {
                                                        Log.e(TAG, "showTaskResponce 11: ");
                                                        findViewById(R.id.swipetask_rel_lock_spin).setClickable(true);
                                                        findViewById(R.id.swipetask_img_lock_spin).setVisibility(View.GONE);
                                                    } else {
                                                        findViewById(R.id.swipetask_rel_lock_spin).setClickable(false);
                                                        findViewById(R.id.swipetask_img_lock_spin).setVisibility(View.VISIBLE);
                                                    }

                                                    if (jsonObject.optString("color_quiz").equalsIgnoreCase("Active")) {
                                                        Log.e(TAG, "showTaskResponce 22: ");
                                                        findViewById(R.id.swipetask_img_rel_lock_quiz).setClickable(true);
                                                        findViewById(R.id.swipetask_img_lock_quiz).setVisibility(View.GONE);
                                                    } else {
                                                        findViewById(R.id.swipetask_img_rel_lock_quiz).setClickable(false);
                                                        findViewById(R.id.swipetask_img_lock_quiz).setVisibility(View.VISIBLE);
                                                    }
                                                    if (jsonObject.optString("emoji_quiz").equalsIgnoreCase("Active")) {
                                                        Log.e(TAG, "showTaskResponce 33: ");
                                                        findViewById(R.id.swipetask_rel_lock_emoji).setClickable(true);
                                                        findViewById(R.id.swipetask_img_lock_emoji).setVisibility(View.GONE);
                                                    } else {
                                                        findViewById(R.id.swipetask_rel_lock_emoji).setClickable(false);
                                                        findViewById(R.id.swipetask_img_lock_emoji).setVisibility(View.VISIBLE);
                                                    }
                                                    // The "impression" flag controls the logo tile,
                                                    // which matches the counters that the logo click
                                                    // checks.
                                                    if (jsonObject.optString("impression").equalsIgnoreCase("Active")) {
                                                        Log.e(TAG, "showTaskResponce 44: ");
                                                        findViewById(R.id.swipetask_rel_lock_logo).setClickable(true);
                                                        findViewById(R.id.swipetask_img_lock_logo).setVisibility(View.GONE);
                                                    } else {
                                                        findViewById(R.id.swipetask_rel_lock_logo).setClickable(false);
                                                        findViewById(R.id.swipetask_img_lock_logo).setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            }
                                        } else if (jsonObject.has("message")) {
                                            showMessage("Response from Server" + jsonObject.getString("message"), getResources().getString(R.string.ok));
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    showMessage("Internet Connection Error", getResources().getString(R.string.ok));
                                }
                            } else {
                                showMessage("Internet Connection Error", getResources().getString(R.string.ok));
                            }

                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            dismissDialog();
                            // Transport failures, such as no route or a timeout, show the
                            // exception's own message.
                            showMessage(t.getMessage(), getString(R.string.ok));
                        }
                    });
        } else {
            InternetError();

        }
    }
}
