package com.normelor.yaptuoworkigidhd.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Patterns;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.normelor.yaptuoworkigidhd.Application;

/**
 * Server address, preference keys and the shared ad rotation.
 */
public class Constant {

    // Not final: runs and tests point it at the backend's port.
    public static String BASE_URL = "http://localhost:8080/";

    public static String version_code;

    // Preference keys for the generalSetting reply.
    public static final String isCompulsory = "isCompulsory";
    public static final String isRefferCode = "isReferCode";

    // Index into Application.adsItemBanner of the next banner unit.
    public static int lastAdShowID = 0;
    // Index into Application.adsItemFull of the next full-screen unit.
    public static int lastFullAdShowID = 0;

    public static void setCounter() {
        lastAdShowID++;
        if (lastAdShowID >= Application.adsItemBanner.size()) {
            lastAdShowID = 0;
        }
    }

    public static void setFullCounter() {
        lastFullAdShowID++;
        if (lastFullAdShowID >= Application.adsItemFull.size()) {
            lastFullAdShowID = 0;
        }
    }

    /**
     * Loads an interstitial on the current full-screen unit, under the banner's rule: none while
     * the user is blocked or has wifi_status "1".
     */
    public static void ShowFullScreenAds(Activity activity) {
        Preferences preferences = new Preferences(activity);
        if (lastFullAdShowID < Application.adsItemFull.size()
                && !preferences.getVelue_fromSharedPreferences("block_status", "str").equalsIgnoreCase("block")
                && !preferences.getVelue_fromSharedPreferences("wifi_status", "str").equalsIgnoreCase("1")) {
            PublisherInterstitialAd interstitialAd = new PublisherInterstitialAd(activity);
            interstitialAd.setAdUnitId("" + Application.adsItemFull.get(lastFullAdShowID).value);
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isApplicationInstall(String packageName, Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
