/*
 * Reports an installed offer to the server's task call and, on a success reply, stores the new
 * balance and signals the activity. onStartJob checks static fields of GeneralInstallTaskActivity
 * and whether the tapped package is installed. It then hands off to callTask, which sends the form
 * built by passSave and finishes the job in both callbacks. The job and the activity share state
 * only through the activity's static fields NewAppInstall, clickedPackageName, downloadPackageName
 * and earnMoreId, plus the Messenger that onStartCommand takes from its intent.
 */
package com.normelor.yaptuoworkigidhd.utils;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.normelor.yaptuoworkigidhd.activity.GeneralInstallTaskActivity;
import com.normelor.yaptuoworkigidhd.webservice.ApiHandler;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Credits an app offer once its package was installed: the job reports the tapped offer through
 * the task call and tells GeneralInstallTaskActivity through the Messenger it handed over.
 */
public class MyJobService extends JobService {
    private static final String TAG = "MyJobService";
    /**
     * Null until onStartCommand reads it from the intent extra; while null, a success reply is
     * still stored but no message reaches the activity.
     */
    private Messenger mActivityMessenger;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mActivityMessenger = intent.getParcelableExtra("com.normelor.yaptuoworkigidhd.MESSENGER_INTENT_KEY");
        return START_NOT_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // All three must hold: the flag is set, the tapped package equals the downloaded one, and
        // that package is installed. Returning true means work continues in a callback, so
        // jobFinished must be called later; false ends the job with nothing sent.
        if (GeneralInstallTaskActivity.NewAppInstall
                && GeneralInstallTaskActivity.clickedPackageName.equals(GeneralInstallTaskActivity.downloadPackageName)
                && Constant.isApplicationInstall(GeneralInstallTaskActivity.clickedPackageName, this)) {
            callTask(params);
            return true;
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False, so a stopped job is not rescheduled.
        return false;
    }

    private Map<String, String> passSave() {
        // wifi_status becomes "1" only when Wi-Fi info exists and is connected, otherwise "0".
        NetworkInfo wifi = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        Map<String, String> map = new HashMap<>();
        map.put("user_id", new Preferences(this).getVelue_fromSharedPreferences("id", "str"));
        map.put("click_status", "1");
        map.put("type", "Install");
        map.put("wifi_status", wifi != null && wifi.isConnected() ? "1" : "0");
        map.put("spin_value", "");
        map.put("app_id", GeneralInstallTaskActivity.earnMoreId);
        return map;
    }

    private void callTask(final JobParameters params) {
        ApiHandler.getApiService(Constant.BASE_URL).task(passSave()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A null body on an error reply or a reply that is not JSON throws here and is
                    // caught below, so the job still finishes.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.getString("status").equals("success")) {
                        new Preferences(MyJobService.this).storeValue_inSharedPrefereces("balance", jsonObject.optString("balance"));
                        // Clearing the flag makes later onStartJob calls return false until the
                        // activity sets it again, so one install is not reported twice.
                        GeneralInstallTaskActivity.NewAppInstall = false;
                        if (mActivityMessenger != null) {
                            mActivityMessenger.send(Message.obtain());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached on every reply path, success or not; false asks the scheduler not to
                // retry.
                jobFinished(params, false);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                jobFinished(params, false);
            }
        });
    }
}
