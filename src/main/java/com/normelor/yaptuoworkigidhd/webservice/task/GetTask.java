/*
 * Models one server response through Gson, gathering status text, ad lists, account figures and
 * per-activity counters in a single object. Gson fills each field from the key named in its
 * @SerializedName and leaves absent keys null, so any getter may return null, including the list
 * getters. The accessors read and write fields directly, without copying lists or converting
 * types. The counters mix types: totals are Strings while today's values are Integers, so callers
 * must treat each getter by its own declared type.
 */
package com.normelor.yaptuoworkigidhd.webservice.task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetTask {

    /**
     * Status is a String, so callers compare text rather than numbers.
     */
    @SerializedName("status")
    @Expose
    private String status;

    /**
     * internetMessage and exceptionMessage come from keys separate from message, and each is
     * filled only when the response carries that key.
     */
    @SerializedName("internetMessage")
    @Expose
    private String internetMessage;

    /**
     * Initialized to null, the same as the default, so a response without a banner key still
     * yields null rather than an empty list.
     */
    @SerializedName("banner")
    @Expose
    private List<Banner> banner = null;
    /**
     * Gson parses each element of the full array into a Full object; a missing key leaves this
     * field null.
     */
    @SerializedName("full")
    @Expose
    private List<Full> full = null;
    @SerializedName("notification")
    @Expose
    private String notification;
    /**
     * Declared as List<Object>, so Gson picks the element types itself: JSON numbers become
     * Double, so [30, 60] becomes 30.0 and 60.0, and nested objects become maps.
     */
    @SerializedName("adTime")
    @Expose
    private List<Object> adTime = null;
    /**
     * Typed as Object, so the value comes back as a String, a Double or a map depending on the
     * JSON, and callers must check its type before use.
     */
    @SerializedName("sender_id")
    @Expose
    private Object senderId;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Balance is an Integer, so a decimal such as 12.5 makes Gson fail the parse instead of
     * rounding.
     */
    @SerializedName("balance")
    @Expose
    private Integer balance;
    /**
     * This is an Integer here, while the network Content parses the same key as a String.
     */
    @SerializedName("all_total_user")
    @Expose
    private Integer allTotalUser;
    @SerializedName("block_reason")
    @Expose
    private String blockReason;
    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("user_status")
    @Expose
    private String userStatus;
    /**
     * clickStatus, reviewsStatus and profileStatus are Integers, while userStatus, currentStatus
     * and wifiStatus are Strings, so each comparison must match its getter's type.
     */
    @SerializedName("click_status")
    @Expose
    private Integer clickStatus;
    @SerializedName("current_status")
    @Expose
    private String currentStatus;
    @SerializedName("wifi_status")
    @Expose
    private String wifiStatus;
    @SerializedName("ad_link")
    @Expose
    private String adLink;
    @SerializedName("ad_photo")
    @Expose
    private String adPhoto;
    @SerializedName("reviews_status")
    @Expose
    private Integer reviewsStatus;
    @SerializedName("profile_status")
    @Expose
    private Integer profileStatus;
    @SerializedName("task")
    @Expose
    private String task;
    /**
     * The click, impression, spin and both quiz groups follow one pattern: a total as a String and
     * a today count as an Integer. So a totalClick of "40" and a todayClick of 5 can only be
     * compared after the total is parsed.
     */
    @SerializedName("click_time")
    @Expose
    private String clickTime;
    @SerializedName("total_click")
    @Expose
    private String totalClick;
    /**
     * This is null, not zero, when today_click is absent, so unboxing it into an int throws a
     * NullPointerException.
     */
    @SerializedName("today_click")
    @Expose
    private Integer todayClick;
    @SerializedName("impression_time")
    @Expose
    private String impressionTime;
    @SerializedName("impression")
    @Expose
    private String impression;
    @SerializedName("total_impression")
    @Expose
    private String totalImpression;
    @SerializedName("today_impression")
    @Expose
    private Integer todayImpression;
    @SerializedName("spin")
    @Expose
    private String spin;
    @SerializedName("total_spin")
    @Expose
    private String totalSpin;
    @SerializedName("today_spin")
    @Expose
    private Integer todaySpin;
    /**
     * spinValue is text, so any arithmetic on it needs a parse first.
     */
    @SerializedName("spin_value")
    @Expose
    private String spinValue;
    @SerializedName("color_quiz")
    @Expose
    private String colorQuiz;
    @SerializedName("total_color_quiz")
    @Expose
    private String totalColorQuiz;
    @SerializedName("today_color_quiz")
    @Expose
    private Integer todayColorQuiz;
    @SerializedName("emoji_quiz")
    @Expose
    private String emojiQuiz;
    @SerializedName("total_emoji_quiz")
    @Expose
    private String totalEmojiQuiz;
    @SerializedName("today_emoji_quiz")
    @Expose
    private Integer todayEmojiQuiz;
    @SerializedName("exceptionMessage")
    @Expose
    private String exceptionMessage;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getInternetMessage() {
        return internetMessage;
    }

    public void setInternetMessage(String internetMessage) {
        this.internetMessage = internetMessage;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    /**
     * Returns null when the response had no banner key, so iterate only after a null check.
     */
    public List<Banner> getBanner() {
        return banner;
    }

    public void setBanner(List<Banner> banner) {
        this.banner = banner;
    }

    public List<Full> getFull() {
        return full;
    }

    public void setFull(List<Full> full) {
        this.full = full;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    /**
     * Returns the list Gson built, not a copy, so changes made through it are visible to every
     * holder of this object.
     */
    public List<Object> getAdTime() {
        return adTime;
    }

    public void setAdTime(List<Object> adTime) {
        this.adTime = adTime;
    }

    /**
     * Check with instanceof before casting: a numeric sender id arrives as a Double, so 5 reads
     * back as 5.0.
     */
    public Object getSenderId() {
        return senderId;
    }

    public void setSenderId(Object senderId) {
        this.senderId = senderId;
    }

    /**
     * Returns null, not zero, when the balance key is missing.
     */
    public Integer getBalance() {
        return balance;
    }

    public void setBalance(Integer balance) {
        this.balance = balance;
    }

    public Integer getAllTotalUser() {
        return allTotalUser;
    }

    public void setAllTotalUser(Integer allTotalUser) {
        this.allTotalUser = allTotalUser;
    }

    public String getBlockReason() {
        return blockReason;
    }

    public void setBlockReason(String blockReason) {
        this.blockReason = blockReason;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public Integer getClickStatus() {
        return clickStatus;
    }

    public void setClickStatus(Integer clickStatus) {
        this.clickStatus = clickStatus;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    public String getWifiStatus() {
        return wifiStatus;
    }

    public void setWifiStatus(String wifiStatus) {
        this.wifiStatus = wifiStatus;
    }

    public String getAdLink() {
        return adLink;
    }

    public void setAdLink(String adLink) {
        this.adLink = adLink;
    }

    public String getAdPhoto() {
        return adPhoto;
    }

    public void setAdPhoto(String adPhoto) {
        this.adPhoto = adPhoto;
    }

    public Integer getReviewsStatus() {
        return reviewsStatus;
    }

    public void setReviewsStatus(Integer reviewsStatus) {
        this.reviewsStatus = reviewsStatus;
    }

    public Integer getProfileStatus() {
        return profileStatus;
    }

    public void setProfileStatus(Integer profileStatus) {
        this.profileStatus = profileStatus;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public String getClickTime() {
        return clickTime;
    }

    public void setClickTime(String clickTime) {
        this.clickTime = clickTime;
    }

    /**
     * Returns the raw String, so "40" must go through Integer.parseInt before todayClick can be
     * added to it. Text that is not a number makes that call throw NumberFormatException.
     */
    public String getTotalClick() {
        return totalClick;
    }

    public void setTotalClick(String totalClick) {
        this.totalClick = totalClick;
    }

    public Integer getTodayClick() {
        return todayClick;
    }

    public void setTodayClick(Integer todayClick) {
        this.todayClick = todayClick;
    }

    public String getImpressionTime() {
        return impressionTime;
    }

    public void setImpressionTime(String impressionTime) {
        this.impressionTime = impressionTime;
    }

    public String getImpression() {
        return impression;
    }

    public void setImpression(String impression) {
        this.impression = impression;
    }

    public String getTotalImpression() {
        return totalImpression;
    }

    public void setTotalImpression(String totalImpression) {
        this.totalImpression = totalImpression;
    }

    public Integer getTodayImpression() {
        return todayImpression;
    }

    public void setTodayImpression(Integer todayImpression) {
        this.todayImpression = todayImpression;
    }

    public String getSpin() {
        return spin;
    }

    public void setSpin(String spin) {
        this.spin = spin;
    }

    public String getTotalSpin() {
        return totalSpin;
    }

    public void setTotalSpin(String totalSpin) {
        this.totalSpin = totalSpin;
    }

    public Integer getTodaySpin() {
        return todaySpin;
    }

    public void setTodaySpin(Integer todaySpin) {
        this.todaySpin = todaySpin;
    }

    public String getSpinValue() {
        return spinValue;
    }

    public void setSpinValue(String spinValue) {
        this.spinValue = spinValue;
    }

    public String getColorQuiz() {
        return colorQuiz;
    }

    public void setColorQuiz(String colorQuiz) {
        this.colorQuiz = colorQuiz;
    }

    public String getTotalColorQuiz() {
        return totalColorQuiz;
    }

    public void setTotalColorQuiz(String totalColorQuiz) {
        this.totalColorQuiz = totalColorQuiz;
    }

    public Integer getTodayColorQuiz() {
        return todayColorQuiz;
    }

    public void setTodayColorQuiz(Integer todayColorQuiz) {
        this.todayColorQuiz = todayColorQuiz;
    }

    public String getEmojiQuiz() {
        return emojiQuiz;
    }

    public void setEmojiQuiz(String emojiQuiz) {
        this.emojiQuiz = emojiQuiz;
    }

    public String getTotalEmojiQuiz() {
        return totalEmojiQuiz;
    }

    public void setTotalEmojiQuiz(String totalEmojiQuiz) {
        this.totalEmojiQuiz = totalEmojiQuiz;
    }

    public Integer getTodayEmojiQuiz() {
        return todayEmojiQuiz;
    }

    /**
     * As with the other today counters, null is accepted here and leaves the getter returning
     * null.
     */
    public void setTodayEmojiQuiz(Integer todayEmojiQuiz) {
        this.todayEmojiQuiz = todayEmojiQuiz;
    }

}
