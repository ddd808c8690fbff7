package com.normelor.yaptuoworkigidhd.webservice.task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A full-screen ad unit id of GetTask's full list.
 */
public class Full {

    @SerializedName("value")
    @Expose
    private String value;

    public String getValue() {
        return value;
    }

}
