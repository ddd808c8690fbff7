/*
 * Lists video tasks fetched from a server and runs a three-step reward flow for the item the user
 * taps. getVideo posts the stored user id and refills the shared mContentArrayList that the
 * adapter shows. Tapping an item not yet visited today stores it in selYoutubeItem and calls
 * getSave, which registers the visit, keeps the returned visit id, opens the item's link in
 * another app and schedules updateRunnable twenty seconds later. getUpdate then sends the user,
 * item and visit ids, saves the returned balance and reloads the list; it only runs if onResume or
 * onDestroy has not removed the pending runnable first.
 */
package com.normelor.yaptuoworkigidhd.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normelor.yaptuoworkigidhd.Application;
import com.normelor.yaptuoworkigidhd.R;
import com.normelor.yaptuoworkigidhd.adapter.YoutubeAdapter;
import com.normelor.yaptuoworkigidhd.utils.Constant;
import com.normelor.yaptuoworkigidhd.utils.Preferences;
import com.normelor.yaptuoworkigidhd.utils.YoutubeListner;
import com.normelor.yaptuoworkigidhd.webservice.ApiHandler;
import com.normelor.yaptuoworkigidhd.webservice.youtube.Content;
import com.normelor.yaptuoworkigidhd.webservice.youtube.GetYoutube;
import com.normelor.yaptuoworkigidhd.webservice.youtubesubmit.GetYoutubeSubmit;
import com.normelor.yaptuoworkigidhd.webservice.youtubeupdate.GetYoutubeUpdate;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * showDialog, dismissDialog, showMessage, checkNetwork and InternetError are not defined here, so
 * they come from MainActivity or its ancestors.
 */
public class YoutubeActivity extends MainActivity implements View.OnClickListener {
    private static final String TAG = "VideoActivity";
    private Context mContext;
    Preferences preferences;
    /**
     * 1000 * 60 is 60,000 milliseconds, one minute.
     */
    public static int TIME = 1000 * 60;
    RecyclerView rcy;
    TextView mTxtMsg, mTxtPoint,txtName;

    YoutubeAdapter mYoutubeAdapter;
    ProgressDialog pd;

    /**
     * Passed to the adapter in init; getVideo clears and refills this same instance instead of
     * assigning a new list, then notifies that adapter.
     */
    ArrayList<Content> mContentArrayList;
    /**
     * Null until the first accepted tap; passSave and passUpdate both read it, so getSave and
     * getUpdate must only run after the adapter callback has set it.
     */
    private Content selYoutubeItem;

    Handler handler = new Handler();
    /**
     * Holds the visit id returned by getSave until getUpdate sends it; stays 0 if the save
     * response carries no content, and goes back to 0 after a successful update.
     */
    private int visit_Id = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task);
        mContext = this;
        preferences = new Preferences(mContext);

        Constant.ShowFullScreenAds(YoutubeActivity.this);
        Constant.setFullCounter();

        // init must run before getVideo, because the offline branch of getVideo calls setData
        // straight away and that touches mTxtMsg and rcy.
        init();
        getVideo();
        initAds();
    }

    /**
     * Adds a banner only when the banner list exists, block_status is not "block" and wifi_status
     * is not "1", both compared ignoring case.
     */
    private void initAds() {
        if (Application.adsItemBanner!=null){
            if (!preferences.getVelue_fromSharedPreferences("block_status", "str").equalsIgnoreCase("block")) {
                if (!preferences.getVelue_fromSharedPreferences("wifi_status", "str").equalsIgnoreCase("1")) {
                    AdView adView = new AdView(mContext);
                    adView.setAdSize(AdSize.BANNER);

                    View container = findViewById(R.id.act_task_linear_bottom);

                    Log.e("Ad ", ""+Application.adsItemBanner.get(Constant.lastAdShowID).value);
                    // The entry at Constant.lastAdShowID supplies the ad unit id, which is read
                    // before Constant.setCounter is called.
                    adView.setAdUnitId(""+Application.adsItemBanner.get(Constant.lastAdShowID).value);
                    Constant.setCounter();

                    ((LinearLayout) container).addView(adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                }
            }
        }
    }

    private void init() {
        rcy = (RecyclerView) findViewById(R.id.act_task_recycleView);
        rcy.setHasFixedSize(true);
        rcy.setLayoutManager(new LinearLayoutManager(mContext));

        mContentArrayList = new ArrayList<>();

        mYoutubeAdapter = new YoutubeAdapter(mContext, mContentArrayList, new YoutubeListner() {
            @Override
            public void callApi(Content content) {
                // Any value other than 1 counts as not visited today, so the tap starts the save
                // request.
                if (content.getIsTodayVisit()!=1){
                    selYoutubeItem = content;
                    getSave();
                }else {
                    showMessage("You Alredy Complete Today Task",getResources().getString(R.string.ok));
                }

            }
        });
        rcy.setAdapter(mYoutubeAdapter);

        mTxtMsg = (TextView) findViewById(R.id.act_task_msg);
        mTxtPoint= (TextView) findViewById(R.id.act_topbar_txt_point);
        // Shows the cached balance; onResume and a successful getUpdate refresh it from the same
        // preference.
        mTxtPoint.setText(preferences.getVelue_fromSharedPreferences("balance","str"));

        txtName = (TextView) findViewById(R.id.act_topbar_txt_title);

        if (getIntent()!=null){
            // getStringExtra gives null when no "title" extra was passed, which leaves the title
            // blank.
            txtName.setText(getIntent().getStringExtra("title"));
        }

        findViewById(R.id.act_topbar_img_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.act_topbar_img_back: onBackPressed();
        }
    }

    /**
     * Shows the empty message instead of the list when there are no rows; every request path calls
     * it, including getSave and getUpdate, which do not change the list.
     */
    private void setData() {
        if (mContentArrayList.size() > 0) {
            mTxtMsg.setVisibility(View.GONE);
            rcy.setVisibility(View.VISIBLE);
        } else {
            mTxtMsg.setVisibility(View.VISIBLE);
            rcy.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: ");
        // Drops a pending visit update so getUpdate cannot start after the activity is gone.
        handler.removeCallbacks(updateRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("Testing","test");
        // Returning before the delay has passed cancels the pending visit update
        if (handler != null) {
            handler.removeCallbacks(updateRunnable);
        }

        mTxtPoint.setText(preferences.getVelue_fromSharedPreferences("balance","str"));
    }

    /**
     * Runs getUpdate() on the main thread once the delay set in getSave() has passed, unless
     * onResume() or onDestroy() removed it first.
     */
    final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            getUpdate();
        }
    };

    /**
     * Request body for the list call: only the stored user id under "user_id".
     */
    private Map<String, String> passParameter() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", preferences.getVelue_fromSharedPreferences("id","str"));
        return params;
    }

    /**
     * Shows a progress dialog, posts the user id and replaces the list only on a "success" status
     * with at least one item; an empty or failed response keeps the old rows. For example, two old
     * rows and a success with three items leave exactly those three.
     */
    private void getVideo() {
        if (checkNetwork(this)) {
            showDialog(this);
            ApiHandler.getApiService(Constant.BASE_URL).doYoutube(passParameter()).enqueue(new Callback<GetYoutube>() {
                @Override
                public void onResponse(Call<GetYoutube> call, Response<GetYoutube> response) {
                    Log.e("Response :", "" + response.message());
                    dismissDialog();
                    if (response.isSuccessful()) {
                        Log.e(TAG, "onResponse: " + response.body());
                        if (response.body() != null) {
                            try {
                                // An exact, case-sensitive match; a null status throws and is
                                // caught below, which leaves the list unchanged.
                                if (response.body().getStatus().equals("success")) {
                                    if (response.body().getContent() != null && response.body().getContent().size() > 0) {
                                        if (mContentArrayList.size() > 0) {
                                            mContentArrayList.clear();
                                        }

                                        mContentArrayList.addAll(response.body().getContent());
                                        mYoutubeAdapter.notifyDataSetChanged();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            setData();
                        } else {
                            showMessage("Internet Connection Error", getResources().getString(R.string.ok));
                            setData();
                        }
                    }
                    // Runs after every response, including a non-successful HTTP status, which
                    // otherwise only closes the dialog.
                    setData();
                }

                @Override
                public void onFailure(Call<GetYoutube> call, Throwable t) {
                    dismissDialog();
                    showMessage(t.getMessage(), getString(R.string.ok));
                    setData();
                }
            });
        } else {
            InternetError();
            setData();
        }
    }

    /**
     * Adds the selected item's id, turned into text, to the user id.
     */
    private Map<String, String> passSave() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", preferences.getVelue_fromSharedPreferences("id","str"));
        params.put("youtube_id", selYoutubeItem.getId()+"");
        return params;
    }

    /**
     * Registers the selected item as visited; only a "success" status opens the link and schedules
     * the update.
     */
    private void getSave() {
        if (checkNetwork(this)) {
            showDialog(this);
            ApiHandler.getApiService(Constant.BASE_URL).doChangeYoutube(passSave()).enqueue(new Callback<GetYoutubeSubmit>() {
                @Override
                public void onResponse(Call<GetYoutubeSubmit> call, Response<GetYoutubeSubmit> response) {
                    Log.e("Response :", "" + response.message());
                    dismissDialog();
                    if (response.isSuccessful()) {
                        Log.e(TAG, "onResponse: " + response.body());
                        if (response.body() != null) {
                            try {
                                if (response.body().getStatus().equals("success")) {
                                    if (response.body().getContent() != null) {
                                        // Kept for passUpdate, which sends it with the same item
                                        // id later.
                                        visit_Id = response.body().getContent().getVisitId();
                                    }
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(selYoutubeItem.getLink()));
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    // If no app can open the link, startActivity throws, the catch
                                    // below logs it, and no update is scheduled.
                                    startActivity(i);
                                    // Report the visit after a delay while the video is open elsewhere
                                    handler.postDelayed(updateRunnable, 1000 * 20);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            setData();
                        } else {
                            showMessage("Internet Connection Error", getResources().getString(R.string.ok));
                            setData();
                        }
                    }
                    setData();
                }

                @Override
                public void onFailure(Call<GetYoutubeSubmit> call, Throwable t) {
                    dismissDialog();
                    showMessage(t.getMessage(), getString(R.string.ok));
                    setData();
                }
            });
        } else {
            InternetError();
            setData();
        }
    }

    /**
     * For item id 7 and visit id 42 this sends the stored user id with "youtube_id" "7" and
     * "visit_id" "42".
     */
    private Map<String, String> passUpdate() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", preferences.getVelue_fromSharedPreferences("id","str"));
        params.put("youtube_id", selYoutubeItem.getId()+"");
        params.put("visit_id", visit_Id+"");
        return params;
    }

    /**
     * Sends the ids and, on a success status in any letter case, stores the returned balance as
     * text, shows it, resets visit_Id and reloads the list through getVideo.
     */
    private void getUpdate() {
        if (checkNetwork(this)) {
            showDialog(this);
            ApiHandler.getApiService(Constant.BASE_URL).doChangeYoutubeStatus(passUpdate()).enqueue(new Callback<GetYoutubeUpdate>() {
                @Override
                public void onResponse(Call<GetYoutubeUpdate> call, Response<GetYoutubeUpdate> response) {
                    Log.e("Response :", "" + response.message());
                    dismissDialog();
                    if (response.isSuccessful()) {
                        Log.e(TAG, "onResponse: " + response.body());
                        if (response.body() != null) {
                            try {
                                if (response.body().getStatus().equalsIgnoreCase("success")){
                                    preferences.storeValue_inSharedPrefereces("balance",response.body().getBalance()+"");
                                    mTxtPoint.setText(preferences.getVelue_fromSharedPreferences("balance","str"));
                                    Toast.makeText(YoutubeActivity.this, "Successful", Toast.LENGTH_SHORT).show();
                                    visit_Id = 0;
                                    // Reloading fetches the items again, so each item's
                                    // today-visit value comes from the server once more.
                                    getVideo();
                                }else {
                                    // Any status other than success reaches this message.
                                    showMessage("You Alredy Complete Today Task",getString(R.string.ok));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            setData();
                        } else {
                            showMessage("Internet Connection Error", getResources().getString(R.string.ok));
                            setData();
                        }
                    }
                    setData();
                }

                @Override
                public void onFailure(Call<GetYoutubeUpdate> call, Throwable t) {
                    dismissDialog();
                    showMessage(t.getMessage(), getString(R.string.ok));
                    setData();
                }
            });
        } else {
            InternetError();
            setData();
        }
    }
}
