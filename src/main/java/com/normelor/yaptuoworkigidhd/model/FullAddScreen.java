/*
 * Holds one promoted app. Gson sets the three private fields from app_name, app_link and app_icon.
 * There are no setters, so each entry is read only through the getters.
 */
package com.normelor.yaptuoworkigidhd.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A promoted app of the login reply's ads list, shown by FullScreenActivity.
 */
public class FullAddScreen {

    @SerializedName("app_name")
    @Expose
    private String app_name;
    @SerializedName("app_link")
    @Expose
    private String app_link;
    @SerializedName("app_icon")
    @Expose
    private String app_icon;

    public String getApp_name() {
        return app_name;
    }

    public String getApp_link() {
        return app_link;
    }

    public String getApp_icon() {
        return app_icon;
    }

}
