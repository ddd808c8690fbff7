/*
 * Fetches a list of tasks from the server and runs a three-step flow for one item: the list
 * request fills the list the adapter shows, a tap on an item not visited today sends a submit
 * request, and on success the item's link opens in an external view and a delayed update is posted
 * on the handler. The update request, if it runs, stores the returned balance, shows it in the top
 * bar and reloads the list. selFbContent and visit_Id carry the chosen item and the visit number
 * from the submit step to the update step, so an update must follow a submit. setData switches
 * between the list and the empty message after each request ends.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normelor.yaptuoworkigidhd.Application;
import com.normelor.yaptuoworkigidhd.R;
import com.normelor.yaptuoworkigidhd.adapter.FbAdapter;
import com.normelor.yaptuoworkigidhd.utils.Constant;
import com.normelor.yaptuoworkigidhd.utils.FbListner;
import com.normelor.yaptuoworkigidhd.utils.Preferences;
import com.normelor.yaptuoworkigidhd.webservice.ApiHandler;
import com.normelor.yaptuoworkigidhd.webservice.fb.Content;
import com.normelor.yaptuoworkigidhd.webservice.fb.GetFb;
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

public class FbActivity extends MainActivity implements View.OnClickListener {

    private static final String TAG = "VideoActivity";
    public static int TIME = 60000;
    RecyclerView rcy;
    FbAdapter mFbAdapter;
    /**
     * Backing list shared with mFbAdapter; it is cleared and refilled in place so the adapter
     * keeps reading the same object.
     */
    ArrayList<Content> mContentArrayList;
    TextView mTxtMsg;
    TextView mTxtPoint;
    TextView txtName;
    private Context mContext;
    Preferences preferences;
    ProgressDialog pd;
    /**
     * Item picked by the last accepted tap; passSave and passUpdate read its id and getSave reads
     * its link, so it must be set before either request is sent.
     */
    private Content selFbContent;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it also
     * run on the main thread and may touch views.
     */
    Handler handler = new Handler();
    /**
     * Visit number returned by the submit response and sent with the update; it stays at its
     * previous value if the submit content is null, and goes back to 0 after a successful update.
     */
    private int visit_Id = 0;

    /**
     * getSave posts this after a successful submit, and onResume or onDestroy removes it. So
     * getUpdate only runs if the user stays away from this screen for the whole delay.
     */
    final Runnable updateRunnable = new Runnable() {
        public void run() {
            getUpdate();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task);
        mContext = this;
        preferences = new Preferences(mContext);
        Constant.ShowFullScreenAds(FbActivity.this);
        Constant.setFullCounter();
        // init must run before getFbList, because the request callbacks use the list, adapter and
        // views that init sets up.
        init();
        getFbList();
        initAds();
    }

    private void initAds() {
        // The banner is added only when the banner ad list is loaded, block_status is not "block"
        // and wifi_status is not "1", ignoring case.
        if (Application.adsItemBanner != null && !preferences.getVelue_fromSharedPreferences("block_status", "str").equalsIgnoreCase("block") && !preferences.getVelue_fromSharedPreferences("wifi_status", "str").equalsIgnoreCase("1")) {
            // The banner is built in code and added to the bottom layout, so when the condition
            // fails the screen has no ad view at all.
            AdView adView = new AdView(mContext);
            adView.setAdSize(AdSize.BANNER);
            View linearBanner = findViewById(R.id.act_task_linear_bottom);
            // The ad unit id comes from the banner entry at Constant.lastAdShowID, read before
            // Constant.setCounter is called.
            Log.e("Ad ", "" + Application.adsItemBanner.get(Constant.lastAdShowID).value);
            adView.setAdUnitId(Application.adsItemBanner.get(Constant.lastAdShowID).value + "");
            Constant.setCounter();
            ((LinearLayout) linearBanner).addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    private void init() {
        rcy = findViewById(R.id.act_task_recycleView);
        rcy.setHasFixedSize(true);
        rcy.setLayoutManager(new LinearLayoutManager(mContext));
        mContentArrayList = new ArrayList<>();
        mFbAdapter = new FbAdapter(mContext, mContentArrayList, new FbListner() {
            @Override
            public void callApi(Content content) {
                // Enforces once per day: an item whose getIsTodayVisit is 1 only shows a message,
                // while any other value becomes selFbContent and starts the submit request.
                if (content.getIsTodayVisit() != 1) {
                    selFbContent = content;
                    getSave();
                } else {
                    showMessage("You Alredy Complete Today Task", getResources().getString(R.string.ok));
                }
            }
        });
        rcy.setAdapter(mFbAdapter);
        mTxtMsg = findViewById(R.id.act_task_msg);
        mTxtPoint = findViewById(R.id.act_topbar_txt_point);
        // The balance in the top bar comes from preferences, not from the list response; onResume
        // and a successful update refresh it.
        mTxtPoint.setText(preferences.getVelue_fromSharedPreferences("balance", "str"));
        txtName = findViewById(R.id.act_topbar_txt_title);
        // The title text comes from the "title" extra of the launching intent.
        if (getIntent() != null)
            txtName.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.act_topbar_img_back).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.act_topbar_img_back) {
            onBackPressed();
        }
    }

    /**
     * Shows the list when it has items and the message view otherwise; for example, a first load
     * whose response has no content leaves mContentArrayList empty, so the message shows.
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
        handler.removeCallbacks(updateRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("Testing", "test");
        if (handler != null)
            handler.removeCallbacks(updateRunnable);
        // Re-reads the stored balance every time the screen returns, since the update step may
        // have stored a new value.
        mTxtPoint.setText(preferences.getVelue_fromSharedPreferences("balance", "str"));

    }

    //=============================fblist===================================
    private Map<String, String> passParameter() {
        // The list request body holds only the stored user id.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", preferences.getVelue_fromSharedPreferences("id", "str"));
        return map;
    }

    private void getFbList() {
        // checkNetwork, showDialog, dismissDialog, showMessage and InternetError are inherited
        // from MainActivity.
        if (checkNetwork(this)) {

            showDialog(this);
            // The call runs asynchronously, and Retrofit on Android delivers onResponse and
            // onFailure on the main thread, so the callbacks can update views directly.
            ApiHandler.getApiService(Constant.BASE_URL).doChangeFbList(passParameter()).enqueue(new Callback<GetFb>() {
                @Override
                public void onResponse(Call<GetFb> call, Response<GetFb> response) {
                    Log.e("Response :", "" + response.message());
                    // The dialog is dismissed before any checks, so it closes whatever the
                    // outcome.
                    dismissDialog();
                    if (response.isSuccessful()) {
                        Log.e(TAG, "onResponse: " + String.valueOf(response.body()));
                        if (response.body() != null) {
                            // A null status or any other runtime error inside the try is caught
                            // and printed, and setData still runs after it.
                            try {
                                if (response.body().getStatus().equals("success")) {
                                    // Only a non-empty content list replaces the items; a success
                                    // with null or empty content keeps whatever was shown before.
                                    if (response.body().getContent() != null && response.body().getContent().size() > 0) {
                                        if (mContentArrayList.size() > 0) mContentArrayList.clear();
                                        mContentArrayList.addAll(response.body().getContent());
                                        // The whole list was replaced, so every row is redrawn.
                                        mFbAdapter.notifyDataSetChanged();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            setData();
                        } else {
                            // Reached when an HTTP success has no body.
                            showMessage("Internet Connection Error", getResources().getString(R.string.ok));
                            setData();
                        }
                    }
                    // Runs for every response, including non-2xx codes, which show no message.
                    setData();
                }

                @Override
                public void onFailure(Call<GetFb> call, Throwable t) {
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

    //======================save=============================
    private Map<String, String> passSave() {
        // The submit body pairs the user id with the chosen item's id; for example, user "12" and
        // item id 7 give user_id=12 and fb_id=7.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", preferences.getVelue_fromSharedPreferences("id", "str"));
        map.put("fb_id", "" + selFbContent.getId());
        return map;
    }

    private void getSave() {
        if (checkNetwork(this)) {

            showDialog(this);
            ApiHandler.getApiService(Constant.BASE_URL).doFbSubmit(passSave()).enqueue(new Callback<GetYoutubeSubmit>() {
                @Override
                public void onResponse(Call<GetYoutubeSubmit> call, Response<GetYoutubeSubmit> response) {
                    Log.e("Response :", "" + response.message());
                    dismissDialog();
                    if (response.isSuccessful()) {
                        Log.e(TAG, "onResponse: " + String.valueOf(response.body()));
                        if (response.body() != null) {
                            try {
                                // Exact, case-sensitive match here, while getUpdate compares the
                                // status ignoring case.
                                if (response.body().getStatus().equals("success")) {

                                    if (response.body().getContent() != null) {
                                        visit_Id = response.body().getContent().getVisitId();
                                    }
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(selFbContent.getLink()));
                                    // These flags open the link in a new task of its own, clearing
                                    // that task, rather than on top of this activity's stack.
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // If no app can handle the link, startActivity throws; the
                                    // catch below prints it and the update is never posted.
                                    startActivity(i);
                                    // The update is scheduled once the link has opened, so the
                                    // 20000 ms delay starts when the external view is launched.
                                    handler.postDelayed(updateRunnable, 20000L);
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

    //===========================update================================
    private Map<String, String> passUpdate() {
        // Sends the same user and item ids as the submit plus the visit id it returned, for
        // example fb_id=7 and visit_id=345.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", preferences.getVelue_fromSharedPreferences("id", "str"));
        map.put("fb_id", "" + selFbContent.getId());
        map.put("visit_id", "" + visit_Id);
        return map;
    }

    private void getUpdate() {
        // Called from updateRunnable on the handler, so FbActivity.this refers to the same
        // activity that posted it.
        if (checkNetwork(FbActivity.this)) {

            showDialog(FbActivity.this);
            ApiHandler.getApiService(Constant.BASE_URL).doFbUpdate(passUpdate()).enqueue(new Callback<GetYoutubeUpdate>() {
                @Override
                public void onResponse(Call<GetYoutubeUpdate> call, Response<GetYoutubeUpdate> response) {
                    Log.e("Response :", "" + response.message());
                    dismissDialog();
                    if (response.isSuccessful()) {
                        Log.e(TAG, "onResponse: " + String.valueOf(response.body()));
                        if (response.body() != null) {
                            try {
                                if (response.body().getStatus().equalsIgnoreCase("success")) {
                                    // The returned balance is stored as text and then read back
                                    // for display, so the top bar shows exactly what was saved.
                                    preferences.storeValue_inSharedPrefereces("balance", "" + response.body().getBalance());
                                    mTxtPoint.setText(preferences.getVelue_fromSharedPreferences("balance", "str"));

                                    Toast.makeText(mContext, "Successful", Toast.LENGTH_SHORT).show();
                                    // Resets the visit before fetching the list again from the
                                    // server.
                                    visit_Id = 0;
                                    getFbList();
                                } else {
                                    // Any status other than success, in any letter case, is shown
                                    // as the already-done message.
                                    showMessage("You Alredy Complete Today Task", getString(R.string.ok));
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

    private class ViewHolder {
        private TextView txtName;
        private TextView txtPoint;
        private ImageView imageView;
        private LinearLayout linearLayout;
    }


}
