/*
 * Builds the home screen and keeps it current. onCreate creates a Preferences reader before init
 * wires the bar and four buttons, so onResume can read the stored balance on the first resume and
 * on every return. onClick routes each button id to its screen with a plain Intent. Only the
 * redeem route adds an extra.
 */
package com.normelor.yaptuoworkigidhd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normelor.yaptuoworkigidhd.R;
import com.normelor.yaptuoworkigidhd.utils.Preferences;

/**
 * Home screen after sign-in: shows the stored balance and opens the tasks, team, redeem and
 * support screens.
 */
public class DashboardActivity extends MainActivity implements View.OnClickListener {

    private Context mContext;
    private TextView mTxtPoint;
    Preferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dashboard);
        mContext = this;
        // preferences must exist before the first onResume, which reads it; onCreate always runs
        // first, so creating it here is enough.
        preferences = new Preferences(mContext);
        init();
    }

    private void init() {
        mTxtPoint = (TextView) findViewById(R.id.act_topbar_txt_point);
        ((TextView) findViewById(R.id.act_topbar_txt_title)).setText(getResources().getString(R.string.app_name));
        findViewById(R.id.act_dashboard_btn_task).setOnClickListener(this);
        findViewById(R.id.act_dashboard_btn_team).setOnClickListener(this);
        findViewById(R.id.act_dashboard_btn_redeem).setOnClickListener(this);
        findViewById(R.id.act_dashboard_btn_support).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, not only once, so a balance stored by another screen (SpinActivity
        // stores it after each task reply) shows when the user comes back, with no server call.
        mTxtPoint.setText(preferences.getVelue_fromSharedPreferences("balance", "str"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_dashboard_btn_task:
                startActivity(new Intent(mContext, TaskActivity.class));
                break;
            case R.id.act_dashboard_btn_team:
                startActivity(new Intent(mContext, NetworkActivity.class));
                break;
            // The "title" extra becomes the top bar text in PagerActivity. No "name" extra is
            // added, so TransferListActivity sends an empty name to getCharges and takes the
            // method name from the reply.
            case R.id.act_dashboard_btn_redeem: {
                Intent intent = new Intent(mContext, TransferListActivity.class);
                intent.putExtra("title", getResources().getString(R.string.redeem));
                startActivity(intent);
                break;
            }
            case R.id.act_dashboard_btn_support:
                startActivity(new Intent(mContext, SupportActivity.class));
                break;
        }
    }
}
