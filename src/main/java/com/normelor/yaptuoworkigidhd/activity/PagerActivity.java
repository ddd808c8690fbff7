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

/**
 * Base of the task hosts: a top bar (back, the intent's "title", the stored balance) over a pager
 * whose page 0 is the task's screen fragment and page 1 its history.
 */
public abstract class PagerActivity extends MainActivity {
    private TextView mTxtPoint;

    protected abstract Fragment getPage(int position);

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
    }

    protected void showPages(ViewPager viewPager) {
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return getPage(position);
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
        mTxtPoint.setText(preferences.getVelue_fromSharedPreferences("balance", "str"));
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
