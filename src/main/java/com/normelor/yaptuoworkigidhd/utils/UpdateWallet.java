/*
 * Refreshes the stored wallet and counters. onStartCommand sends gettask with the stored user id
 * and task type "0". On a success reply it copies fourteen fields of the JSON into Preferences.
 * The service stops itself in both callbacks, whether or not the copy worked, and those callbacks
 * run on the main looper through ApiHandler's executor.
 */
package com.normelor.yaptuoworkigidhd.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.normelor.yaptuoworkigidhd.webservice.ApiHandler;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Started after sign-in: refreshes the stored balance and daily counters from gettask, then stops.
 */
public class UpdateWallet extends Service {
    /**
     * Assigned in onStartCommand before the call is enqueued, so the callback always finds it set.
     */
    private Preferences preferences;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        preferences = new Preferences(this);
        Map<String, String> map = new HashMap<>();
        // Sends "" when no id was ever stored.
        map.put("user_id", preferences.getVelue_fromSharedPreferences("id", "str"));
        map.put("task_type", "0");
        ApiHandler.getApiService(Constant.BASE_URL).gettask(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.getString("status").equals("success")) {
                        // optString yields "" for a field missing from the reply, which overwrites
                        // any earlier stored value.
                        preferences.storeValue_inSharedPrefereces("balance", jsonObject.optString("balance"));
                        // Server names and stored keys differ here: current_status is stored as
                        // block_status, and below impression_time is stored as impression.
                        preferences.storeValue_inSharedPrefereces("block_status", jsonObject.optString("current_status"));
                        preferences.storeValue_inSharedPrefereces("total_click", jsonObject.optString("total_click"));
                        preferences.storeValue_inSharedPrefereces("today_click", jsonObject.optString("today_click"));
                        preferences.storeValue_inSharedPrefereces("impression", jsonObject.optString("impression_time"));
                        preferences.storeValue_inSharedPrefereces("total_impression", jsonObject.optString("total_impression"));
                        preferences.storeValue_inSharedPrefereces("today_impression", jsonObject.optString("today_impression"));
                        preferences.storeValue_inSharedPrefereces("total_spin", jsonObject.optString("total_spin"));
                        preferences.storeValue_inSharedPrefereces("today_spin", jsonObject.optString("today_spin"));
                        preferences.storeValue_inSharedPrefereces("total_color_quiz", jsonObject.optString("total_color_quiz"));
                        preferences.storeValue_inSharedPrefereces("today_color_quiz", jsonObject.optString("today_color_quiz"));
                        preferences.storeValue_inSharedPrefereces("total_emoji_quiz", jsonObject.optString("total_emoji_quiz"));
                        preferences.storeValue_inSharedPrefereces("today_emoji_quiz", jsonObject.optString("today_emoji_quiz"));
                        preferences.storeValue_inSharedPrefereces("spin_value", jsonObject.optString("spin_value"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after success, after a non-success status and after a caught exception, so
                // the service does not linger once any reply arrives.
                stopSelf();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                stopSelf();
            }
        });
        // Not restarted if the process is killed while the request is in flight.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started, never bound.
        return null;
    }
}
