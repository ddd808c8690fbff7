/*
 * Holds the transfer history reply. The outer fields have no annotations and match JSON keys by
 * their own names, while Content's fields use @SerializedName. content starts as an empty list, so
 * a reply without that key still gives a list to iterate.
 */
package com.normelor.yaptuoworkigidhd.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The domesticTransferHistory reply, parsed with a plain Gson; content holds the transfer rows.
 */
public class TransferPointHistoryItem {

    public String status;
    public String isWhatsApp;
    public List<Content> content = new ArrayList<>();

    /**
     * Static, so Gson can create it without an outer instance.
     */
    public static class Content {

        @SerializedName("point")
        @Expose
        private String point;
        @SerializedName("amount")
        @Expose
        private String amount;
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("date")
        @Expose
        private String date;

        public String getPoint() {
            return point;
        }

        public String getAmount() {
            return amount;
        }

        public String getStatus() {
            return status;
        }

        public String getDate() {
            return date;
        }
    }
}
