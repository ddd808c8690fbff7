package com.normelor.yaptuoworkigidhd.webservice.ScreenShortHistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of listScreen: a status ("success" or "fail") and its content.
 */
public class GetScreenShortHistory {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("content")
    @Expose
    private List<Content> content;

    public String getStatus() {
        return status;
    }

    public List<Content> getContent() {
        return content;
    }

}
