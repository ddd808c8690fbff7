/*
 * Gson fills title and answer from the same-named JSON keys; either stays null when the reply
 * omits it.
 */
package com.normelor.yaptuoworkigidhd.webservice.faq;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One question and answer shown by FaqAdapter.
 */
public class Content {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("answer")
    @Expose
    private String answer;

    public String getTitle() {
        return title;
    }

    public String getAnswer() {
        return answer;
    }

}
