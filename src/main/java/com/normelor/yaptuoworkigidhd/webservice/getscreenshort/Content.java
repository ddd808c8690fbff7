/*
 * Holds one screenshot entry that Gson parses from JSON. Gson fills each field from the key named
 * in its @SerializedName, and the getters and setters only read and write those fields, with no
 * checks. A key missing from the JSON leaves its field null, so any getter here can return null.
 */
package com.normelor.yaptuoworkigidhd.webservice.getscreenshort;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Content {

    /**
     * The id is an Integer, while doneScreenshotId is a String. Gson fails the whole parse if this
     * key holds text that is not a number, and leaves the field null when the key is absent.
     */
    @SerializedName("app_screenshot_id")
    @Expose
    private Integer appScreenshotId;
    /**
     * Points arrive as a String, so a caller must parse them before any arithmetic, for example
     * "10" into 10.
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
    @SerializedName("app_review_message")
    @Expose
    private String appReviewMessage;
    /**
     * This id is kept as a String even though appScreenshotId is numeric, so comparing the two
     * needs a conversion first.
     */
    @SerializedName("done_screenshot_id")
    @Expose
    private String doneScreenshotId;
    /**
     * The four photo slots are separate fields filled from photo_1 to photo_4, and a slot whose
     * key is missing stays null.
     */
    @SerializedName("photo_1")
    @Expose
    private String photo1;
    @SerializedName("photo_2")
    @Expose
    private String photo2;
    @SerializedName("photo_3")
    @Expose
    private String photo3;
    @SerializedName("photo_4")
    @Expose
    private String photo4;

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public Integer getAppScreenshotId() {
        return appScreenshotId;
    }

    public void setAppScreenshotId(Integer appScreenshotId) {
        this.appScreenshotId = appScreenshotId;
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

    public String getAppReviewMessage() {
        return appReviewMessage;
    }

    public void setAppReviewMessage(String appReviewMessage) {
        this.appReviewMessage = appReviewMessage;
    }

    public String getDoneScreenshotId() {
        return doneScreenshotId;
    }

    public void setDoneScreenshotId(String doneScreenshotId) {
        this.doneScreenshotId = doneScreenshotId;
    }

    public String getPhoto1() {
        return photo1;
    }

    public void setPhoto1(String photo1) {
        this.photo1 = photo1;
    }

    public String getPhoto2() {
        return photo2;
    }

    public void setPhoto2(String photo2) {
        this.photo2 = photo2;
    }

    public String getPhoto3() {
        return photo3;
    }

    public void setPhoto3(String photo3) {
        this.photo3 = photo3;
    }

    public String getPhoto4() {
        return photo4;
    }

    public void setPhoto4(String photo4) {
        this.photo4 = photo4;
    }

}
