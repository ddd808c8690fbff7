/*
 * Gson fills the single notification text from the same-named JSON key; it stays null when absent.
 */
package com.normelor.yaptuoworkigidhd.webservice.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One notification text shown by NotificationAdapter.
 */
public class Content {

    @SerializedName("notification")
    @Expose
    private String notification;

    public String getNotification() {
        return notification;
    }

}
