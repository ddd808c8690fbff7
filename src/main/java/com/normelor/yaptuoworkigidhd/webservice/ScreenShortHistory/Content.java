/*
 * Gson fills these four fields from one element of a listScreen reply's content array, matching
 * the SerializedName keys. A field absent from the JSON stays null, and the getters return the
 * fields as they are.
 */
package com.normelor.yaptuoworkigidhd.webservice.ScreenShortHistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One screenshot upload of the listScreen history.
 */
public class Content {

    @SerializedName("app_name")
    @Expose
    private String appName;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("app_review_logo")
    @Expose
    private String appReviewLogo;
    /**
     * Declared as text, so a caller needing a number must parse it.
     */
    @SerializedName("amount")
    @Expose
    private String amount;

    public String getAppName() {
        return appName;
    }

    public String getStatus() {
        return status;
    }

    public String getAppReviewLogo() {
        return appReviewLogo;
    }

    public String getAmount() {
        return amount;
    }

}
