package com.normelor.yaptuoworkigidhd.webservice.youtubeupdate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of doChangeYoutubeStatus and doFbUpdate: a status and the new balance.
 */
public class GetYoutubeUpdate {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("balance")
    @Expose
    private Integer balance;

    public String getStatus() {
        return status;
    }

    public Integer getBalance() {
        return balance;
    }

}
