/*
 * Gson fills the topic name from the JSON key name; it stays null when the reply omits it.
 */
package com.normelor.yaptuoworkigidhd.webservice.support;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One support topic offered by getSupportTitle.
 */
public class Content {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }

}
