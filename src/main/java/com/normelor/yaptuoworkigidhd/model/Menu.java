package com.normelor.yaptuoworkigidhd.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One task menu entry of the login reply's menu list; menu is the routing key.
 */
public class Menu {

    @SerializedName("menu")
    @Expose
    private String menu;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("sub_heading")
    @Expose
    private String sub_heading;

    public String getMenu() {
        return menu;
    }

    public String getName() {
        return name;
    }

    public String getSub_heading() {
        return sub_heading;
    }

}
