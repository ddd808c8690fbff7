package com.normelor.yaptuoworkigidhd.webservice.youtubesubmit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The visit that doChangeYoutube or doFbSubmit opened; its id is sent back to confirm it.
 */
public class Content {

    @SerializedName("visit_id")
    @Expose
    private Integer visitId;

    public Integer getVisitId() {
        return visitId;
    }

}
