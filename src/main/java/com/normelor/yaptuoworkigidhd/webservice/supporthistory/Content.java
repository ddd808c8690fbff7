/*
 * Gson fills the seven ticket fields from one element of a getSupportHistory reply's content
 * array, each under its JSON key. All are kept as text, including the two dates, and any missing
 * field stays null.
 */
package com.normelor.yaptuoworkigidhd.webservice.supporthistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One support ticket of getSupportHistory; status is "solved" once answered.
 */
public class Content {

    @SerializedName("ticket_no")
    @Expose
    private String ticketNo;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Both dates are kept exactly as the server sends them; nothing here parses them.
     */
    @SerializedName("question_date")
    @Expose
    private String questionDate;
    @SerializedName("answer")
    @Expose
    private String answer;
    @SerializedName("answer_date")
    @Expose
    private String answerDate;

    public String getTicketNo() {
        return ticketNo;
    }

    public String getTitle() {
        return title;
    }

    public String getQuestion() {
        return question;
    }

    public String getStatus() {
        return status;
    }

    public String getQuestionDate() {
        return questionDate;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnswerDate() {
        return answerDate;
    }

}
