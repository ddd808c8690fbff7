/*
 * Lists the user's past support requests in a RecyclerView, reusing the act_task layout and its
 * view ids. init creates an empty list and binds a SupportHistoryAdapter to it once.
 * getSupporyHistory then fetches the history, refills that same list in place and notifies the
 * adapter. The top-bar balance is read from preferences on creation and again on each resume, and
 * a banner ad is added to the bottom bar when the stored preferences allow it.
 */
package com.normelor.yaptuoworkigidhd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelor.yaptuoworkigidhd.Application;
import com.normelor.yaptuoworkigidhd.R;
import com.normelor.yaptuoworkigidhd.adapter.SupportHistoryAdapter;
import com.normelor.yaptuoworkigidhd.utils.Constant;
import com.normelor.yaptuoworkigidhd.utils.Preferences;
import com.normelor.yaptuoworkigidhd.webservice.ApiHandler;
import com.normelor.yaptuoworkigidhd.webservice.supporthistory.Content;
import com.normelor.yaptuoworkigidhd.webservice.supporthistory.GetSupportHistory;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SupportHistoryActivity extends MainActivity implements View.OnClickListener {

    private static final String TAG = "WalletActivity";
    private Context mContext;
    private Intent intent;
    private TextView mTxtTitle;
    private TextView mTxtPoint;
    RecyclerView rcy;
    private ArrayList<Content> mContentArrayList;
    private SupportHistoryAdapter mSupportHistoryAdapter;

    Preferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // act_task supplies the recycler and bottom-bar ids used below.
        setContentView(R.layout.act_task);

        mContext = this;
        preferences = new Preferences(mContext);
        Constant.ShowFullScreenAds(SupportHistoryActivity.this);
        Constant.setFullCounter();
        // init must run before getSupporyHistory, since the callback fills mContentArrayList and
        // notifies mSupportHistoryAdapter, both created there.
        init();
        getSupporyHistory();
        initAds();
    }
    /**
     * Adds a banner only when adsItemBanner exists, block_status is not "block" and wifi_status is
     * not "1", compared ignoring case; the unit id comes from index Constant.lastAdShowID.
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
        ((ImageView) findViewById(R.id.act_topbar_img_back)).setOnClickListener(this);
        mTxtPoint = (TextView) findViewById(R.id.act_topbar_txt_point);
        mTxtPoint.setText(preferences.getVelue_fromSharedPreferences("balance", "str"));
        rcy = (RecyclerView) findViewById(R.id.act_task_recycleView);
        // Declares that item changes do not change the recycler's own size, so it need not lay
        // itself out again on updates.
        rcy.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rcy.setLayoutManager(layoutManager);

        mContentArrayList = new ArrayList<>();

        // The callback refills this same list instance and then calls notifyDataSetChanged, so the
        // adapter given it here is what displays the history.
        mSupportHistoryAdapter = new SupportHistoryAdapter(mContext, mContentArrayList);
        rcy.setAdapter(mSupportHistoryAdapter);

        mTxtTitle = (TextView) findViewById(R.id.act_topbar_txt_title);
        mTxtTitle.setText(getResources().getString(R.string.supporthistory));
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mTxtPoint != null)
            mTxtPoint.setText(preferences.getVelue_fromSharedPreferences("balance", "str"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_topbar_img_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Same four request fields as SupportActivity's title request: user id, Wi-Fi status, gcm_id
     * and app name.
     */
    private Map<String, String> passParameter() {
        Map<String, String> params = new HashMap<>();

        params.put("user_id", preferences.getVelue_fromSharedPreferences("id", "str"));
        params.put("wifi_status", getWiFiStatus(mContext));
        params.put("gcm_id", preferences.getVelue_fromSharedPreferences("gcm_id", "str"));
        params.put("app_name", getResources().getString(R.string.appname));
        return params;
    }

    private void getSupporyHistory() {
        // With no network InternetError runs and the list stays empty.
        if (!checkNetwork(SupportHistoryActivity.this)) {
            InternetError();
        } else {
            // Dismissed as the first step of both callbacks, so it closes on success and on
            // failure.
            showDialog(SupportHistoryActivity.this);
            ApiHandler.getApiService(Constant.BASE_URL).getSupportHistory(passParameter()).enqueue(new Callback<GetSupportHistory>() {
                @Override
                public void onResponse(Call<GetSupportHistory> call, Response<GetSupportHistory> response) {
                    Log.e("Response :", "" + response.message());
                    dismissDialog();
                    if (response.isSuccessful()) {
                        Log.e(TAG, "onResponse: " + response.body());
                        if (response.body() != null) {
                            // A null status or any other error while reading the body is caught
                            // and only printed, leaving the list unchanged.
                            try {
                                if (response.body().getStatus().equals("success")) {
                                    if (response.body().getContent() != null) {
                                        // Only a non-empty history replaces the rows; an empty one
                                        // leaves them as they were, which on first load means
                                        // none. A reply of 4 entries clears the list and shows
                                        // those 4.
                                        if (response.body().getContent().size() > 0) {

                                            if (mContentArrayList.size() > 0) {
                                                mContentArrayList.clear();
                                            }
                                            mContentArrayList.addAll(response.body().getContent());

                                            // Needed because the list was changed directly rather
                                            // than through the adapter.
                                            mSupportHistoryAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            showMessage("Internet Connection Error", getResources().getString(R.string.ok));
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetSupportHistory> call, Throwable t) {
                    dismissDialog();
                    // Network or conversion failures show the throwable's message.
                    showMessage(t.getMessage(), getString(R.string.ok));
                }
            });
        }
    }
}
