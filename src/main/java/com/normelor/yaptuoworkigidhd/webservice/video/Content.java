/*
 * Gson fills name, code and link from one JSON object, each under the same key name; a missing
 * field stays null.
 */
package com.normelor.yaptuoworkigidhd.webservice.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One video shown by VideoAdapter; code is the YouTube video code.
 */
public class Content {

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Kept apart from link, so callers can use the bare code without parsing the URL.
     */
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("link")
    @Expose
    private String link;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getLink() {
        return link;
    }

}
