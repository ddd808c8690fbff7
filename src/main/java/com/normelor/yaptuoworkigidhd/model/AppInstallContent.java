/*
 * Holds one app offer. Gson fills the private fields from the JSON keys named in @SerializedName.
 * Only getters are public, so the app reads an offer but never changes it.
 */
package com.normelor.yaptuoworkigidhd.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One app offer; link is its store URL, with the package name after the first "=".
 */
public class AppInstallContent {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("amount")
    @Expose
    private String amount;
    /**
     * e.g. a link ending in "?id=com.example.app" yields "com.example.app" after its first "=".
     */
    @SerializedName("link")
    @Expose
    private String link;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getAmount() {
        return amount;
    }

    public String getLink() {
        return link;
    }
}
