/*
 * Lets the user file a support request: on creation it asks the server for the list of allowed
 * titles, shows them in a pick-list dialog, and posts the chosen title with the typed description.
 * The titles live in mContentArrayList, which getSuppory's callback fills and showSupportTitle
 * reads each time the dialog opens, so titles appear only once that response has arrived. Picking
 * a row writes its name into mTxtSelTitle, and onClick checks that field and the description
 * before addSupport sends both. A successful submission opens SupportHistoryActivity, and a banner
 * ad is added to the bottom bar when the stored preferences allow it.
 */
package com.normelor.yaptuoworkigidhd.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.normelor.yaptuoworkigidhd.Application;
import com.normelor.yaptuoworkigidhd.R;
import com.normelor.yaptuoworkigidhd.utils.Constant;
import com.normelor.yaptuoworkigidhd.utils.Preferences;
import com.normelor.yaptuoworkigidhd.webservice.ApiHandler;
import com.normelor.yaptuoworkigidhd.webservice.support.Content;
import com.normelor.yaptuoworkigidhd.webservice.support.GetSupport;
import com.normelor.yaptuoworkigidhd.webservice.supporthistory.AddSupport;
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
 * Relies on MainActivity for checkNetwork, InternetError, the showDialog/dismissDialog pair,
 * showMessage and getWiFiStatus.
 */
public class SupportActivity extends MainActivity implements View.OnClickListener {

    private static final String TAG = "WalletActivity";
    private Context mContext;
    private Intent intent;
    private TextView mTxtTitle;
    private TextView mTxtPoint;
    private TextView mTxtSelTitle;
    private Dialog titleDialog;
    private EditText mEdtDescription;
    /**
     * Holds the titles from the last non-empty server reply; it stays the same list instance and
     * is refilled in place, and each opening of the title dialog wraps it in a new adapter.
     */
    private ArrayList<Content> mContentArrayList;

    Preferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_support);

        mContext = this;
        // preferences must be set before init, which reads the balance, and before getSuppory,
        // whose parameters read the user id and gcm_id.
        preferences = new Preferences(mContext);
        Constant.ShowFullScreenAds(SupportActivity.this);
        Constant.setFullCounter();
        // init must run before getSuppory because the response callback writes into
        // mContentArrayList, which init creates.
        init();
        getSuppory();
        initAds();
        // Registered here rather than in init; it depends on init having already assigned
        // mTxtSelTitle.
        mTxtSelTitle.setOnClickListener(this);
    }

    /**
     * Adds one banner only when Application.adsItemBanner exists, the stored block_status is not
     * "block" and the stored wifi_status is not "1", both compared ignoring case; otherwise the
     * bottom bar stays empty.
     */
    private void initAds() {
        if (Application.adsItemBanner != null) {
            if (!preferences.getVelue_fromSharedPreferences("block_status", "str").equalsIgnoreCase("block")) {

                ////wifi off on
                if (!preferences.getVelue_fromSharedPreferences("wifi_status", "str").equalsIgnoreCase("1")) {

                    AdView adView = new AdView(mContext);
                    adView.setAdSize(AdSize.BANNER);
                    View currentBannerLayout = findViewById(R.id.act_task_linear_bottom);

                    Log.e("Ad ", "" + Application.adsItemBanner.get(Constant.lastAdShowID).value);
                    // The ad unit id comes from the adsItemBanner entry at index
                    // Constant.lastAdShowID, with the empty-string prefix turning the value into a
                    // String; Constant.setCounter runs only after that index has been read.
                    adView.setAdUnitId("" + Application.adsItemBanner.get(Constant.lastAdShowID).value);
                    Constant.setCounter();

                    ((LinearLayout) currentBannerLayout).addView(adView);
                    adView.loadAd(new AdRequest.Builder().build());
                }
            }
        }
    }

    private void init() {
        ((ImageView) findViewById(R.id.act_topbar_img_back)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.act_support_img_history)).setOnClickListener(this);
        ((Button) findViewById(R.id.act_support_btn_request)).setOnClickListener(this);
        mTxtPoint = (TextView) findViewById(R.id.act_topbar_txt_point);
        mTxtSelTitle = (TextView) findViewById(R.id.act_support_txt_title);
        mTxtTitle = (TextView) findViewById(R.id.act_topbar_txt_title);
        mTxtTitle.setText(getResources().getString(R.string.support));

        mEdtDescription = (EditText) findViewById(R.id.act_support_edt_box);

        // Shows the stored balance text as it is; onResume sets it again so a change made on
        // another screen shows after returning.
        mTxtPoint.setText(preferences.getVelue_fromSharedPreferences("balance", "str"));

        // Starts empty, so the title dialog lists nothing until getSuppory's response fills it.
        mContentArrayList = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mTxtPoint != null)
            mTxtPoint.setText(preferences.getVelue_fromSharedPreferences("balance", "str"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_support_btn_request: {
                // Checks run in order and stop at the first failure: no title, then a description
                // that is exactly empty. A description of only spaces is not equal to "" and goes
                // on to addSupport.
                if (TextUtils.isEmpty(mTxtSelTitle.getText().toString())) {
                    Toast.makeText(mContext, "Please select the Title", Toast.LENGTH_SHORT).show();
                } else if (mEdtDescription.getText().toString().equals("")) {
                    Toast.makeText(mContext, "Please Enter the Description", Toast.LENGTH_SHORT).show();
                } else
                    addSupport();
                break;
            }
            case R.id.act_support_img_history: {
                startActivity(new Intent(mContext, SupportHistoryActivity.class));
                break;
            }
            case R.id.act_support_txt_title: {
                showSupportTitle(mContext, "Select the Title");
                break;
            }
            case R.id.act_topbar_img_back: {
                onBackPressed();
                break;
            }
        }
    }

    /**
     * Parameters for the title request: user id and gcm_id from preferences, the current Wi-Fi
     * status from MainActivity, and the app name resource; passParameter1 builds the submission
     * set instead.
     */
    private Map<String, String> passParameter() {
        Map<String, String> params = new HashMap<>();

        params.put("user_id", preferences.getVelue_fromSharedPreferences("id", "str"));
        params.put("wifi_status", getWiFiStatus(mContext));
        params.put("gcm_id", preferences.getVelue_fromSharedPreferences("gcm_id", "str"));
        params.put("app_name", getResources().getString(R.string.appname));
        return params;
    }

    /**
     * Fetches the titles asynchronously. With no network it calls InternetError and sends no
     * request, which leaves the list empty.
     */
    private void getSuppory() {
        if (!checkNetwork(SupportActivity.this)) {
            InternetError();
        } else {
            // The dialog opened here is dismissed as the first step of both callbacks, so it
            // closes whether the call succeeds or fails.
            showDialog(SupportActivity.this);
            ApiHandler.getApiService(Constant.BASE_URL).getSupportTitle(passParameter()).enqueue(new Callback<GetSupport>() {
                @Override
                public void onResponse(Call<GetSupport> call, Response<GetSupport> response) {
                    Log.e("Response :", "" + response.message());
                    dismissDialog();
                    // Only a 2xx response is read; any other status code just closes the dialog.
                    if (response.isSuccessful()) {
                        Log.e(TAG, "onResponse: " + response.body());
                        if (response.body() != null) {
                            // Anything thrown while reading the body, such as a null status making
                            // equals fail, is caught and only printed.
                            try {
                                if (response.body().getStatus().equals("success")) {
                                    if (response.body().getContent() != null) {
                                        // An empty or missing content list leaves the earlier
                                        // titles in place, and only a non-empty one replaces them:
                                        // a reply of 3 titles after an earlier 5 leaves exactly 3.
                                        if (response.body().getContent().size() > 0) {

                                            if (mContentArrayList.size() > 0) {
                                                mContentArrayList.clear();
                                            }

                                            mContentArrayList.addAll(response.body().getContent());
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A 2xx response with no body is reported with this fixed text.
                            showMessage("Internet Connection Error", getResources().getString(R.string.ok));
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetSupport> call, Throwable t) {
                    dismissDialog();
                    // Network or conversion failures show the throwable's own message.
                    showMessage(t.getMessage(), getString(R.string.ok));
                }
            });
        }
    }

    /**
     * Builds a new Dialog on every call and keeps it in titleDialog so a row click can dismiss it.
     * A fresh SupportTitleAdapter wraps mContentArrayList each time, so the dialog shows whatever
     * titles have arrived when it opens, and an empty list gives a visible list view with no rows.
     */
    private void showSupportTitle(Context context, String message){

        titleDialog = new Dialog(context);
        titleDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        titleDialog.setContentView(R.layout.dialog_operator);

        ListView titleListView = (ListView) titleDialog.findViewById(R.id.listView);

        if (mContentArrayList != null && mContentArrayList.size() >= 0){
            titleListView.setVisibility(View.VISIBLE);
            titleListView.setAdapter(new SupportTitleAdapter(mContentArrayList));
        }
        else {
            titleListView.setVisibility(View.INVISIBLE);
        }

        titleDialog.show();
    }

    /**
     * Lists the names of Content items straight from the list it is given, which here is the
     * activity's mContentArrayList itself.
     */
    public class SupportTitleAdapter extends BaseAdapter{

        private ArrayList<Content> dataArrayList;

        SupportTitleAdapter(ArrayList<Content> dataArrayList){
            this.dataArrayList = dataArrayList;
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
            // The row position doubles as its id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ViewHolder holder;

            // A recycled row keeps its ViewHolder in the view tag, so findViewById runs only when
            // a row is first inflated.
            if (view == null) {

                view = getLayoutInflater().inflate(R.layout.list_item_support, viewGroup, false);
                holder = new ViewHolder();
                holder.txtName = (TextView) view.findViewById(R.id.txtName);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.txtName.setText(dataArrayList.get(i).getName());
            // A new listener is set on every bind so a recycled row carries the position it now
            // shows, not the one it was first made for.
            view.setOnClickListener(new OnItemClickListener(i));

            return view;
        }

        private class ViewHolder{
            private TextView txtName;
        }

        private class OnItemClickListener implements View.OnClickListener{

            private int mPosition;

            OnItemClickListener(int position){
                mPosition = position;
            }

            @Override
            public void onClick(View view) {
                // Copies the picked name into the field that onClick checks and passParameter1
                // sends, then closes the dialog held in titleDialog.
                mTxtSelTitle.setText(dataArrayList.get(mPosition).getName());
                titleDialog.dismiss();
            }
        }
    }

    /**
     * Submission parameters: the same user id, Wi-Fi status and gcm_id as passParameter but no app
     * name, plus the picked title as "title" and the description as "question".
     */
    private Map<String, String> passParameter1() {
        Map<String, String> params = new HashMap<>();

        params.put("user_id", preferences.getVelue_fromSharedPreferences("id", "str"));
        params.put("wifi_status", getWiFiStatus(mContext));
        params.put("gcm_id", preferences.getVelue_fromSharedPreferences("gcm_id", "str"));
        params.put("title", mTxtSelTitle.getText().toString());
        params.put("question", mEdtDescription.getText().toString());

        return params;

    }

    /**
     * Like getSuppory, it runs InternetError and skips the request when checkNetwork fails.
     */
    private void addSupport() {
        if (!checkNetwork(SupportActivity.this)) {
            InternetError();
        } else {
            showDialog(SupportActivity.this);
            ApiHandler.getApiService(Constant.BASE_URL).addSupport(passParameter1()).enqueue(new Callback<AddSupport>() {
                @Override
                public void onResponse(Call<AddSupport> call, Response<AddSupport> response) {
                    Log.e("Response :", "" + response.message());
                    dismissDialog();
                    if (response.isSuccessful()) {
                        Log.e(TAG, "onResponse: " + response.body());
                        if (response.body() != null) {
                            try {
                                // On success the server's message appears in an alert whose OK
                                // button opens SupportHistoryActivity. This activity is not
                                // finished, so going back returns to the filled form. Any other
                                // status shows nothing.
                                if (response.body().getStatus().equals("success")) {
                                    new AlertDialog.Builder(mContext)
                                            .setMessage(response.body().getMessage())
                                            .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    startActivity(new Intent(mContext, SupportHistoryActivity.class));
                                                }
                                            }).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            showMessage("Internet Connection Error", getResources().getString(R.string.ok));
                        }
                    }
                }

                @Override
                public void onFailure(Call<AddSupport> call, Throwable t) {
                    dismissDialog();
                    showMessage(t.getMessage(), getString(R.string.ok));
                }
            });
        }
    }
}
