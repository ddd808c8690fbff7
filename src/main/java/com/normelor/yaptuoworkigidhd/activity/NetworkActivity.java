/*
 * Fetches a list of network entries from a web service and shows them in a RecyclerView under the
 * "my team" title, with the stored balance in the top bar and an optional banner ad at the bottom.
 * onCreate sets up preferences, then init builds the views and the adapter around one shared list,
 * then getFriendList posts the user's stored values and fills that list when the reply succeeds.
 * setData switches between the list and a "no record" message depending on whether the list has
 * items. init must run before getFriendList, because the callback uses the list, adapter and views
 * that init assigns.
 */
package com.normelor.yaptuoworkigidhd.activity;

import android.content.Context;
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
import com.normelor.yaptuoworkigidhd.adapter.NetworkAdapter;
import com.normelor.yaptuoworkigidhd.utils.Constant;
import com.normelor.yaptuoworkigidhd.utils.Preferences;
import com.normelor.yaptuoworkigidhd.webservice.ApiHandler;
import com.normelor.yaptuoworkigidhd.webservice.network.Content;
import com.normelor.yaptuoworkigidhd.webservice.network.GetNetwork;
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
 * Calls helpers it does not define (checkNetwork, showDialog, dismissDialog, showMessage,
 * InternetError, getWiFiStatus), so it depends on what it inherits through MainActivity.
 */
public class NetworkActivity extends MainActivity implements View.OnClickListener {
    private static final String TAG = "FaqActivity";
    RecyclerView rcy;
    private Context mContext;
    /**
     * The adapter holds this same list object, so it is only changed in place with clear and
     * addAll; assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<Content> mContentArrayList;
    private NetworkAdapter mNetworkAdapter;
    private TextView mTxtTitle, mTxtPoint, mTxtMsg;
    Preferences preferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task);
        mContext = this;
        // Has to be created before init and initAds, since both read values through it.
        preferences=new Preferences(mContext);
//========Ad========//
        Constant.ShowFullScreenAds(this);
        Constant.setFullCounter();
        init();
        getFriendList();
        initAds();
    }

    private void initAds() {
        // A banner is added only when the banner list exists, the stored block_status is not
        // "block" (ignoring case) and the stored wifi_status is not "1".
        if (Application.adsItemBanner != null &&
                !preferences.getVelue_fromSharedPreferences("block_status","str").equalsIgnoreCase("block")
                && !preferences.getVelue_fromSharedPreferences("wifi_status","str").equalsIgnoreCase("1")) {

            AdView adView = new AdView(mContext);
            adView.setAdSize(AdSize.BANNER);
            View view = findViewById(R.id.act_task_linear_bottom);
            // The ad unit id is the value at index Constant.lastAdShowID; Constant.setCounter is
            // called only after that value has been read.
            Log.e("Ad ", "" + Application.adsItemBanner.get(Constant.lastAdShowID).value);
            adView.setAdUnitId("" + Application.adsItemBanner.get(Constant.lastAdShowID).value);
            Constant.setCounter();
            ((LinearLayout) view).addView(adView);
            // Start loading the ad.
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

    }

    private void init() {

        ImageView mImgBack = (ImageView) findViewById(R.id.act_topbar_img_back);
        mImgBack.setOnClickListener(this);

        mTxtTitle = (TextView) findViewById(R.id.act_topbar_txt_title);
        mTxtMsg = (TextView) findViewById(R.id.act_task_msg);
        rcy = (RecyclerView) findViewById(R.id.act_task_recycleView);
        rcy.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
        rcy.setLayoutManager(layoutManager);
        mContentArrayList = new ArrayList<>();

        mNetworkAdapter = new NetworkAdapter(mContext, mContentArrayList,true);
        rcy.setAdapter(mNetworkAdapter);
        mTxtTitle.setText(getResources().getString(R.string.myteam));
        mTxtPoint=(TextView)findViewById(R.id.act_topbar_txt_point);
        // Shows the balance as stored in preferences; onResume reads it again so the top bar picks
        // up later changes.
        mTxtPoint.setText(preferences.getVelue_fromSharedPreferences("balance","str"));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes only if init has already assigned the view.
        if(mTxtPoint!=null){
            mTxtPoint.setText(preferences.getVelue_fromSharedPreferences("balance","str"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_topbar_img_back:
                onBackPressed();
                break;
        }
    }


    /**
     * Builds the request parameters, taking the user id and gcm_id from preferences, the wifi
     * status at call time, and the app name resource.
     */
    private Map<String, String> passParameter() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id",preferences.getVelue_fromSharedPreferences("id","str"));
        map.put("wifi_status",getWiFiStatus(mContext));
        map.put("gcm_id",preferences.getVelue_fromSharedPreferences("gcm_id","str"));
        map.put("app_name",getResources().getString(R.string.appname));
        return map;

    }

    private void setData() {

        // With an empty list, for example after a failed or empty reply, the list is hidden and
        // the no-record message is shown.
        if (mContentArrayList.size() > 0) {
            mTxtMsg.setVisibility(View.GONE);
            rcy.setVisibility(View.VISIBLE);
        } else {
            mTxtMsg.setVisibility(View.VISIBLE);
            mTxtMsg.setText(getResources().getString(R.string.no_record));
            rcy.setVisibility(View.GONE);
        }

    }

    //========Get Friend List========//
    private void getFriendList() {
        // When offline no request is sent, and setData runs on whatever the list holds, which is
        // empty on first load.
        if (checkNetwork(NetworkActivity.this)) {

            showDialog(this);
            // The request runs asynchronously; every callback path dismisses the progress dialog
            // and ends in setData.
            ApiHandler.getApiService(Constant.BASE_URL).getNetwork(passParameter()).enqueue(new Callback<GetNetwork>() {
                @Override
                public void onResponse(Call<GetNetwork> call, Response<GetNetwork> response) {

                    Log.e("Response :", "" + response.message());
                    dismissDialog();
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            try {
                                // The list is replaced only when status is "success" and content
                                // is non-empty; any other reply leaves earlier entries as they
                                // were.
                                if (response.body().getStatus().equals("success") && response.body().getContent() != null && response.body().getContent().size() > 0) {

                                    if (mContentArrayList.size() > 0) {
                                        mContentArrayList.clear();
                                    }
                                    mContentArrayList.addAll(response.body().getContent());
                                    mNetworkAdapter.notifyDataSetChanged();
                                }

                            } catch (Exception e) {
                                // An exception here, such as a null status causing a
                                // NullPointerException from equals, is only logged, and setData
                                // still runs.
                                e.printStackTrace();
                            }
                            setData();
                        } else {
                            // A successful HTTP code with no body shows the same connection-error
                            // message as a failed HTTP code.
                            showMessage("Internet Connection Error", getResources().getString(R.string.ok));
                            setData();
                        }
                    } else {
                        showMessage("Internet Connection Error", getResources().getString(R.string.ok));
                        setData();
                    }
                }

                @Override
                public void onFailure(Call<GetNetwork> call, Throwable t) {
                    dismissDialog();
                    // On a transport failure the throwable's own message is shown to the user.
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
