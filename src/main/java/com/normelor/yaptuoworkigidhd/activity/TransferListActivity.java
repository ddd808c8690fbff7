/*
 * Loads the payout method's settings before showing the redeem pages. onCreate posts the user id
 * and the intent's name to getCharges and stores the reply's settings in static fields. Only then
 * does it install the pager, so the fragments from getPage find them filled. The fields are
 * static, so a new launch keeps the previous values until its own reply is parsed.
 */
package com.normelor.yaptuoworkigidhd.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.normelor.yaptuoworkigidhd.R;
import com.normelor.yaptuoworkigidhd.fragment.TrasferFragment;
import com.normelor.yaptuoworkigidhd.fragment.TrasferHistoryFragment;
import com.normelor.yaptuoworkigidhd.utils.Constant;
import com.normelor.yaptuoworkigidhd.webservice.ApiHandler;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Redeem host: page 0 requests a transfer, page 1 lists the transfers. The payout method's
 * settings, which both fragments read, are loaded from getCharges before the pages show.
 */
public class TransferListActivity extends PagerActivity {
    public static ViewPager viewPager;
    public static boolean UPDATE;
    /**
     * Defaults when the reply lacks a key: rate, point and charge "0", charge_type "percentage",
     * currency "".
     */
    public static String name, rate, point, charge, charge_type, currency;
    /**
     * optInt gives 0 when min_point or max_point is absent or not a number.
     */
    public static int min_point, max_point;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewPager = (ViewPager) findViewById(R.id.act_pager_viewpager);
        getCharges();
    }

    private Map<String, String> passParameter() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", preferences.getVelue_fromSharedPreferences("id", "str"));
        // Without a "name" extra (the dashboard's redeem button adds only "title") the server gets
        // an empty name.
        params.put("name", getIntent().hasExtra("name") ? getIntent().getStringExtra("name") : "");
        return params;
    }

    private void getCharges() {
        if (checkNetwork(this)) {
            showDialog(this);
            ApiHandler.getApiService(Constant.BASE_URL).getCharges(passParameter()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    dismissDialog();
                    if (response.isSuccessful() && response.body() != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            // A name in the intent wins over the one in the reply.
                            name = getIntent().hasExtra("name") ? getIntent().getStringExtra("name") : jsonObject.optString("name");
                            rate = jsonObject.optString("rate", "0");
                            point = jsonObject.optString("point", "0");
                            charge = jsonObject.optString("charge", "0");
                            charge_type = jsonObject.optString("charge_type", "percentage");
                            currency = jsonObject.optString("currency");
                            min_point = jsonObject.optInt("min_point");
                            max_point = jsonObject.optInt("max_point");
                            // Pages appear only after a full parse; an HTTP error, an empty body
                            // or a parse error leaves the pager empty with no message.
                            showPages(viewPager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dismissDialog();
                    showMessage(t.getMessage(), getString(R.string.ok));
                }
            });
        } else {
            // Offline: no call is made, so the pager stays empty.
            InternetError();
        }
    }

    @Override
    protected Fragment getPage(int position) {
        return position == 0 ? new TrasferFragment() : new TrasferHistoryFragment();
    }
}
