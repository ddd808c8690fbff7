package com.normelor.yaptuoworkigidhd.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.normelor.yaptuoworkigidhd.activity.GeneralInstallTaskActivity;

/**
 * Marks the tapped offer's package as installed when its package-added broadcast arrives.
 */
public class ApplicationInstallBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // the data is "package:<name>"
        String packageName = intent.getData().getSchemeSpecificPart();
        if (packageName.equals(GeneralInstallTaskActivity.clickedPackageName)) {
            GeneralInstallTaskActivity.downloadPackageName = packageName;
        }
    }
}
