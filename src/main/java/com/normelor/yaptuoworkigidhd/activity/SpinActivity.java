/*
 * Runs a daily spin task. Each tap of the spin button first compares the stored today_spin with
 * total_spin. If they differ, it picks one amount at random from the stored comma list, shows it,
 * and posts it to the task endpoint. The reply overwrites the balance and every task's counters in
 * preferences, so the next tap's limit check uses the server's counts. A success that reaches the
 * total closes the screen. A fail reply can mark the user blocked, and other replies only show
 * their message.
 */
package com.normelor.yaptuoworkigidhd.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.normelor.yaptuoworkigidhd.R;
import com.normelor.yaptuoworkigidhd.utils.Constant;
import com.normelor.yaptuoworkigidhd.utils.Preferences;
import com.normelor.yaptuoworkigidhd.webservice.ApiHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Spin screen. A spin picks one of the stored spin_value amounts and credits it through the task
 * call, until today's spins reach the daily total.
 */
public class SpinActivity extends MainActivity implements View.OnClickListener {
    private Context mContext;
    TextView mTxtPoint, mTxtValue;
    Preferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_spin);
        mContext = this;
        preferences = new Preferences(mContext);
        init();
    }

    private void init() {
        findViewById(R.id.act_topbar_img_back).setOnClickListener(this);
        findViewById(R.id.act_spin_btn_spin).setOnClickListener(this);
        mTxtPoint = (TextView) findViewById(R.id.act_topbar_txt_point);
        mTxtPoint.setText(preferences.getVelue_fromSharedPreferences("balance", "str"));
        mTxtValue = (TextView) findViewById(R.id.act_spin_txt_value);
        ((TextView) findViewById(R.id.act_topbar_txt_title)).setText(getIntent().getStringExtra("subtitle"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_topbar_img_back:
                onBackPressed();
                break;
            case R.id.act_spin_btn_spin:
                // Both counters are stored strings from the last task reply, compared as ints;
                // e.g. total_spin "10" and today_spin "10" show the done message and send no call.
                if (Integer.parseInt(preferences.getVelue_fromSharedPreferences("total_spin", "str")) == Integer.parseInt(preferences.getVelue_fromSharedPreferences("today_spin", "str"))) {
                    showMessage(getResources().getString(R.string.today_task_done), getResources().getString(R.string.ok));
                } else {
                    // e.g. spin_value "5, 10, 20" splits to "5", " 10", " 20"; nextInt(3) returns
                    // 0 to 2, and index 1 gives " 10", trimmed to "10", which is shown and sent. A
                    // list with no comma has one element, so that amount comes up every time.
                    String[] values = preferences.getVelue_fromSharedPreferences("spin_value", "str").split(",");
                    String value = values[new Random().nextInt(values.length)].trim();
                    mTxtValue.setText(value);
                    callTask(value);
                }
                break;
        }
    }

    /**
     * Form fields for the task call: the stored user id, a fixed click_status and type, the Wi-Fi
     * status from MainActivity.getWiFiStatus, and the picked amount.
     */
    private Map<String, String> passSave(String spin_value) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", preferences.getVelue_fromSharedPreferences("id", "str"));
        map.put("click_status", "1");
        map.put("type", "Spin");
        map.put("wifi_status", getWiFiStatus(mContext));
        map.put("spin_value", spin_value);
        return map;
    }

    private void callTask(String spin_value) {
        if (checkNetwork(SpinActivity.this)) {
            showDialog(SpinActivity.this);
            // The dialog shown here is dismissed first in both callbacks, so it closes whether a
            // reply arrives or the call fails.
            ApiHandler.getApiService(Constant.BASE_URL).task(passSave(spin_value)).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.e("Response :", response.message() + "");
                    dismissDialog();
                    // A non-2xx reply matches neither branch, so the dialog closes with no
                    // message.
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                // The balance is stored and shown before status is checked, so
                                // fail replies update it too. A reply without "balance" gives
                                // optString's empty string.
                                preferences.storeValue_inSharedPrefereces("balance", jsonObject.optString("balance") + "");
                                mTxtPoint.setText(preferences.getVelue_fromSharedPreferences("balance", "str"));
                                if (jsonObject.getString("status").equals("success")) {
                                    // Only a success refreshes the counters. They are what the
                                    // check at spin time and the check below compare.
                                    preferences.storeValue_inSharedPrefereces("total_impression", jsonObject.optString("total_impression"));
                                    preferences.storeValue_inSharedPrefereces("today_impression", jsonObject.optString("today_impression"));
                                    preferences.storeValue_inSharedPrefereces("total_spin", jsonObject.optString("total_spin") + "");
                                    preferences.storeValue_inSharedPrefereces("today_spin", jsonObject.optString("today_spin") + "");
                                    preferences.storeValue_inSharedPrefereces("total_color_quiz", jsonObject.optString("total_color_quiz") + "");
                                    preferences.storeValue_inSharedPrefereces("today_color_quiz", jsonObject.optString("today_color_quiz") + "");
                                    preferences.storeValue_inSharedPrefereces("total_emoji_quiz", jsonObject.optString("total_emoji_quiz") + "");
                                    preferences.storeValue_inSharedPrefereces("today_emoji_quiz", jsonObject.optString("today_emoji_quiz") + "");
                                    if (jsonObject.has("message")) {
                                        Toast.makeText(SpinActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                    // Checked after the new counters are stored; e.g. a reply with
                                    // today_spin "10" and total_spin "10" finishes the activity
                                    // and returns to the caller.
                                    if (Integer.parseInt(preferences.getVelue_fromSharedPreferences("total_spin", "str")) == Integer.parseInt(preferences.getVelue_fromSharedPreferences("today_spin", "str"))) {
                                        finish();
                                    }
                                } else if (jsonObject.getString("status").equals("fail")) {
                                    boolean block = false;
                                    String out_click = "0";
                                    if (jsonObject.has("content")) {
                                        JSONObject jsonObjectCon = jsonObject.getJSONObject("content");
                                        if (jsonObjectCon.has("out_click")) {
                                            out_click = jsonObjectCon.getString("out_click");
                                        }
                                        block = jsonObjectCon.has("is_block") && jsonObjectCon.getBoolean("is_block");
                                    }
                                    if (block) {
                                        // block_status "block" is what Constant.ShowFullScreenAds
                                        // reads to stop loading interstitials.
                                        preferences.storeValue_inSharedPrefereces("block_status", "block");
                                        showMessage(jsonObject.getString("message"), getResources().getString(R.string.ok));
                                    } else if (jsonObject.has("message")) {
                                        // e.g. out_click "3" shows "Out Click(3)", a line break,
                                        // then the server's message.
                                        showMessage("Out Click(" + out_click + ")" + "\n" + jsonObject.getString("message"), getResources().getString(R.string.ok));
                                    }
                                } else if (jsonObject.has("message")) {
                                    showMessage("Sending Credit" + "\n" + jsonObject.getString("message"), getResources().getString(R.string.ok));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A 2xx reply with no body is reported as a connection error.
                            showMessage("Internet Connection Error", getResources().getString(R.string.ok));
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dismissDialog();
                    // Transport failures such as a timeout or unreachable host show the
                    // throwable's own message.
                    showMessage(t.getMessage(), getString(R.string.ok));
                }
            });
        } else {
            // Offline: no dialog and no call, only MainActivity's InternetError.
            InternetError();
        }
    }
}
