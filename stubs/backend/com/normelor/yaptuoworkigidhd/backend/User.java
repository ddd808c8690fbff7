package com.normelor.yaptuoworkigidhd.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in for the app's backend (see Backend): the server-side state of one user.
 * Tests read and change these fields through Backend.user(emailOrMobile).
 */
public class User {

    public String id;
    public String email = "";
    public String mobileNo = "";
    public String password = "";
    public String name = "";
    public String imeiNo = "";
    public String gcmId = "";
    public String joinDate = "";
    /** Account state; "deactive" refuses sign-in. */
    public String status = "active";
    public boolean blocked;
    public String wifiStatus = "0";
    public String barcodeStatus = "0";
    public String barcodePhoto = "";
    public String mobileStatus = "0";
    public int balance;
    public int selfCoin;
    public int referralCoin;
    public int outClick;
    /** Index of the next logo question. */
    public int question;
    /** Today's count per task key of the catalog's "tasks" (impression, spin, color_quiz, ...). */
    public final Map<String, Integer> today = new HashMap<>();
    /** Offer ids already credited. */
    public final Set<String> installs = new HashSet<>();
    /** Open visit id per "videos:<id>" / "pages:<id>". */
    public final Map<String, Integer> visits = new HashMap<>();
    /** Items credited today, as "videos:<id>" / "pages:<id>". */
    public final Set<String> visited = new HashSet<>();
    /** Done id and photo URLs per "review_apps:<id>" / "screenshot_apps:<id>". */
    public final Map<String, JsonObject> done = new HashMap<>();
    /** History rows (app_name, status, app_review_logo, amount). */
    public final List<JsonObject> reviews = new ArrayList<>();
    public final List<JsonObject> screenshots = new ArrayList<>();
    /** Tickets (ticket_no, title, question, status, question_date, answer, answer_date). */
    public final List<JsonObject> tickets = new ArrayList<>();
    /** Transfers (id, name, point, amount, charge_amount, mobile_no, email, upi_id, type, status, date). */
    public final List<JsonObject> transfers = new ArrayList<>();
}
