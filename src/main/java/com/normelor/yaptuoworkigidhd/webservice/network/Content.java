/*
 * Maps one user record from JSON through Gson. The snake_case keys are kept as field names and as
 * getter suffixes, and the accessors store and return values unchanged.
 */
package com.normelor.yaptuoworkigidhd.webservice.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This is the network package's Content, which shares its class name with the other Content
 * models. An import from the wrong package still compiles and then misses these keys.
 */
public class Content {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Kept as a String, so a number sent as text keeps its leading zeros.
     */
    @SerializedName("mobile_no")
    @Expose
    private String mobile_no;
    @SerializedName("username")
    @Expose
    private String username;
    /**
     * Block status is text, not a boolean, so callers compare it against whatever string values
     * the server sends.
     */
    @SerializedName("block_status")
    @Expose
    private String block_status;
    /**
     * The three counts are Strings, while GetTask parses all_total_user as an Integer. A count
     * here must be converted before it is added or compared as a number, for example "12" to 12.
     */
    @SerializedName("user_count")
    @Expose
    private String user_count;
    @SerializedName("total_user_count")
    @Expose
    private String total_user_count;
    @SerializedName("all_total_user")
    @Expose
    private String all_total_user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getBlock_status() {
        return block_status;
    }

    public void setBlock_status(String block_status) {
        this.block_status = block_status;
    }

    public String getUser_count() {
        return user_count;
    }

    public void setUser_count(String user_count) {
        this.user_count = user_count;
    }

    public String getTotal_user_count() {
        return total_user_count;
    }

    public void setTotal_user_count(String total_user_count) {
        this.total_user_count = total_user_count;
    }

    /**
     * Returns null when the response carried no all_total_user key.
     */
    public String getAll_total_user()
    {
        return all_total_user;
    }

    public void setAll_total_user(String all_total_user)
    {
        this.all_total_user = all_total_user;
    }
}
