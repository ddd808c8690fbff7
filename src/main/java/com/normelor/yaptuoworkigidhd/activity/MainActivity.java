/*
 * Bundles helpers around a login flow: network and Wi-Fi checks, a blocking progress dialog,
 * runtime permission requests that report back through a PermissionResult callback, simple alert
 * dialogs, and parsing of a login response. A successful response is cached field by field into
 * Preferences and into static lists on Application, then the UpdateWallet service is started and
 * the activity hands over to FullScreenActivity or DashboardActivity and finishes. Several members
 * share state: showDialog and dismissDialog share sProgressDialog, and askCompactPermission(s)
 * store the callback that onRequestPermissionsResult later reads. onCreate must run before any
 * method that reads preferences, and the broadcast receiver is registered in onResume and removed
 * in onPause.
 */
package com.normelor.yaptuoworkigidhd.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.normelor.yaptuoworkigidhd.Application;
import com.normelor.yaptuoworkigidhd.R;
import com.normelor.yaptuoworkigidhd.model.AdsItem;
import com.normelor.yaptuoworkigidhd.model.FullAddScreen;
import com.normelor.yaptuoworkigidhd.model.Menu;
import com.normelor.yaptuoworkigidhd.permission.PermissionResult;
import com.normelor.yaptuoworkigidhd.utils.Constant;
import com.normelor.yaptuoworkigidhd.utils.Preferences;
import com.normelor.yaptuoworkigidhd.utils.UpdateWallet;
import com.normelor.yaptuoworkigidhd.webservice.ApiHandler;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {
    /**
     * Tag for the Log calls in this activity.
     */
    private static final String TAG = "MainActivity";
    /**
     * Callback for the current permission request, replaced by every askCompactPermission(s) call;
     * when null, results are computed and then dropped.
     */
    private PermissionResult permissionResult;
    /**
     * Permissions passed to the latest askCompactPermission(s) call; written there and read right
     * after by internalRequestPermission.
     */
    private String[] permissionsAsk;
    /**
     * Request code handed to requestPermissions; onRequestPermissionsResult acts only on this code
     * and ignores others.
     */
    private final int KEY_PERMISSION = 999;
    /**
     * Assigned inside the granted callback of permission() just before getDeviceId is read.
     */
    TelephonyManager telephonyManager;
    /**
     * Built in onCreate, registered for two actions in onResume and unregistered in onPause, so it
     * only receives while the activity is in the foreground.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * Created in onCreate; methods that read or write it throw NullPointerException if called
     * before that.
     */
    Preferences preferences;
    /**
     * Holds the dialog from the most recent showDialog; dismissDialog can only close the one
     * stored here.
     */
    public ProgressDialog sProgressDialog;

    /**
     * Maps single JSON objects from the login response into Menu, AdsItem and FullAddScreen
     * instances.
     */
    Gson gson = new GsonBuilder().create();


    /**
     * Reports connectivity by scanning every network the ConnectivityManager lists and returning
     * true if one whose type name is WIFI or MOBILE is connected; other types do not count.
     */
    public boolean checkNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
        boolean hasWifiConnected = false;
        boolean hasMobileConnected = false;
        // Flags only ever turn from false to true, so one connected network of either type is
        // enough, whatever the others report.
        for (NetworkInfo info : networkInfos) {
            if (info.getTypeName().equalsIgnoreCase("WIFI")) {
                if (info.isConnected())
                    hasWifiConnected = true;
            }
            if (info.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (info.isConnected())
                    hasMobileConnected = true;
            }
        }

        // Example: Wi-Fi present but disconnected and mobile connected gives false || true, so
        // true.
        return hasWifiConnected || hasMobileConnected;
    }

    /**
     * Shows a spinner that neither the back key nor an outside touch can close, so every caller
     * has to reach dismissDialog on each outcome, as changeUserWifiStatus does in both onResponse
     * and onFailure.
     */
    public void showDialog(Context context) {
        // The field is overwritten here; pair each showDialog with one dismissDialog so the stored
        // reference is the one still on screen.
        sProgressDialog = new ProgressDialog(context);
        sProgressDialog.setMessage("Please wait...");
        sProgressDialog.setCancelable(false);
        sProgressDialog.setCanceledOnTouchOutside(false);
        sProgressDialog.show();

    }

    /**
     * Does nothing when no dialog was ever shown or the stored one is already closed, so it can be
     * called from any callback path.
     */
    public void dismissDialog() {
        if (sProgressDialog != null && sProgressDialog.isShowing())
            sProgressDialog.dismiss();
    }


    /**
     * Same test as in dismissDialog, exposed as a boolean for code inside this class.
     */
    private boolean isShowing() {
        return sProgressDialog != null && sProgressDialog.isShowing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first: checkWifiStatus, passParameter, parseLoginResponse and permission() all
        // read or write preferences.
        preferences=new Preferences(this);
        // Incoming registration token & Notifiction

        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver is only registered for these two actions in onResume, so getAction
                // here is one of them; each registrationComplete broadcast repeats the topic
                // subscription.
                if (intent.getAction().equals("registrationComplete")) {
                    // gcm successfully registered
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                    Log.e(TAG, "onReceive---: " );
                } else if (intent.getAction().equals("pushNotification")) {
                    String message = intent.getStringExtra("message");

                }
            }
        };

        // Caches this package's versionCode as a string, e.g. 7 becomes "7"; if the package lookup
        // fails it falls back to "1" so later readers get a value.
        try {
            Constant.version_code = "" + this.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Constant.version_code = "1";
            e.printStackTrace();
        }


    }

    /**
     * Returns false only when the cached server flag wifi_status is "1" and the device is on Wi-Fi
     * right now; then it shows the stored wifi_msg and, on OK, reports the Wi-Fi state to the
     * server. Example: flag "1" and Wi-Fi connected gives false; flag "0", or flag "1" on mobile
     * data, gives true.
     */
    public boolean checkWifiStatus() {
        String s_wifi_status = preferences.getVelue_fromSharedPreferences("wifi_status", "str");
        if (s_wifi_status.equalsIgnoreCase("1")) {
            if (getWiFiStatus(this).equalsIgnoreCase("1")) {
                // The dialog keeps the default cancel behaviour, so closing it with back skips
                // changeUserWifiStatus; only the OK button triggers the report.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder
                        .setMessage(preferences.getVelue_fromSharedPreferences("wifi_msg", "str"))
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                changeUserWifiStatus();
                            }
                        }).show();
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Builds the form fields for the Wi-Fi report: the cached user id stored by parseLoginResponse
     * under "id", and the Wi-Fi state ("1" or "0") read at the moment of the call.
     */
    private Map<String, String> passParameter() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", preferences.getVelue_fromSharedPreferences("id", "str"));
        params.put("wifi_status", getWiFiStatus(this));
        Log.d("PARAMS", params.toString());
        return params;
    }

    /**
     * Reports the Wi-Fi state in the background when a network is up, with the blocking spinner
     * shown until a reply or failure arrives; without a network it only shows the internet error
     * dialog and sends nothing.
     */
    public void changeUserWifiStatus() {
        if (checkNetwork(this)) {
            showDialog(this);
            // Retrofit delivers enqueue callbacks on the Android main thread, which is why the
            // dialog calls below can run directly inside them.
            ApiHandler.getApiService(Constant.BASE_URL).change_wifi_status(passParameter()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.e("Response :", "" + response.message());
                    dismissDialog();
                    // A non-2xx reply closes the spinner without showing anything; a 2xx reply
                    // only logs the body.
                    if (response.isSuccessful()) {
                        Log.e(TAG, "onResponse: "+response.body() );

                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dismissDialog();
                    // Failure covers transport errors such as timeouts; the throwable's message is
                    // shown as is.
                    showMessage(t.getMessage(), getString(R.string.ok));

                }
            });
        } else {
            InternetError();
        }
    }

    @Override
    protected void onResume() {
        // The same receiver is registered under two filters; the single unregisterReceiver in
        // onPause removes both registrations.
        super.onResume();

        // register GCM registration complete receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    /**
     * Below Android 6.0 permissions are granted at install time, so this reports true without
     * checking.
     */
    public boolean isPermissionGranted(Context context, String permitionName) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int res = ContextCompat.checkSelfPermission(context, permitionName);
            return res == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    /**
     * True only if every name is granted on Android 6.0 and later; an empty array gives true, and
     * older versions give true without checking.
     */
    public boolean isPermissionsGranted(Context context, String[] permitionsNames) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            boolean granted = true;
            for (String permition : permitionsNames) {
                int res = ActivityCompat.checkSelfPermission(context, permition);
                if (res != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            return granted;
        } else {
            return true;
        }
    }

    /**
     * Requests only the permissions not yet granted. If none are missing, the callback's
     * permissionGranted runs at once on this call stack; otherwise the system dialog opens and the
     * outcome arrives later in onRequestPermissionsResult.
     */
    private void internalRequestPermission(String[] permitionsToAsk) {
        List<String> resultPermition = new ArrayList<String>();
        for (String permition : permitionsToAsk) {
            if (!isPermissionGranted(this, permition))
                resultPermition.add(permition);
        }
        if (resultPermition.isEmpty()) {
            if (permissionResult != null)
                permissionResult.permissionGranted();
        } else {
            // Example: asking for two permissions where one is already granted sends a one-element
            // array with KEY_PERMISSION.
            ActivityCompat.requestPermissions(MainActivity.this, resultPermition.toArray(new String[resultPermition.size()]), KEY_PERMISSION);
        }
    }

    /**
     * Sorts the outcome into three callbacks: all granted, denied with the system still willing to
     * ask, or denied with at least one permission that the system will no longer prompt for.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case KEY_PERMISSION: {
                List<String> responsePer = new LinkedList<>();
                boolean isAllGranted = true;
                // An empty grantResults array, which the platform sends when the request is
                // interrupted, leaves isAllGranted true, so callbacks should check the permission
                // again, as permission() does.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        responsePer.add(permissions[i]);
                    }
                }
                if (permissionResult != null) {
                    if (isAllGranted)
                        permissionResult.permissionGranted();
                    else {
                        boolean isOneOfDeniedForever = false;
                        for (String per : responsePer) {
                            // After a denial, a false rationale answer means the user chose not to
                            // be asked again, so a new request would not show the dialog. Example:
                            // two denied, the first still shows a rationale but the second does
                            // not, which gives permissionForeverDenied.
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, per)) {
                                isOneOfDeniedForever = true;
                                break;
                            }
                        }
                        if (isOneOfDeniedForever) {
                            permissionResult.permissionForeverDenied();
                        } else {
                            permissionResult.permissionDenied();
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Wraps one permission into an array; since the callback field is replaced, answering an
     * earlier pending request reports to this newer callback.
     */
    public void askCompactPermission(String permition, PermissionResult permissionResult) {
        permissionsAsk = new String[1];
        permissionsAsk[0] = permition;
        this.permissionResult = permissionResult;
        internalRequestPermission(permissionsAsk);
    }

    /**
     * The caller's array is stored as given and then filtered by internalRequestPermission.
     */
    public void askCompactPermissions(String[] permition, PermissionResult permissionResult) {
        this.permissionsAsk = permition;
        this.permissionResult = permissionResult;
        internalRequestPermission(permissionsAsk);
    }

    /**
     * Opens this app's system details screen, where the user can grant a permission by hand after
     * it was denied for good.
     */
    public void openSettingsApp(Context context) {
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + context.getPackageName());
        i.setData(uri);
        startActivity(i);
    }

    /**
     * Generic notice whose single button just closes the dialog.
     */
    public void showMessage(String message, String buttonText) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * Fixed notice built from the internet_error string resource, shown when no connection is
     * found before a request.
     */
    public void InternetError() {
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder
                    .setMessage(getResources().getString(R.string.internet_error))
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        }
    }

    /**
     * Acts on the status field, compared without case: fail or deactive shows the server message,
     * update offers the store page, success caches the payload and navigates away, and any other
     * status does nothing. Invalid JSON is caught and printed, with nothing shown to the user.
     */
    public void parseLoginResponse(String response) {
        try {

            JSONObject jsonObject = new JSONObject(response);
            // optString returns an empty string for missing keys, so the comparisons below cannot
            // hit a null.
            String message = jsonObject.optString("message");
            String status = jsonObject.optString("status");
            if (status.equalsIgnoreCase("fail") || status.equalsIgnoreCase("deactive")) {
                showMessage(message, getString(R.string.ok));
            }

            else if (status.equalsIgnoreCase("update")) {
                // This dialog has no way to continue in the app; it can only open the store or be
                // closed with back.
                AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
                alert.setMessage("Update the App")
                        .setPositiveButton("Update Now", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                final String appPackageName = getPackageName();
                                try {
                                    // The market: scheme opens the store app; if no activity
                                    // handles it, the web page for the same package is opened
                                    // instead.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                }

                                catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }

                            }
                        }).show();
            }

            else if (status.equalsIgnoreCase("success")) {
                // islogin is the one value stored as a boolean; everything else from the response
                // is stored as a string.
                preferences.storeValue_inSharedPrefereces("islogin", true);

                // Keys missing from the response are stored as empty strings, overwriting whatever
                // was cached from an earlier login.
                preferences.storeValue_inSharedPrefereces("message", jsonObject.optString("message"));
                preferences.storeValue_inSharedPrefereces("internetMessage", jsonObject.optString("internetMessage"));
                preferences.storeValue_inSharedPrefereces("exceptionMessage", jsonObject.optString("exceptionMessage"));
                preferences.storeValue_inSharedPrefereces("share_message", jsonObject.optString("share_message"));
                preferences.storeValue_inSharedPrefereces("notification", jsonObject.optString("notification"));
                preferences.storeValue_inSharedPrefereces("income_type", jsonObject.optString("income_type"));
                preferences.storeValue_inSharedPrefereces("balance", "" + jsonObject.optString("balance"));
                preferences.storeValue_inSharedPrefereces("all_total_user", jsonObject.optString("all_total_user"));
                preferences.storeValue_inSharedPrefereces("block_reason", jsonObject.optString("block_reason"));
                preferences.storeValue_inSharedPrefereces("logo", jsonObject.optString("logo"));
                preferences.storeValue_inSharedPrefereces("contact_status", "" + jsonObject.optString("contact_status"));
                preferences.storeValue_inSharedPrefereces("custom_ads_status", "" + jsonObject.optString("custom_ads_status"));
                preferences.storeValue_inSharedPrefereces("spin_value", "" + jsonObject.optString("spin_value"));


                preferences.storeValue_inSharedPrefereces("wifi_msg", "" + jsonObject.optString("wifi_msg"));
                preferences.storeValue_inSharedPrefereces("user_status", "" + jsonObject.optString("user_status"));
                preferences.storeValue_inSharedPrefereces("click_status", "" + jsonObject.optString("click_status"));
                preferences.storeValue_inSharedPrefereces("current_status", "" + jsonObject.optString("current_status"));
                // Read back by checkWifiStatus; the value "1" enables the Wi-Fi block there.
                preferences.storeValue_inSharedPrefereces("wifi_status", "" + jsonObject.optString("wifi_status"));

                preferences.storeValue_inSharedPrefereces("ad_link", "" + jsonObject.optString("ad_link"));
                preferences.storeValue_inSharedPrefereces("ad_photo", "" + jsonObject.optString("ad_photo"));
                preferences.storeValue_inSharedPrefereces("reviews_status", "" + jsonObject.optString("reviews_status"));
                preferences.storeValue_inSharedPrefereces("profile_status", "" + jsonObject.optString("profile_status"));
                preferences.storeValue_inSharedPrefereces("screenshot_status", "" + jsonObject.optString("screenshot_status"));

                preferences.storeValue_inSharedPrefereces("ads_link", "" + jsonObject.optString("ads_link"));
                preferences.storeValue_inSharedPrefereces("ads_image", "" + jsonObject.optString("ads_image"));
                preferences.storeValue_inSharedPrefereces("ads_link", "" + jsonObject.optString("ads_link"));
                preferences.storeValue_inSharedPrefereces("isGameMode", "" + jsonObject.optString("isGameMode"));

                preferences.storeValue_inSharedPrefereces("youtube_link", "" + jsonObject.optString("youtube_link"));
                preferences.storeValue_inSharedPrefereces("FB_like", "" + jsonObject.optString("FB_like"));
                preferences.storeValue_inSharedPrefereces("time_social", "" + jsonObject.optString("time_social"));
                preferences.storeValue_inSharedPrefereces("click_block_time", "" + jsonObject.optString("click_block_time"));

                preferences.storeValue_inSharedPrefereces("impression", "" + jsonObject.optString("impression"));
                preferences.storeValue_inSharedPrefereces("spin", "" + jsonObject.optString("spin"));
                preferences.storeValue_inSharedPrefereces("total_impression", jsonObject.optString("total_impression"));
                preferences.storeValue_inSharedPrefereces("today_impression", jsonObject.optString("today_impression"));
                preferences.storeValue_inSharedPrefereces("total_spin", "" + jsonObject.optString("total_spin"));
                preferences.storeValue_inSharedPrefereces("today_spin", "" + jsonObject.optString("today_spin"));
                preferences.storeValue_inSharedPrefereces("color_quiz", "" + jsonObject.optString("color_quiz"));
                preferences.storeValue_inSharedPrefereces("total_color_quiz", "" + jsonObject.optString("total_color_quiz"));
                preferences.storeValue_inSharedPrefereces("today_color_quiz", "" + jsonObject.optString("today_color_quiz"));
                preferences.storeValue_inSharedPrefereces("emoji_quiz", "" + jsonObject.optString("emoji_quiz"));
                preferences.storeValue_inSharedPrefereces("total_emoji_quiz", "" + jsonObject.optString("total_emoji_quiz"));
                preferences.storeValue_inSharedPrefereces("today_emoji_quiz", "" + jsonObject.optString("today_emoji_quiz"));
                preferences.storeValue_inSharedPrefereces("total_click", "" + jsonObject.optString("total_click"));
                preferences.storeValue_inSharedPrefereces("today_click", "" + jsonObject.optString("today_click"));

                // Profile fields sit in a nested content object. Keys also written from the top
                // level above, such as contact_status, logo, reviews_status, screenshot_status and
                // profile_status, end up with the value from content because it is written later;
                // if content is absent the top-level values stay.
                JSONObject jsonObjectContent = jsonObject.optJSONObject("content");
                if (jsonObjectContent != null) {
                    // passParameter later sends this id as user_id.
                    preferences.storeValue_inSharedPrefereces("id", jsonObjectContent.optString("id"));
                    preferences.storeValue_inSharedPrefereces("app_name", jsonObjectContent.optString("app_name"));

                    preferences.storeValue_inSharedPrefereces("username", jsonObjectContent.optString("username"));
                    preferences.storeValue_inSharedPrefereces("name", jsonObjectContent.optString("name"));
                    preferences.storeValue_inSharedPrefereces("email", jsonObjectContent.optString("email"));
                    preferences.storeValue_inSharedPrefereces("my_pin", jsonObjectContent.optString("my_pin"));
                    preferences.storeValue_inSharedPrefereces("parent_id", jsonObjectContent.optString("parent_id"));
                    preferences.storeValue_inSharedPrefereces("referral_code", jsonObjectContent.optString("referral_code"));
                    preferences.storeValue_inSharedPrefereces("mobile_no", jsonObjectContent.optString("mobile_no"));
                    preferences.storeValue_inSharedPrefereces("upi_id", jsonObjectContent.optString("upi_id"));
                    preferences.storeValue_inSharedPrefereces("otp", jsonObjectContent.optString("otp"));
                    // permission() also writes imei_no from the device, so whichever of the two
                    // runs last decides the stored value; version_code below works the same way.
                    preferences.storeValue_inSharedPrefereces("imei_no", jsonObjectContent.optString("imei_no"));

                    preferences.storeValue_inSharedPrefereces("total_earn_amount", jsonObjectContent.optString("total_earn_amount"));
                    preferences.storeValue_inSharedPrefereces("reason", jsonObjectContent.optString("reason"));
                    preferences.storeValue_inSharedPrefereces("contact_status", jsonObjectContent.optString("contact_status"));
                    preferences.storeValue_inSharedPrefereces("reset_otp", jsonObjectContent.optString("reset_otp"));
                    preferences.storeValue_inSharedPrefereces("welcome_coin", jsonObjectContent.optString("welcome_coin"));
                    preferences.storeValue_inSharedPrefereces("my_credit", jsonObjectContent.optString("my_credit"));
                    preferences.storeValue_inSharedPrefereces("total_referral_amount", jsonObjectContent.optString("total_referral_amount"));
                    preferences.storeValue_inSharedPrefereces("total_child_earn", jsonObjectContent.optString("total_child_earn"));
                    preferences.storeValue_inSharedPrefereces("total_install_earn", jsonObjectContent.optString("total_install_earn"));
                    preferences.storeValue_inSharedPrefereces("total_paytm", jsonObjectContent.optString("total_paytm"));
                    preferences.storeValue_inSharedPrefereces("total_transfer", jsonObjectContent.optString("total_transfer"));
                    preferences.storeValue_inSharedPrefereces("total_screenshot_point", jsonObjectContent.optString("total_screenshot_point"));

                    preferences.storeValue_inSharedPrefereces("youtube_point", jsonObjectContent.optString("youtube_point"));
                    preferences.storeValue_inSharedPrefereces("fbshare_point", jsonObjectContent.optString("fbshare_point"));
                    preferences.storeValue_inSharedPrefereces("fblike_point", jsonObjectContent.optString("fblike_point"));
                    preferences.storeValue_inSharedPrefereces("user_count", jsonObjectContent.optString("user_count"));
                    preferences.storeValue_inSharedPrefereces("is_today_close", jsonObjectContent.optString("is_today_close"));
                    preferences.storeValue_inSharedPrefereces("out_click", jsonObjectContent.optString("out_click"));
                    preferences.storeValue_inSharedPrefereces("self_coin", jsonObjectContent.optString("self_coin"));
                    preferences.storeValue_inSharedPrefereces("total_invalid_impression", jsonObjectContent.optString("total_invalid_impression"));
                    preferences.storeValue_inSharedPrefereces("inbox_message_id", jsonObjectContent.optString("inbox_message_id"));
                    preferences.storeValue_inSharedPrefereces("logo", jsonObjectContent.optString("logo"));
                    preferences.storeValue_inSharedPrefereces("contact_status", jsonObjectContent.optString("contact_status"));
                    preferences.storeValue_inSharedPrefereces("barcode_status", jsonObjectContent.optString("barcode_status"));
                    preferences.storeValue_inSharedPrefereces("barcode_photo", jsonObjectContent.optString("barcode_photo"));

                    preferences.storeValue_inSharedPrefereces("reviews_photo", jsonObjectContent.optString("reviews_photo"));
                    preferences.storeValue_inSharedPrefereces("reviews_status", jsonObjectContent.optString("reviews_status"));
                    preferences.storeValue_inSharedPrefereces("screenshot_status", jsonObjectContent.optString("screenshot_status"));
                    preferences.storeValue_inSharedPrefereces("chat", jsonObjectContent.optString("chat"));

                    preferences.storeValue_inSharedPrefereces("profile_status", jsonObjectContent.optString("profile_status"));
                    preferences.storeValue_inSharedPrefereces("zipcode", jsonObjectContent.optString("zipcode"));
                    preferences.storeValue_inSharedPrefereces("city_id", jsonObjectContent.optString("city_id"));
                    preferences.storeValue_inSharedPrefereces("join_date", jsonObjectContent.optString("join_date"));
                    preferences.storeValue_inSharedPrefereces("address", jsonObjectContent.optString("address"));
                    preferences.storeValue_inSharedPrefereces("block_status", jsonObjectContent.optString("block_status"));
                    preferences.storeValue_inSharedPrefereces("mobile_status", jsonObjectContent.optString("mobile_status"));
                    preferences.storeValue_inSharedPrefereces("click_block", jsonObjectContent.optString("click_block"));
                    preferences.storeValue_inSharedPrefereces("reason", jsonObjectContent.optString("reason"));
                    preferences.storeValue_inSharedPrefereces("wifi_block", jsonObjectContent.optString("wifi_block"));
                    preferences.storeValue_inSharedPrefereces("version_code", jsonObjectContent.optString("version_code"));


                    preferences.storeValue_inSharedPrefereces("gcm_id", jsonObjectContent.optString("gcm_id"));
                    preferences.storeValue_inSharedPrefereces("google_account_id", jsonObjectContent.optString("google_account_id"));

                    preferences.storeValue_inSharedPrefereces("is_youtube", jsonObjectContent.optString("is_youtube"));
                    preferences.storeValue_inSharedPrefereces("is_fbshare", jsonObjectContent.optString("is_fbshare"));
                    preferences.storeValue_inSharedPrefereces("is_fblike", jsonObjectContent.optString("is_fblike"));
                    preferences.storeValue_inSharedPrefereces("total_invalid_click", jsonObjectContent.optString("total_invalid_click"));

                }


                // Menu, banner and full lists are appended to without being cleared here, while
                // the ads list below is cleared first.
                JSONArray menuArrray = jsonObject.optJSONArray("menu");
                if (menuArrray != null) {
                    for (int i = 0; i < menuArrray.length(); i++) {
                        // Each element is turned back into text and mapped by Gson. getJSONObject
                        // throws JSONException for a non-object element; the outer catch then
                        // skips all later steps, including starting the service and navigating.
                        Menu menu = gson.fromJson(menuArrray.getJSONObject(i).toString(), Menu.class);
                        Application.mMENULIST.add(menu);
                    }
                }
                JSONArray b_jsonArray = jsonObject.optJSONArray("banner");
                if (b_jsonArray != null) {
                    for (int i = 0; i < b_jsonArray.length(); i++) {
                        AdsItem adsItem = gson.fromJson(b_jsonArray.getJSONObject(i).toString(), AdsItem.class);
                        Application.adsItemBanner.add(adsItem);
                    }
                }
                JSONArray f_jsonArray = jsonObject.optJSONArray("full");
                if (f_jsonArray != null) {
                    for (int i = 0; i < f_jsonArray.length(); i++) {
                        AdsItem adsItem = gson.fromJson(f_jsonArray.getJSONObject(i).toString(), AdsItem.class);
                        Application.adsItemFull.add(adsItem);
                        Log.e("orderListModel",gson.toJson(adsItem));
                    }
                }

                JSONArray jsonArray = jsonObject.optJSONArray("ads");
                // Clears only a list that is non-null and not empty; the adds below assume the
                // list exists.
                if (Application.fullAddScreenArrayList != null && Application.fullAddScreenArrayList.size() > 0)
                    Application.fullAddScreenArrayList.clear();
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        FullAddScreen model = gson.fromJson(jsonArray.getJSONObject(i).toString(), FullAddScreen.class);
                        Application.fullAddScreenArrayList.add(model);
                    }
                }

                // Started with the SYNC action as soon as the payload is cached, before the next
                // screen opens.
                Intent intentService = new Intent(getApplicationContext(), UpdateWallet.class);
                intentService.setAction("android.intent.action.SYNC");
                startService(intentService);
                // Reads back custom_ads_status, stored from the top-level response just above: "1"
                // opens FullScreenActivity, any other value DashboardActivity.
                if (preferences.getVelue_fromSharedPreferences("custom_ads_status", "str").equalsIgnoreCase("1")) {
                    Intent intent = new Intent(MainActivity.this, FullScreenActivity.class);
                    // Clearing the task makes the new screen the task root, and finish removes
                    // this one, so back does not return to the login screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(MainActivity.this, DashboardActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Asks for READ_PHONE_STATE and, once granted, caches the device id and the local version code
     * from onCreate; both denied outcomes are ignored.
     */
    public void permission() {
        askCompactPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, new PermissionResult() {
            @Override
            public void permissionGranted() {
                telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // Checked again because permissionGranted can run without a real grant, for
                // example on an empty result; without the permission nothing is stored.
                if (ActivityCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                String imei_no = telephonyManager.getDeviceId();
                preferences.storeValue_inSharedPrefereces("imei_no", imei_no);


                try {
                    // Writes the local version code to the same key parseLoginResponse fills from
                    // the server's content object.
                    preferences.storeValue_inSharedPrefereces("version_code", Constant.version_code);
                } catch (Exception e) {

                    e.printStackTrace();
                }

            }

            @Override
            public void permissionDenied() { }

            @Override
            public void permissionForeverDenied() {
            }
        });

    }


    /**
     * Returns "1" when the Wi-Fi network is connected and "0" otherwise, including on devices
     * where no Wi-Fi network info exists. Example: Wi-Fi on but not yet joined gives "0".
     */
    public String getWiFiStatus(Context context) {
        String status = "";
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A null result means no Wi-Fi network is known, so it is reported as "0" and not as an
        // error.
        if (mWifi == null) {
            return "0";
        } else {
            if (mWifi.isConnected()) {
                status = "1";
            } else {
                status = "0";
            }
        }
        return status;

    }

}
