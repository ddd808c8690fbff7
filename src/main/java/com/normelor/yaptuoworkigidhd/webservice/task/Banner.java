package com.normelor.yaptuoworkigidhd.webservice.task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A banner ad unit id of GetTask's banner list.
 */
public class Banner {

    @SerializedName("value")
    @Expose
    private String value;

    public String getValue() {
        return value;
    }

}
