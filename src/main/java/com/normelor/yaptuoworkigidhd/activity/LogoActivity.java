/*
 * Runs a logo-matching quiz: it fetches a question (logo image URL, four option texts and the
 * answer letter) from the server, lets the user pick one of four rows, and after a five-second
 * "verifying" dialog compares the pick with the stored answer. A right answer reports an
 * impression to the server, whose reply overwrites the counters kept in preferences; the screen
 * then finishes when today's count equals the total, otherwise it refreshes the counters and
 * fetches the next question. A wrong answer just fetches a new question. The fields selPos and
 * rightAnswer are shared between the click handler, the delayed check and the network callbacks,
 * and the stored "block_status" value gates every option click.
 */
package com.normelor.yaptuoworkigidhd.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normelor.yaptuoworkigidhd.Application;
import com.normelor.yaptuoworkigidhd.R;
import com.normelor.yaptuoworkigidhd.utils.Constant;
import com.normelor.yaptuoworkigidhd.utils.Preferences;
import com.normelor.yaptuoworkigidhd.webservice.ApiHandler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogoActivity extends MainActivity implements View.OnClickListener{
    Preferences preferences;
    private TextView mTxtPoint,mTxtTitle,
            mTxtInfo,mTxt1,mTxt2,mTxt3,mTxt4;
    private ImageView mImgLogo;

    private Context mContext;
    /**
     * Selected row: 0 means nothing chosen, 1 to 4 map to rows a to d. The OK button refuses to
     * check while it is 0, and it is reset to 0 whenever a new question arrives.
     */
    private int selPos=0;
    /**
     * Answer letter taken from the server's "answer" field on each successful question response.
     * It is compared with an exact, case-sensitive equals against the "a" to "d" produced by
     * selectedAns, so a server value in any other form never counts as right.
     */
    private String rightAnswer = "";
    private static final String TAG = "RatioActivity";


    /**
     * Preferences must exist before init and initAds, since both read stored values. getQuestion
     * runs after init so the option text views and logo image are already bound when the
     * asynchronous response fills them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_logomatch);

        mContext=this;
        preferences = new Preferences(mContext);
        Constant.ShowFullScreenAds(this);
        Constant.setFullCounter();
        init();
        getQuestion();
        initAds();
    }

    /**
     * A banner is added only when the banner list is loaded and the stored "wifi_status" is not
     * "1". The unit id is read from the list entry at Constant.lastAdShowID, and the view is
     * appended to the bottom layout before its request is loaded.
     */
    private void initAds() {
        if (Application.adsItemBanner != null && !preferences.getVelue_fromSharedPreferences("wifi_status", "str").equalsIgnoreCase("1")) {
            final AdView adView = new AdView(mContext);
            adView.setAdSize(AdSize.BANNER);

            LinearLayout linearAds = (LinearLayout) findViewById(R.id.act_task_linear_bottom);
            Log.e("Ad ", "" + Application.adsItemBanner.get(Constant.lastAdShowID).value);
            adView.setAdUnitId("" + Application.adsItemBanner.get(Constant.lastAdShowID).value);
            Constant.setCounter();
            linearAds.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

        }
    }


    /**
     * Binds views and routes the back icon, the OK button and the four option rows to this
     * activity's onClick, then picks between the blocked message and the normal counters.
     */
    private void init() {
        ImageView imgBack=(ImageView) findViewById(R.id.act_topbar_img_back);
        imgBack.setOnClickListener(this);

        Button btnOK = (Button) findViewById(R.id.act_logomatch_btn_ok);
        btnOK.setOnClickListener(this);

        mTxtPoint=(TextView) findViewById(R.id.act_topbar_txt_point);
        // The header shows the stored balance as it stands when the screen opens; it is not
        // refreshed here after a later impression update.
        mTxtPoint.setText(preferences.getVelue_fromSharedPreferences("balance","str"));

        mTxtTitle=(TextView) findViewById(R.id.act_topbar_txt_title);

        mTxtInfo=(TextView) findViewById(R.id.txtCount);
        mImgLogo=(ImageView) findViewById(R.id.act_logomatch_img_icon);

        LinearLayout mLinearA=(LinearLayout) findViewById(R.id.act_logomatch_linear_a);
        mLinearA.setOnClickListener(this);
        LinearLayout mLinearB=(LinearLayout) findViewById(R.id.act_logomatch_linear_b);
        mLinearB.setOnClickListener(this);
        LinearLayout mLinearC=(LinearLayout) findViewById(R.id.act_logomatch_linear_c);
        mLinearC.setOnClickListener(this);
        LinearLayout mLinearD=(LinearLayout) findViewById(R.id.act_logomatch_linear_d);
        mLinearD.setOnClickListener(this);


        mTxt1=(TextView) findViewById(R.id.act_logomatch_txt_a);
        mTxt2=(TextView) findViewById(R.id.act_logomatch_txt_b);
        mTxt3=(TextView) findViewById(R.id.act_logomatch_txt_c);
        mTxt4=(TextView) findViewById(R.id.act_logomatch_txt_d);

        mTxtTitle.setText(getResources().getString(R.string.logo));

        // The blocked text is shown only when the stored status lacks "active" but contains
        // "block". A value with neither word (say "pending") leaves the info text untouched and
        // skips setData. A null value, or one containing "active" (including "inactive"), takes
        // the normal path through setData.
        if (preferences.getVelue_fromSharedPreferences("block_status", "Str") != null
                && !preferences.getVelue_fromSharedPreferences("block_status", "Str").toLowerCase().contains("active")) {
            if (preferences.getVelue_fromSharedPreferences("block_status", "Str") != null) {
                if (preferences.getVelue_fromSharedPreferences("block_status", "Str").toLowerCase().contains("block")) {
                    String blocked_msg = "You Are <font color='#e00d3f'>Blocked</font>. <br>You can not do any task at the moment." +
                            "<br>Please contact at <font color='#f7931a'><u><b>Support</u></b></font>";
                    mTxtInfo.setText(Html.fromHtml(blocked_msg));

                }
            }
        } else {
            setData();
        }

    }



    /**
     * Fills the info line from the stored total_impression and today_impression strings and clears
     * any selection. It is called from init and again after each successful impression update, so
     * the counters shown follow the latest server reply.
     */
    private void setData(){
        String countt=" Total Today Question = "+preferences.getVelue_fromSharedPreferences("total_impression","str")+
                "\nTotal Today Completed ="+preferences.getVelue_fromSharedPreferences("today_impression","str")+" Times.";
        mTxtInfo.setText(countt);

        selPos=0;
        setSelection();
    }


    /**
     * Clears all four option backgrounds first, so at most one row is ever highlighted; selPos 0
     * leaves none highlighted. The letter returned by selectedAns is not used here.
     */
    private void setSelection(){
        mTxt1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mTxt2.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mTxt3.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mTxt4.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        if(selPos==1){
            mTxt1.setBackground(getResources().getDrawable(R.drawable.qa_unsel_box));
        }else if(selPos==2){
            mTxt2.setBackground(getResources().getDrawable(R.drawable.qa_unsel_box));
        }else if(selPos==3){
            mTxt3.setBackground(getResources().getDrawable(R.drawable.qa_unsel_box));
        }else if(selPos==4){
            mTxt4.setBackground(getResources().getDrawable(R.drawable.qa_unsel_box));
        }
        selectedAns();
    }

    /**
     * Maps selPos 1, 2, 3 and 4 to "a", "b", "c" and "d"; any other value, including 0, yields an
     * empty string.
     */
    private String selectedAns() {
        String ans = "";
        if (selPos == 1) {
            ans = "a";
        } else if (selPos == 2) {
            ans = "b";
        } else if (selPos == 3) {
            ans = "c";
        } else if (selPos == 4) {
            ans = "d";
        }
        return ans;
    }

    /**
     * Option clicks re-read "block_status" each time, so a "block" stored by a network reply takes
     * effect without reopening the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.act_topbar_img_back:
            onBackPressed();
            break;


            case R.id.act_logomatch_linear_a:
                // While the status contains "block", the click only shows the block message and
                // selPos keeps its old value. Rows b, c and d below follow the same pattern with
                // positions 2, 3 and 4.
                if (preferences.getVelue_fromSharedPreferences("block_status", "Str")!= null
                        && preferences.getVelue_fromSharedPreferences("block_status", "Str").toLowerCase().contains("block")) {
                    showMessage(getResources().getString(R.string.block_msg),getResources().getString(R.string.ok));
                }
                else {
                    selPos=1;
                    setSelection();
                }
                break;

            case R.id.act_logomatch_linear_b:
                if (preferences.getVelue_fromSharedPreferences("block_status", "Str")!= null
                        && preferences.getVelue_fromSharedPreferences("block_status", "Str").toLowerCase().contains("block")) {
                    showMessage(getResources().getString(R.string.block_msg),getResources().getString(R.string.ok));
                }
                else {
                    selPos=2;
                    setSelection();
                }
                break;

            case R.id.act_logomatch_linear_c:
                if (preferences.getVelue_fromSharedPreferences("block_status", "Str")!= null
                        && preferences.getVelue_fromSharedPreferences("block_status", "Str").toLowerCase().contains("block")) {
                    showMessage(getResources().getString(R.string.block_msg),getResources().getString(R.string.ok));
                }
                else {
                    selPos=3;
                    setSelection();
                }
                break;

            case R.id.act_logomatch_linear_d:
                if (preferences.getVelue_fromSharedPreferences("block_status", "Str")!= null
                        && preferences.getVelue_fromSharedPreferences("block_status", "Str").toLowerCase().contains("block")) {
                    showMessage(getResources().getString(R.string.block_msg),getResources().getString(R.string.ok));
                }
                else {
                    selPos=4;
                    setSelection();
                }
                break;

            case R.id.act_logomatch_btn_ok:
                // The answer check only starts once a row has been chosen; otherwise a toast asks
                // for a selection and nothing is sent.
                if (selPos == 0) {
                    Toast.makeText(this, "Please select at least one answer", Toast.LENGTH_SHORT).show();
                } else {
                    checkAns();
                }
                break;

        }
    }


    /**
     * Form fields for the question request: stored user id, the Wi-Fi status computed at call
     * time, and the stored gcm_id.
     */
    private Map<String, String> passParameter() {
        Map<String, String> maps = new HashMap<>();
        maps.put("user_id", preferences.getVelue_fromSharedPreferences("id", "str"));
        maps.put("wifi_status", getWiFiStatus(mContext));
        maps.put("gcm_id", preferences.getVelue_fromSharedPreferences("gcm_id", "str"));
        return maps;
    }

    /**
     * Shows a progress dialog and enqueues the request asynchronously. Retrofit delivers the
     * callbacks on Android's main thread, which is why they update views directly. Without a
     * network connection no request is made and InternetError is called instead.
     */
    private void getQuestion() {

        if (checkNetwork(LogoActivity.this)) {
            showDialog(LogoActivity.this);
            Call<ResponseBody> call = ApiHandler.getApiService(Constant.BASE_URL).getQuestion(passParameter());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.e("Response :", "" + response.message());
                    // The dialog is dismissed before any check, so it closes on every response. A
                    // non-2xx response then does nothing further, and the current question stays
                    // on screen.
                    dismissDialog();
                    if (response.isSuccessful()) {
                        Log.e(TAG, "onResponse: " +String.valueOf(response.body()));
                        if (response.body()!=null) {
                            try {
                                // A response body can be read only once; string() may throw
                                // IOException, which is caught below along with malformed JSON.
                                JSONObject object = new JSONObject(response.body().string());
                                String status = object.optString("status");
                                if (status.equalsIgnoreCase("success")) {
                                    // A new question clears the previous selection before the logo
                                    // and option texts are replaced.
                                    selPos = 0;
                                    setSelection();
                                    // Picasso loads the logo URL asynchronously and shows the box
                                    // drawable if loading fails.
                                    Picasso.with(mContext).load(object.optString("logo")).error(R.drawable.box).into(mImgLogo);

                                    mTxt1.setText(object.optString("a"));
                                    mTxt2.setText(object.optString("b"));
                                    mTxt3.setText(object.optString("c"));
                                    mTxt4.setText(object.optString("d"));

                                    rightAnswer = object.optString("answer");


                                } else if (object.getString("status").equals("fail")) {
                                    // On "fail", out_click defaults to "0" and the block flag
                                    // defaults to false when "content" or its keys are missing. A
                                    // non-boolean is_block makes getBoolean throw, which is caught
                                    // below, so nothing is shown.
                                    String outClick = "0";
                                    boolean isBlocked = false;
                                    if (object.has("content")) {
                                        JSONObject content = object.getJSONObject("content");
                                        if (content.has("out_click")) {
                                            outClick = content.getString("out_click");
                                        }
                                        if (content.has("is_block")) {
                                            isBlocked = content.getBoolean("is_block");
                                        }
                                    }
                                    if (isBlocked) {
                                        // The "block" value is stored before the message is read.
                                        // If "message" is missing, getString throws and the dialog
                                        // is skipped, but the stored block still stops later
                                        // option clicks.
                                        preferences.storeValue_inSharedPrefereces("block_status", "block");
                                        showBlockedDialog(object.getString("message"));
                                    } else if (object.has("message")) {
                                        // Example: out_click "3" with message "Try later" shows
                                        // "Out Click(3)" on one line and "Try later" on the next.
                                        showMessage("Out Click(" + outClick + ")" + "\n" + object.getString("message"),getResources().getString(R.string.ok));
                                    }
                                } else {
                                    // Any status other than "success" or "fail" shows the message
                                    // under a "Sending Credit" heading when one is present, and is
                                    // otherwise ignored.
                                    if (object.has("message")) {
                                        showMessage("Sending Credit\n" + object.getString("message"),getResources().getString(R.string.ok));
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }else {
                            // A 2xx reply with no body is reported as a connection error.
                            showMessage("Internet Connection Error",getResources().getString(R.string.ok));
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Transport failures such as timeouts dismiss the dialog and show the
                    // throwable's own message.
                    dismissDialog();
                    showMessage(t.getMessage(),getString(R.string.ok));

                }
            });

        } else {
            InternetError();
        }
    }

    /**
     * A full-screen translucent, non-cancelable dialog blocks input for a fixed 5000 ms before the
     * comparison runs. The Handler is created on the main thread, so the Runnable runs there and
     * may touch views and start requests.
     */
    private void checkAns() {
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_progress_dialog);
        dialog.setCancelable(false);

        dialog.show();
        TextView txtMsg = (TextView) dialog.findViewById(R.id.txtPleaseWait);
        txtMsg.setText("Verifying the your answer");
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                // selectedAns is called when the delay ends, not when OK was pressed. Because the
                // dialog blocks input during the wait, the two match.
                if (selectedAns().equals(rightAnswer)) {
                    Toast.makeText(mContext, "Your answer was right.", Toast.LENGTH_SHORT).show();
                    // Only a right answer reports an impression; the next question is fetched from
                    // that reply's handler, not here.
                    getImpress();

                } else {
                    Toast.makeText(mContext, "Your answer was wrong.", Toast.LENGTH_SHORT).show();
                    // A wrong answer requests a replacement question and clears the selection
                    // straight away, without waiting for the reply. The reply clears it again when
                    // it succeeds.
                    getQuestion();
                    selPos = 0;
                    setSelection();
                }

            }
        }, 5000);
    }


    /****
     *  Parameters for the impression update request
     */
    private Map<String, String> passImpress() {
        // Form fields for the impression update: stored user id, current Wi-Fi status, a fixed
        // click_status "1" and type "Impression".
        Map<String, String> maps = new HashMap<>();
        maps.put("user_id", preferences.getVelue_fromSharedPreferences("id", "str"));
        maps.put("wifi_status", getWiFiStatus(mContext));
        maps.put("click_status", "1");
        maps.put("type", "Impression");
        return maps;
    }


    /****
     *  Reports a completed impression and refreshes the stored counters
     */
    private void getImpress() {

        // Same request pattern as getQuestion: network check, progress dialog, asynchronous
        // enqueue, with the dialog dismissed first in both callbacks.
        if (checkNetwork(LogoActivity.this)) {
            showDialog(LogoActivity.this);
            Call<ResponseBody> call = ApiHandler.getApiService(Constant.BASE_URL).getImpressUpdate(passImpress());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.e("Response :", "" + response.message());
                    dismissDialog();
                    if (response.isSuccessful()) {
                        Log.e(TAG, "onResponse: " +String.valueOf(response.body()));
                        try {

                            // Unlike getQuestion, the body here is read without a null check. JSON
                            // and read errors are caught below and leave the screen on the current
                            // question.
                            JSONObject object = new JSONObject(response.body().string());
                            String status = object.optString("status");

                            if (status.equalsIgnoreCase("success")) {
                                // Every counter in the reply is copied into preferences. optString
                                // yields an empty string for a missing key, so an absent field
                                // overwrites the stored value with empty text rather than keeping
                                // it.
                                preferences.storeValue_inSharedPrefereces("balance", "" + object.optString("balance"));
                                preferences.storeValue_inSharedPrefereces("impression", "" + object.optString("impression"));
                                preferences.storeValue_inSharedPrefereces("total_impression", object.optString("total_impression"));
                                preferences.storeValue_inSharedPrefereces("today_impression", object.optString("today_impression"));
                                preferences.storeValue_inSharedPrefereces("total_spin", "" + object.optString("total_spin"));
                                preferences.storeValue_inSharedPrefereces("today_spin", "" + object.optString("today_spin"));

                                preferences.storeValue_inSharedPrefereces("color_quiz", "" + object.optString("color_quiz"));
                                preferences.storeValue_inSharedPrefereces("total_color_quiz", "" + object.optString("total_color_quiz"));
                                preferences.storeValue_inSharedPrefereces("today_color_quiz", "" + object.optString("today_color_quiz"));
                                preferences.storeValue_inSharedPrefereces("emoji_quiz", "" + object.optString("emoji_quiz"));
                                preferences.storeValue_inSharedPrefereces("total_emoji_quiz", "" + object.optString("total_emoji_quiz"));
                                preferences.storeValue_inSharedPrefereces("today_emoji_quiz", "" + object.optString("today_emoji_quiz"));

                                preferences.storeValue_inSharedPrefereces("spin", "" + object.optString("spin"));
                                preferences.storeValue_inSharedPrefereces("spin", "" + object.optString("spin"));
                                preferences.storeValue_inSharedPrefereces("spin_value", "" + object.optString("spin_value"));

                                Log.e(TAG, "showImpression: "+preferences.getVelue_fromSharedPreferences("today_impression", "str"));
                                Log.e(TAG, "showImpression--: "+preferences.getVelue_fromSharedPreferences("total_impression","str"));


                                // The two counters are compared as strings, not numbers. For
                                // example, today "10" and total "10" finishes the screen, while
                                // "9" and "10" refreshes the info line and loads another question.
                                if (preferences.getVelue_fromSharedPreferences("today_impression", "str").equals
                                        (preferences.getVelue_fromSharedPreferences("total_impression","str"))) {
                                    finish();
                                } else {
                                    // setData clears the selection and shows the new counters
                                    // before the next question request is sent.
                                    setData();
                                    getQuestion();
                                }

                            } else if (object.getString("status").equals("fail")) {
                                // The fail handling mirrors getQuestion: default out_click "0", a
                                // block stored as "block" followed by the block dialog, otherwise
                                // an "Out Click(n)" message.
                                String outClick = "0";
                                boolean isBlocked = false;
                                if (object.has("content")) {
                                    JSONObject content = object.getJSONObject("content");
                                    if (content.has("out_click")) {
                                        outClick = content.getString("out_click");
                                    }
                                    if (content.has("is_block")) {
                                        isBlocked = content.getBoolean("is_block");
                                    }
                                }
                                if (isBlocked) {
                                    preferences.storeValue_inSharedPrefereces("block_status", "block");
                                    showBlockedDialog(object.getString("message"));
                                } else if (object.has("message")) {
                                    showMessage("Out Click(" + outClick + ")" + "\n" + object.getString("message"),getResources().getString(R.string.ok));
                                }
                            } else {
                                // Any other status shows its message under "Sending Credit", if a
                                // message is present.
                                if (object.has("message")) {
                                    showMessage("Sending Credit\n" + object.getString("message"),getResources().getString(R.string.ok));
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dismissDialog();
                    showMessage(t.getMessage(),getString(R.string.ok));

                }
            });

        } else {
            InternetError();
        }
    }


    /**
     * Shows the dialog telling the user they are blocked
     */
    private void showBlockedDialog(String message) {
            // The dialog cannot be cancelled by back or by touching outside, so its button is the
            // only way out. That button both dismisses it and calls onBackPressed, leaving the
            // quiz screen.
            final Dialog dialog = new Dialog(LogoActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_block);
            dialog.setCancelable(false);

        TextView messageTxt = (TextView) dialog.findViewById(R.id.txtMessage);
        messageTxt.setText(message);
        // The message is start-aligned, and the title is set from the block string.
        messageTxt.setGravity(Gravity.START);
        TextView titleTxt = (TextView) dialog.findViewById(R.id.txtTitle);
        titleTxt.setText(getString(R.string.block));


            final TextView okay = (TextView) dialog.findViewById(R.id.txtOkay);

            okay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    onBackPressed();
                }
            });
            // The button is labelled with the same block string as the title, replacing whatever
            // label the layout defines.
            okay.setText(getString(R.string.block));
            dialog.show();
    }

}
