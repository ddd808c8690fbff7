package com.normelor.yaptuoworkigidhd.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The doApplication reply: a status and the list of app offers.
 */
public class AppInstallItem {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("content")
    @Expose
    private List<AppInstallContent> content;

    public String getStatus() {
        return status;
    }

    public List<AppInstallContent> getContent() {
        return content;
    }
}
