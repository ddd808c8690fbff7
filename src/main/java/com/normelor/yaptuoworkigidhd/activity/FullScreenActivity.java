/*
 * Shows a full-screen grid, four cells per row, of apps taken from
 * Application.fullAddScreenArrayList. Each cell shows the app's name and icon, and a tap opens the
 * app's link through an ACTION_VIEW intent, while the skip text leaves for DashboardActivity and
 * finishes this screen. The adapter reads that shared list directly, so it must be non-null before
 * the activity starts.
 */
package com.normelor.yaptuoworkigidhd.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelor.yaptuoworkigidhd.Application;
import com.normelor.yaptuoworkigidhd.R;
import com.normelor.yaptuoworkigidhd.model.FullAddScreen;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FullScreenActivity extends MainActivity {

    private static final String TAG = "FullScreenActivity";
    GridView gridView;
    TextView tvSkipAds;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_fulladscreen);
        gridView = findViewById(R.id.gridView);
        gridView.setNumColumns(4);
        tvSkipAds = findViewById(R.id.txtSkipAds);
        tvSkipAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FullScreenActivity.this, DashboardActivity.class);
                // CLEAR_TOP with NEW_TASK reuses an existing DashboardActivity and removes the
                // activities above it, and finish keeps this screen from staying behind.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        AppAdapter appAdapter = new AppAdapter(Application.fullAddScreenArrayList);
        gridView.setAdapter(appAdapter);
    }

    private class AppAdapter extends BaseAdapter {
        /**
         * The same list object passed in, so getCount and getView always read its current
         * contents.
         */
        private ArrayList<FullAddScreen> dataArrayList;

        private AppAdapter(ArrayList<FullAddScreen> data) {
            dataArrayList = data;
        }

        @Override
        public int getCount() {
            return dataArrayList.size();
        }

        @Override
        public Object getItem(int i) {
            return dataArrayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the item id.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            ViewHolder holder;
            // Views are inflated only when the grid offers no recycled view; a recycled view
            // brings its holder back through its tag.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.list_item_app, viewGroup, false);
                holder = new ViewHolder();
                holder.linearLayout = view.findViewById(R.id.linearLayout);
                holder.txtAppName = view.findViewById(R.id.txtAppName);
                holder.txtAppName.setSingleLine(true);
                holder.txtAppName.setSelected(true);
                holder.txtAppName.setEllipsize(TextUtils.TruncateAt.END);
                holder.txtDownload = view.findViewById(R.id.txtDownload);
                holder.imageViewIcon = view.findViewById(R.id.imageViewIcon);
                holder.imageViewPlaystore = view.findViewById(R.id.imageViewPlaystore);
                view.setTag(holder);
            } else
                holder = (ViewHolder) view.getTag();

            holder.txtAppName.setText(dataArrayList.get(i).getApp_name());
            // The listener is set again on every bind, so a recycled cell opens the link of its
            // current position i, not the one it was first built for.
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The try keeps a bad link or a missing handler app from crashing the screen;
                    // the failure is only printed.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(dataArrayList.get(i).getApp_link())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            Log.e(TAG, "getView: " + dataArrayList.get(i).getApp_icon());
            // An empty icon string ends on the play_store drawable, used as both placeholder and
            // error image; otherwise spaces in the URL become %20 before loading, so "a b.png"
            // becomes "a%20b.png".
            if (dataArrayList.get(i).getApp_icon().length() == 0) {
                Picasso.with(FullScreenActivity.this).load(String.valueOf(getResources().getDrawable(R.drawable.play_store))).placeholder(getResources().getDrawable(R.drawable.play_store)).error(getResources().getDrawable(R.drawable.play_store)).into(holder.imageViewIcon);
            } else {
                Picasso.with(FullScreenActivity.this).load(dataArrayList.get(i).getApp_icon().replace(" ", "%20")).placeholder(getResources().getDrawable(R.drawable.play_store)).error(getResources().getDrawable(R.drawable.play_store)).into(holder.imageViewIcon);

            }
            return view;
        }
    }

    /**
     * Holds a cell's views so findViewById runs once per inflated cell instead of on every bind.
     */
    private class ViewHolder {
        private LinearLayout linearLayout;
        private ImageView imageViewIcon;
        private ImageView imageViewPlaystore;
        private TextView txtAppName;
        private TextView txtDownload;
    }
}
