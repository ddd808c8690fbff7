/*
 * Shows one support request from values in the launching intent's extras: the "ticket_no" extra as
 * the top-bar title, the question and its date, the answer and its date, and a status banner. The
 * status text picks the banner: a case-insensitive match with "solved" gives the solved image on
 * green, anything else the pending image on yellow. The status view is then overwritten with a
 * fixed sentence. A banner ad is added under the same preference checks as the other support
 * screens.
 */
package com.normelor.yaptuoworkigidhd.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelor.yaptuoworkigidhd.Application;
import com.normelor.yaptuoworkigidhd.R;
import com.normelor.yaptuoworkigidhd.utils.Constant;
import com.normelor.yaptuoworkigidhd.utils.Preferences;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class SupportAnswerActivity extends AppCompatActivity {

    private static final String TAG = SupportAnswerActivity.class.getSimpleName();
    private Context mContext;
    private TextView mTxtPoint;
    TextView mTxtTitle,txtQuestion,txtMessage,txtQuestionDate,txtAnswer,txtAnswerDate;
    ImageView imgMessage;
    LinearLayout layout;
    Preferences preferences;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_answer);

        mContext = this;
        // preferences must exist before init, which fills the balance view from it.
        preferences = new Preferences(mContext);
        Constant.ShowFullScreenAds(SupportAnswerActivity.this);
        Constant.setFullCounter();
        // init must come before the extras are read because it assigns every view they fill.
        init();
        Bundle bundle = getIntent().getExtras();

        // Without extras the fields keep their layout defaults and no status image or colour is
        // set.
        if (bundle != null)
        {
            mTxtTitle.setText(bundle.getString("ticket_no"));
            txtQuestion.setText(bundle.getString("question"));
            txtMessage.setText(bundle.getString("status"));
            txtQuestionDate.setText(bundle.getString("question_date"));
            String answer = bundle.getString("answer");

            // A null or empty answer is replaced by a fixed waiting message; the answer date is
            // still set as given.
            if (answer == null || answer.equals("")){
                answer = "We are working hard to solve your issue. Please be patient we will be right there soon";
            }
            txtAnswer.setText(answer);
            txtAnswerDate.setText(bundle.getString("answer_date"));

            // The status is read back from the view, so a missing status gives empty text and
            // falls to the pending branch, while "SOLVED" or "Solved" match after lowercasing.
            if (txtMessage.getText().toString().toLowerCase().equals("solved")){
                imgMessage.setImageResource(R.drawable.img_solve);
                layout.setBackgroundColor(getResources().getColor(R.color.colorGreen));
                txtMessage.setText("Your Query is Solved...!!!");
            }
            else {
                imgMessage.setImageResource(R.drawable.img_pending);
                layout.setBackgroundColor(getResources().getColor(R.color.colorYellow));
                txtMessage.setText("Your Query is Pending...!!!");
            }
        }
        initAds();
    }
    /**
     * Adds a banner only when adsItemBanner exists, block_status is not "block" and wifi_status is
     * not "1"; the unit id comes from index Constant.lastAdShowID, read before Constant.setCounter
     * runs.
     */
    private void initAds() {
        if (Application.adsItemBanner != null) {
            if (!preferences.getVelue_fromSharedPreferences("block_status", "str").equalsIgnoreCase("block")) {

                ////wifi off on
                if (!preferences.getVelue_fromSharedPreferences("wifi_status", "str").equalsIgnoreCase("1")) {

                AdView adView = new AdView(mContext);
                adView.setAdSize(AdSize.BANNER);
                View currentBannerLayout = findViewById(R.id.act_task_linear_bottom);

                Log.e("Ad ", "" + Application.adsItemBanner.get(Constant.lastAdShowID).value);
                adView.setAdUnitId("" + Application.adsItemBanner.get(Constant.lastAdShowID).value);
                Constant.setCounter();

                ((LinearLayout) currentBannerLayout).addView(adView);
                adView.loadAd(new AdRequest.Builder().build());
            }
        }}
    }
    private void init() {
        mTxtPoint = (TextView) findViewById(R.id.act_topbar_txt_point);
        mTxtPoint.setText(preferences.getVelue_fromSharedPreferences("balance", "str"));

        mTxtTitle = (TextView) findViewById(R.id.act_topbar_txt_title);
        txtQuestion = (TextView) findViewById(R.id.txtQuestion);
        txtMessage = (TextView) findViewById(R.id.txtMessage);
        txtQuestionDate = (TextView) findViewById(R.id.txtQuestionDate);
        txtAnswer = (TextView) findViewById(R.id.txtAnswer);
        txtAnswerDate = (TextView) findViewById(R.id.txtAnswerDate);
        imgMessage = (ImageView) findViewById(R.id.imgMessage);
        layout = (LinearLayout) findViewById(R.id.layout);

        ((ImageView) findViewById(R.id.act_topbar_img_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Sets the stored balance again each time the screen returns to the front.
        mTxtPoint.setText(preferences.getVelue_fromSharedPreferences("balance", "str"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
