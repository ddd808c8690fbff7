/*
 * Fills the pager as soon as the layout is set, with no server call first. viewPager and UPDATE
 * are static, so they are shared by every instance and reachable without a reference to the
 * activity. UPDATE is neither read nor set here.
 */
package com.normelor.yaptuoworkigidhd.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.normelor.yaptuoworkigidhd.R;
import com.normelor.yaptuoworkigidhd.fragment.UploadHistoryFragment;
import com.normelor.yaptuoworkigidhd.fragment.UploadScreenFragment;

/**
 * Screenshot task host: page 0 uploads four screenshots of an app, page 1 lists the submissions.
 */
public class UploadScreenListActivity extends PagerActivity {
    public static ViewPager viewPager;
    public static boolean UPDATE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewPager = (ViewPager) findViewById(R.id.act_pager_viewpager);
        showPages(viewPager);
    }

    @Override
    protected Fragment getPage(int position) {
        // Positions other than 0 give the history page; PagerActivity's count of 2 limits position
        // to 0 or 1.
        return position == 0 ? new UploadScreenFragment() : new UploadHistoryFragment();
    }
}
