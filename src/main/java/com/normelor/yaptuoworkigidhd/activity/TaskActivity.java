/*
 * Shows the list of task categories and opens the screen that matches the entry the user taps.
 * onCreate first builds the RecyclerView with an adapter over the empty mMenuList and a listener
 * that routes taps. setMenu then fills that same list from Application.mMENULIST in the order set
 * by the R.array.menu keys, and initAds adds a banner under the same Preferences conditions that
 * SwipeTaskActivity uses. Taps are refused for users whose stored block_status is "block".
 */
package com.normelor.yaptuoworkigidhd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelor.yaptuoworkigidhd.Application;
import com.normelor.yaptuoworkigidhd.R;
import com.normelor.yaptuoworkigidhd.adapter.MenuAdapter;
import com.normelor.yaptuoworkigidhd.model.Menu;
import com.normelor.yaptuoworkigidhd.utils.Constant;
import com.normelor.yaptuoworkigidhd.utils.Preferences;
import com.normelor.yaptuoworkigidhd.utils.TaskListner;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class TaskActivity extends MainActivity implements
        View.OnClickListener {
    private static final String TAG = "TaskActivity";
    /**
     * This field is shared by the tap handler's branches and is replaced on each tap that opens a
     * screen.
     */
    private Intent intent;
    private TextView mTxtPoint;
    Preferences preferences;
    private TextView mTxtTitle;

    RecyclerView rcy;
    /**
     * This list object is the one handed to MenuAdapter. setMenu changes it in place and then
     * notifies the adapter, so it must not be reassigned.
     */
    ArrayList<Menu> mMenuList;
    private MenuAdapter mMenuAdapter;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task1);
        mContext = this;
        preferences = new Preferences(mContext);
        Constant.ShowFullScreenAds(this);
        Constant.setFullCounter();
        init();
        checkWifiStatus();
        setMenu();
        initAds();
    }

    private void initAds() {
        // This is the same banner gate as in SwipeTaskActivity: a banner list must exist, the user
        // must not be blocked, and wifi_status must not be "1".
        if (Application.adsItemBanner != null && !preferences.getVelue_fromSharedPreferences("block_status", "str").equalsIgnoreCase("block")
                && !preferences.getVelue_fromSharedPreferences("wifi_status", "str").equalsIgnoreCase("1")) {

            AdView adView = new AdView(mContext);
            adView.setAdSize(AdSize.BANNER);
            View mAdContainer = findViewById(R.id.act_task_linear_bottom);
            Log.e("Ad ", Application.adsItemBanner.get(Constant.lastAdShowID).value + "");
            adView.setAdUnitId(Application.adsItemBanner.get(Constant.lastAdShowID).value + "");
            // setCounter runs after the unit id at lastAdShowID has been read.
            Constant.setCounter();
            ((LinearLayout) mAdContainer).addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mTxtPoint != null) {
            mTxtPoint.setText(preferences.getVelue_fromSharedPreferences("balance", "str"));
        }
    }

    private void init() {
        findViewById(R.id.act_topbar_img_back).setOnClickListener(this);
        mTxtPoint = (TextView) findViewById(R.id.act_topbar_txt_point);
        mTxtPoint.setText(preferences.getVelue_fromSharedPreferences("balance", "str"));

        rcy = (RecyclerView) findViewById(R.id.act_task_recycleView);
        rcy.setHasFixedSize(true);
        rcy.setLayoutManager(new LinearLayoutManager(mContext));
        mMenuList = new ArrayList<>();
        // The block check comes before any routing, so a blocked user gets the support message for
        // every entry. Keys are compared without regard to case, and a key with no matching branch
        // does nothing. The entry's name is sent as "title", and SwipeTaskActivity shows it in its
        // top bar.
        mMenuAdapter = new MenuAdapter(mContext, mMenuList, new TaskListner() {
            @Override
            public void callApi(Menu menu) {
                if (preferences.getVelue_fromSharedPreferences("block_status", "str").equalsIgnoreCase("block")) {
                    showMessage(getResources().getString(R.string.u_r_block_contact_support), getResources().getString(R.string.ok));
                } else if (menu.getMenu().equalsIgnoreCase("general_app_install")) {
                    intent = new Intent(mContext, GeneralInstallTaskActivity.class);
                    intent.putExtra("title", menu.getName());
                    startActivity(intent);
                } else if (menu.getMenu().equalsIgnoreCase("task_combo")) {
                    intent = new Intent(mContext, SwipeTaskActivity.class);
                    intent.putExtra("title", menu.getName());
                    startActivity(intent);
                } else if (menu.getMenu().equalsIgnoreCase("task_review")) {
                    intent = new Intent(mContext, ReviewListActivity.class);
                    intent.putExtra("title", menu.getName());
                    startActivity(intent);
                } else if (menu.getMenu().equalsIgnoreCase("impression")) {
                    // nothing to open for this entry
                } else if (menu.getMenu().equalsIgnoreCase("task_googleapp_install")) {
                    // This entry opens the same screen as general_app_install; only the title sent
                    // with it differs.
                    intent = new Intent(mContext, GeneralInstallTaskActivity.class);
                    intent.putExtra("title", menu.getName());
                    startActivity(intent);
                } else if (menu.getMenu().equalsIgnoreCase("how_to_earn")) {
                    // nothing to open for this entry
                } else if (menu.getMenu().equalsIgnoreCase("general_app_4_screenshot")) {
                    Intent intent = new Intent(mContext, UploadScreenListActivity.class);
                    intent.putExtra("title", menu.getName());
                    startActivity(intent);
                } else if (menu.getMenu().equalsIgnoreCase("youtube")) {
                    intent = new Intent(mContext, YoutubeActivity.class);
                    intent.putExtra("title", menu.getName());
                    startActivity(intent);
                } else if (menu.getMenu().equalsIgnoreCase("fblike")) {
                    intent = new Intent(mContext, FbActivity.class);
                    intent.putExtra("title", menu.getName());
                    startActivity(intent);
                }
            }
        });
        rcy.setAdapter(mMenuAdapter);
    }

    private void setMenu() {
        // Clearing the list first means a repeated call does not add the entries twice.
        if (mMenuList.size() > 0) {
            mMenuList.clear();
        }
        if (Application.mMENULIST.size() > 0) {
            String[] menuKeys = getResources().getStringArray(R.array.menu);
            // For each key, in the order of the array, only the first mMENULIST entry with that
            // key is added. Keys with no match, and entries whose key is not in the array, never
            // appear. For example, keys [youtube, fblike] and entries [fblike, youtube,
            // how_to_earn] give the list [youtube, fblike].
            for (int i = 0; i < menuKeys.length; i++) {
                for (int j = 0; j < Application.mMENULIST.size(); j++) {
                    if (Application.mMENULIST.get(j).getMenu().equalsIgnoreCase(menuKeys[i])) {
                        mMenuList.add(Application.mMENULIST.get(j));
                        break;
                    }
                }
            }
        }

        // The adapter is notified only when the list has entries; an empty list just hides the
        // RecyclerView.
        if (mMenuList.size() > 0) {
            mMenuAdapter.notifyDataSetChanged();
            rcy.setVisibility(View.VISIBLE);
        } else {
            rcy.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_topbar_img_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

}
