/*
 * Describes one review entry parsed by Gson from JSON. Its plain accessors neither validate nor
 * convert the values, and missing keys leave fields null.
 */
package com.normelor.yaptuoworkigidhd.webservice.review;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This is the review package's Content. It has the same shape as the screenshot entry but carries
 * one reviewsPhoto instead of four photo slots, and no appReviewMessage.
 */
public class Content {

    /**
     * The id is numeric, as an Integer, so a non-numeric value under app_review_id makes Gson
     * reject the whole response.
     */
    @SerializedName("app_review_id")
    @Expose
    private Integer appReviewId;
    /**
     * Points are text, so a caller parses them before adding them up.
     */
    @SerializedName("point")
    @Expose
    private String point;
    @SerializedName("app_review_logo")
    @Expose
    private String appReviewLogo;
    @SerializedName("app_review_name")
    @Expose
    private String appReviewName;
    @SerializedName("app_review_link")
    @Expose
    private String appReviewLink;
    /**
     * This id is a String while appReviewId is an Integer, so comparing the two needs a conversion
     * first.
     */
    @SerializedName("done_review_id")
    @Expose
    private String doneReviewId;
    /**
     * A single photo string, which is null if the response omits reviews_photo.
     */
    @SerializedName("reviews_photo")
    @Expose
    private String reviewsPhoto;

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public Integer getAppReviewId() {
        return appReviewId;
    }

    public void setAppReviewId(Integer appReviewId) {
        this.appReviewId = appReviewId;
    }

    public String getAppReviewLogo() {
        return appReviewLogo;
    }

    public void setAppReviewLogo(String appReviewLogo) {
        this.appReviewLogo = appReviewLogo;
    }

    public String getAppReviewName() {
        return appReviewName;
    }

    public void setAppReviewName(String appReviewName) {
        this.appReviewName = appReviewName;
    }

    public String getAppReviewLink() {
        return appReviewLink;
    }

    public void setAppReviewLink(String appReviewLink) {
        this.appReviewLink = appReviewLink;
    }

    /**
     * Null when no done_review_id key came back.
     */
    public String getDoneReviewId() {
        return doneReviewId;
    }

    public void setDoneReviewId(String doneReviewId) {
        this.doneReviewId = doneReviewId;
    }

    public String getReviewsPhoto() {
        return reviewsPhoto;
    }

    public void setReviewsPhoto(String reviewsPhoto) {
        this.reviewsPhoto = reviewsPhoto;
    }

}
