/*
 * Base fragment that gives subclasses a connectivity check, one shared progress dialog, and alert
 * dialogs for messages and network errors. showDialog and dismissDialog both work on the single
 * sProgressDialog field. A second showDialog before dismissDialog replaces the reference, so
 * dismissDialog then closes only the newest dialog. The alert helpers use getActivity, so they
 * need the fragment to be attached.
 */
package com.normelor.yaptuoworkigidhd.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;

import com.normelor.yaptuoworkigidhd.R;
import com.normelor.yaptuoworkigidhd.utils.Preferences;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class MainFragment extends Fragment {
    private static final String TAG = "MainActivity";
    TelephonyManager telephonyManager;
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    Preferences preferences;
    Gson gson = new GsonBuilder().create();

    /**
     * Walks every network that ConnectivityManager reports and returns true if any network whose
     * type name is WIFI or MOBILE, ignoring case, is connected. Other types such as Ethernet do
     * not count. With no networks the loop does nothing and the result is false.
     */
    public boolean checkNetwork(Context mContext) {
        boolean value = false;
        boolean hasWifiConnected = false;
        boolean hasMobileConnected = false;
        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo ni : cm.getAllNetworkInfo()) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
                if (ni.isConnected()) {
                    hasWifiConnected = true;
                }
            }
            if (ni.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (ni.isConnected()) {
                    hasMobileConnected = true;
                }
            }
        }
        if (hasWifiConnected || hasMobileConnected) {
            value = true;
        }
        return value;
    }

    public ProgressDialog sProgressDialog;

    /**
     * Each call creates a new dialog that ignores the back key and outside touches, so only
     * dismissDialog removes it. The context must be able to show a window, such as an Activity.
     */
    public void showDialog(Context mContext) {
        sProgressDialog = new ProgressDialog(mContext);
        sProgressDialog.setMessage("Please wait...");
        sProgressDialog.setCancelable(false);
        sProgressDialog.setCanceledOnTouchOutside(false);
        sProgressDialog.show();
    }


    /**
     * Does nothing when no dialog has been shown or it is already closed, so both reply and
     * failure paths can call it.
     */
    public void dismissDialog() {
        if (sProgressDialog != null && sProgressDialog.isShowing()) {
            sProgressDialog.dismiss();
        }
    }

    /**
     * A reply that lands after the screen is left no longer closes the dialog, so it is closed
     * here, before its window goes.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissDialog();
    }

    private boolean isShowing() {
        if (sProgressDialog != null && sProgressDialog.isShowing()) {
            return true;
        }
        return false;
    }


    /**
     * The button's listener is empty, and pressing it only closes the dialog, which AlertDialog
     * does by default.
     */
    public void showMessage(String message, String close) {
        new AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton(close, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();

    }

    /**
     * The message and the button label come from the string resources internet_error and ok.
     */
    public void InternetError() {
        new AlertDialog.Builder(getActivity()).setMessage(getResources().getString(R.string.internet_error)).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();

    }

    /**
     * Returns the string "1" when the Wi-Fi network is connected and "0" otherwise, which includes
     * a device that reports no Wi-Fi network at all.
     */
    public String getWiFiStatus(Context context) {
        String wifiStatus = "0";
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mWifi != null) {
            if (mWifi.isConnected())
                wifiStatus = "1";
        }
        return wifiStatus;
    }
}
