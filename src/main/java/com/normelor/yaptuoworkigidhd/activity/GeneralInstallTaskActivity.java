/*
 * Fetches a list of app-install offers for the stored user "id" and shows them in a RecyclerView,
 * banner ad below when preferences allow it. onCreate sets up preferences, the MyJobService
 * component and the message handler, then calls init, initAds and getAppInstall; onStart starts
 * MyJobService with a Messenger so the service can post back to IncomingMessageHandler. Tapping an
 * offer either reports the app as already installed, or opens its link. On Android O and later it
 * also schedules a delayed job and registers a package-install receiver. The chosen package,
 * reward amount and offer id go into public static fields, which outlive this instance and are
 * readable from any class.
 */
package com.normelor.yaptuoworkigidhd.activity;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.PersistableBundle;
import android.support.annotation.RequiresApi;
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
import com.normelor.yaptuoworkigidhd.adapter.AppInstallationAdapter;
import com.normelor.yaptuoworkigidhd.model.AppInstallContent;
import com.normelor.yaptuoworkigidhd.model.AppInstallItem;
import com.normelor.yaptuoworkigidhd.utils.ApplicationInstallBroadcastReceiver;
import com.normelor.yaptuoworkigidhd.utils.Constant;
import com.normelor.yaptuoworkigidhd.utils.MyJobService;
import com.normelor.yaptuoworkigidhd.utils.Preferences;
import com.normelor.yaptuoworkigidhd.webservice.ApiHandler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Response;

public class GeneralInstallTaskActivity extends MainActivity implements View.OnClickListener, AppInstallationAdapter.SetOnAppInstallClickListener {
    RecyclerView rvAppInstallation;
    /**
     * Set to true once an offer's link has been opened; nothing in this class sets it back to
     * false.
     */
    public static boolean NewAppInstall = false;
    /**
     * Filled by onAppInstalledClick: clickedPackageName from the offer link, earnMoreAmount and
     * earnMoreId from the offer, and downloadPackageName reset to "" on each such tap.
     */
    public static String clickedPackageName, downloadPackageName, earnMoreAmount, earnMoreId;
    private Context mContext;
    private TextView mTxtPoint;
    Preferences preferences;
    private static final String TAG = "AppInstall";
    /**
     * JobId to schedule with the JobScheduler.
     */
    private int mJobID = 1;
    /**
     * Handler for incoming messages from the service.
     */
    private IncomingMessageHandler mHandler;
    /**
     * The service we schedule jobs with.
     */
    ComponentName mServiceComponent;
    /**
     * Null until the first startApplicationBroadCastIntent call; kept so a later registration or
     * onDestroy can unregister the same instance.
     */
    private ApplicationInstallBroadcastReceiver installReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_install_task);
        mContext = this;
        preferences = new Preferences(mContext);
        Constant.ShowFullScreenAds(GeneralInstallTaskActivity.this);
        Constant.setFullCounter();

        rvAppInstallation = findViewById(R.id.rv_app_installation);
        rvAppInstallation.setLayoutManager(new LinearLayoutManager(this));

        // Names MyJobService both for the JobInfo built in scheduledJob and, indirectly, for the
        // service started in onStart.
        mServiceComponent = new ComponentName(this, MyJobService.class);
        // Created before onStart runs, because onStart wraps it in a Messenger.
        mHandler = new IncomingMessageHandler(this);
        init();
        initAds();
        getAppInstall();
    }

    /**
     * Holds the activity only through a WeakReference, so messages queued by the service do not
     * keep a finished activity alive; handleMessage returns early once it has been collected.
     */
    public static class IncomingMessageHandler extends Handler {
        WeakReference<GeneralInstallTaskActivity> mActivityWeakReference;

        public IncomingMessageHandler(GeneralInstallTaskActivity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GeneralInstallTaskActivity activity = mActivityWeakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver exists only after an offer tap on Android O or later; unregistering a
        // receiver that was never registered throws IllegalArgumentException, hence the null
        // check.
        if (installReceiver != null) {
            unregisterReceiver(installReceiver);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every onStart starts the service again and hands it a fresh Messenger around the same
        // mHandler under the extra key, so replies reach this activity.
        Intent startServiceIntent = new Intent(this, MyJobService.class);
        Messenger messengerIncoming = new Messenger(mHandler);
        startServiceIntent.putExtra("com.normelor.yaptuoworkigidhd.MESSENGER_INTENT_KEY", messengerIncoming);
        startService(startServiceIntent);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void scheduledJob() {
        // We have a job!
        JobInfo.Builder builder = new JobInfo.Builder(mJobID++, mServiceComponent);

        // 5 * 60 * 1000 = 300000 ms (5 minutes) is the earliest the job may run; 25 * 60 * 1000 =
        // 1500000 ms (25 minutes) is the deadline by which it runs even if other conditions are
        // unmet. The 300000 value is also passed to the service in the extras.
        long workDuration = 5 * 60 * 1000;
        long deadline = 25 * 60 * 1000;
        builder.setMinimumLatency(workDuration);
        builder.setOverrideDeadline(deadline);
        PersistableBundle workExtras = new PersistableBundle();
        workExtras.putLong("com.normelor.yaptuoworkigidhd.WORK_DURATION_KEY", workDuration);
        builder.setExtras(workExtras);

        // Schedule job
        JobScheduler jobScheduler = (JobScheduler) getSystemService(Context
                .JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(builder.build());
        // Each call replaces the receiver registered by the previous tap.
        startApplicationBroadCastIntent();
    }

    /**
     * Listens for install and package-added broadcasts. Those broadcasts carry package: data URIs,
     * so without addDataScheme("package") the filter would match none of them.
     */
    public void startApplicationBroadCastIntent() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_INSTALL_PACKAGE);
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.setPriority(999);
        intentFilter.addDataScheme("package");
        if (installReceiver != null) {
            unregisterReceiver(installReceiver);
        }
        installReceiver = new ApplicationInstallBroadcastReceiver();
        registerReceiver(installReceiver, intentFilter);
    }

    /**
     * Without a network connection only InternetError is shown. Otherwise a progress dialog covers
     * the request and is dismissed on both response and failure.
     */
    public void getAppInstall() {
        if (checkNetwork(this)) {
            showDialog(this);
            Call<AppInstallItem> call = ApiHandler.getApiService(Constant.BASE_URL).doApplication(preferences.getVelue_fromSharedPreferences("id", "str"));
            call.enqueue(new retrofit2.Callback<AppInstallItem>() {
                @Override
                public void onResponse(Call<AppInstallItem> call, Response<AppInstallItem> response) {
                    dismissDialog();
                    // Only a body whose status equals "success", ignoring case, replaces the
                    // adapter; any other reply leaves the list as it was and shows nothing.
                    if (response != null && response.body() != null && response.body().getStatus().equalsIgnoreCase("success")) {
                        AppInstallItem item = response.body();
                        AppInstallationAdapter appInstallationAdapter = new AppInstallationAdapter(item, GeneralInstallTaskActivity.this);
                        rvAppInstallation.setAdapter(appInstallationAdapter);
                    }
                }

                @Override
                public void onFailure(Call<AppInstallItem> call, Throwable t) {
                    dismissDialog();
                    showMessage(t.getMessage(), getString(R.string.ok));
                }
            });
        } else {
            InternetError();
        }
    }

    /**
     * Wires the back button, shows the stored "balance" and sets the title from the launching
     * intent's "title" extra.
     */
    private void init() {
        ((ImageView) findViewById(R.id.act_topbar_img_back)).setOnClickListener(this);
        mTxtPoint = (TextView) findViewById(R.id.act_topbar_txt_point);
        mTxtPoint.setText(preferences.getVelue_fromSharedPreferences("balance", "str"));

        if(getIntent() != null)
        {
            ((TextView) findViewById(R.id.tv_general_install_title)).setText(getIntent().getStringExtra("title"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the balance each time the screen returns to the front, for example after
        // coming back from the store link; the null check covers a resume before init has bound
        // the view.
        if (mTxtPoint != null) {
            mTxtPoint.setText(preferences.getVelue_fromSharedPreferences("balance", "str"));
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
     * A banner is added only when Application.adsItemBanner is non-null, "block_status" is not
     * "block" and "wifi_status" is not "1". Its unit id is taken from the entry at
     * Constant.lastAdShowID before Constant.setCounter is called.
     */
    private void initAds() {
        if (Application.adsItemBanner == null) {

        } else {
            if (preferences.getVelue_fromSharedPreferences("block_status", "str").equalsIgnoreCase("block")) {

            } else {
                if(preferences.getVelue_fromSharedPreferences("wifi_status", "str").equalsIgnoreCase("1"))
                {

                }
                else {
                    AdView adView = new AdView(mContext);
                    adView.setAdSize(AdSize.BANNER);
                    View viewGroup = findViewById(R.id.ll_install_app_adview);
                    Log.e("Ad ", "" + Application.adsItemBanner.get(Constant.lastAdShowID).value);
                    adView.setAdUnitId("" + Application.adsItemBanner.get(Constant.lastAdShowID).value);
                    Constant.setCounter();
                    ((LinearLayout) viewGroup).addView(adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                }
            }
        }
    }


    /**
     * Derives the package name from the offer link and checks it with isApplicationInstall; an
     * installed package only gets a toast.
     */
    @Override
    public void onAppInstalledClick(AppInstallContent appInstallContent) {
        // Takes everything after the first "=" up to the next "&"; for "...details?id=a.b&x=1"
        // this gives "a.b".
        String clickPackageName = appInstallContent.getLink()
                .substring(appInstallContent.getLink()
                        .indexOf("=") + 1, appInstallContent.getLink().length()).split("&")[0];
        if (isApplicationInstall(clickPackageName, this)) {
            Toast.makeText(this,
                    "You have already installed this app", Toast.LENGTH_SHORT).show();
        } else {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    scheduledJob();
                }
                Intent appStoreIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(appInstallContent.getLink()));
                // If opening the link throws, for example when no activity can handle the URI, the
                // catch skips the assignments below, so the static fields keep the previous tap's
                // values.
                startActivityForResult(appStoreIntent, 100);
                NewAppInstall = true;
                earnMoreAmount = appInstallContent.getAmount();
                earnMoreId = appInstallContent.getId();
                // Repeats the extraction done at the top of the method, so clickedPackageName ends
                // up with the same value as clickPackageName.
                String linkPackageName = appInstallContent.getLink().substring(appInstallContent.getLink().indexOf("=") + 1, appInstallContent.getLink().length());
                if (linkPackageName.contains("&")) {
                    // Cuts at the first "&": "a.b&x=1&y=2" becomes "a.b".
                    linkPackageName = linkPackageName.substring(0, linkPackageName.indexOf("&"));
                    clickedPackageName = linkPackageName;
                } else {
                    clickedPackageName = linkPackageName;
                }
                Log.e(TAG, "onClick:clickedPackageName " + clickedPackageName);
                downloadPackageName = "";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed or not
     * visible to this app, which maps to false; any successful lookup means true.
     */
    private boolean isApplicationInstall(String packageName, Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
