package com.normelor.yaptuoworkigidhd.webservice.youtubesubmit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of doChangeYoutube and doFbSubmit: a status ("success" or "fail") and one visit, not a list.
 */
public class GetYoutubeSubmit {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("content")
    @Expose
    private Content content;

    public String getStatus() {
        return status;
    }

    public Content getContent() {
        return content;
    }

}
