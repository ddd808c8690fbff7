/*
 * Carries user counts grouped by state, read by Gson from camelCase keys rather than the
 * snake_case keys the other models use. The accessors only read and write the fields.
 */
package com.normelor.yaptuoworkigidhd.webservice.ratio;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Content {

    /**
     * All four counts are Strings, so a ratio such as active over total needs both values parsed
     * first; for example "3" and "12" give 0.25.
     */
    @SerializedName("activeUsers")
    @Expose
    private String activeUsers;
    @SerializedName("pendingUsers")
    @Expose
    private String pendingUsers;
    @SerializedName("blockUsers")
    @Expose
    private String blockUsers;
    @SerializedName("totalUserCount")
    @Expose
    private String totalUserCount;

    public String getActiveUsers() {
        return activeUsers;
    }

    public void setActiveUsers(String activeUsers) {
        this.activeUsers = activeUsers;
    }

    public String getPendingUsers() {
        return pendingUsers;
    }

    public void setPendingUsers(String pendingUsers) {
        this.pendingUsers = pendingUsers;
    }

    public String getBlockUsers() {
        return blockUsers;
    }

    public void setBlockUsers(String blockUsers) {
        this.blockUsers = blockUsers;
    }

    public String getTotalUserCount() {
        return totalUserCount;
    }

    public void setTotalUserCount(String totalUserCount) {
        this.totalUserCount = totalUserCount;
    }
}
