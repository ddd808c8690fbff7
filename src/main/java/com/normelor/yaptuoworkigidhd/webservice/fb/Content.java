/*
 * Gson fills one page entry from the matching JSON keys. id, point and is_today_visit are boxed
 * Integers that stay null when absent, so unboxing them into int without a check would throw.
 */
package com.normelor.yaptuoworkigidhd.webservice.fb;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One Facebook page of the doChangeFbList list. is_today_visit is 1 once it was credited today.
 */
public class Content {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("page_name")
    @Expose
    private String pageName;
    @SerializedName("point")
    @Expose
    private Integer point;
    /**
     * Compare with equals or intValue after a null check, not ==, because boxed Integers outside
     * the small cached range are distinct objects.
     */
    @SerializedName("is_today_visit")
    @Expose
    private Integer isTodayVisit;
    @SerializedName("link")
    @Expose
    private String link;

    public Integer getId() {
        return id;
    }

    public String getPageName() {
        return pageName;
    }

    public Integer getPoint() {
        return point;
    }

    public Integer getIsTodayVisit() {
        return isTodayVisit;
    }

    public String getLink() {
        return link;
    }

}
