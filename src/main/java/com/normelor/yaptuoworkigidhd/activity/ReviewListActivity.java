package com.normelor.yaptuoworkigidhd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelor.yaptuoworkigidhd.R;
import com.normelor.yaptuoworkigidhd.fragment.ReviewHistoryFragment;
import com.normelor.yaptuoworkigidhd.fragment.ReviewScreenFragment;

/**
 * Review task host: page 0 uploads a review screenshot, page 1 lists the submitted reviews.
 */
public class ReviewListActivity extends MainActivity {
    public static ViewPager viewPager;
    public static boolean UPDATE;
    private TextView mTxtPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pager);
        ((ImageView) findViewById(R.id.act_topbar_img_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.act_topbar_txt_title)).setText(getIntent().getStringExtra("title"));
        mTxtPoint = (TextView) findViewById(R.id.act_topbar_txt_point);
        viewPager = (ViewPager) findViewById(R.id.act_pager_viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new ReviewScreenFragment() : new ReviewHistoryFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTxtPoint.setText((String) preferences.getVelue_fromSharedPreferences("balance", "str"));
    }

    /**
     * The fragments start the picker through this activity, so the result is handed on to them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
