package com.normelor.yaptuoworkigidhd.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An ad unit id of the login reply's banner or full list.
 */
public class AdsItem {

    @SerializedName("value")
    @Expose
    public String value;

}
