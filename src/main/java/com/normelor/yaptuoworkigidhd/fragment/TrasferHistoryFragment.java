/*
 * Lists the user's domestic transfer history in a RecyclerView and shows "No History Found" when
 * there is nothing to show. callHistory posts the user id from preferences together with
 * TransferListActivity.name. parseTransferHistory reads the JSON reply with Gson into a
 * TransferPointHistoryItem and hands its content to a new TrasferHistoryAdapter. A load starts
 * when the page becomes visible after the view exists, and on resume while
 * TransferListActivity.UPDATE is set, which is cleared first.
 */
package com.normelor.yaptuoworkigidhd.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelor.yaptuoworkigidhd.R;
import com.normelor.yaptuoworkigidhd.activity.TransferListActivity;
import com.normelor.yaptuoworkigidhd.adapter.TrasferHistoryAdapter;
import com.normelor.yaptuoworkigidhd.model.TransferPointHistoryItem;
import com.normelor.yaptuoworkigidhd.utils.Constant;
import com.normelor.yaptuoworkigidhd.utils.Preferences;
import com.normelor.yaptuoworkigidhd.webservice.ApiHandler;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrasferHistoryFragment extends MainFragment {

    private static final String TAG = "TransferPointHistoryFra";

    View view;
    private Context mContext;
    private Preferences preferences;
    ProgressDialog pd;
    private TextView mTxtMsg;
    RecyclerView rcy;
    TrasferHistoryAdapter trasferHistoryAdapter;

    private boolean isWhatsApp = false;
    /**
     * Holds the last parsed reply; each parse that succeeds replaces it.
     */
    private TransferPointHistoryItem transferPointHistoryItem = new TransferPointHistoryItem();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.act_task, container, false);
        mContext = getActivity();
        preferences = new Preferences(mContext);
        init();
        ((LinearLayout) view.findViewById(R.id.act_task_linear_topbar)).setVisibility(View.GONE);
        // view is assigned by this point, so this call runs callHistory straight away.
        setUserVisibleHint(true);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // A hint that arrives before onCreateView has no views to fill, so no load is started
            // then.
            if (view != null) {
                callHistory();
            }
        }

    }


    private void init() {
        mTxtMsg = (TextView) view.findViewById(R.id.act_task_msg);
        rcy = (RecyclerView) view.findViewById(R.id.act_task_recycleView);
        rcy.setHasFixedSize(true);
        rcy.setLayoutManager(new LinearLayoutManager(mContext));
        mTxtMsg.setVisibility(View.GONE);
        // The text is set once; parseTransferHistory only shows or hides it.
        mTxtMsg.setText("No History Found");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (TransferListActivity.UPDATE) {
            if (rcy != null) {
                // Cleared before loading, so later resumes don't reload until something sets the
                // flag again.
                TransferListActivity.UPDATE = false;
                callHistory();
            }
        }
    }

    private Map<String, String> passParameter() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", preferences.getVelue_fromSharedPreferences("id", "str"));
        // The name held by TransferListActivity is sent as it stands, next to the user id.
        params.put("name", TransferListActivity.name);
        Log.d("HISTORY_MAP", params.toString());
        return params;
    }

    private void callHistory() {
        if (checkNetwork(mContext)) {
            showDialog(mContext);
            ApiHandler.getApiService(Constant.BASE_URL).domesticTransferHistory(passParameter()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Callbacks can arrive after the fragment has left its activity, where
                    // getResources and getString would throw.
                    if (!isAdded()) return;
                    Log.e("Response :", "" + response.message());
                    dismissDialog();
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            try {
                                parseTransferHistory(response.body().string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            showMessage("Internet Connection Error", getResources().getString(R.string.ok));
                        }

                    } else {
                        showMessage("Internet Connection Error", getResources().getString(R.string.ok));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (!isAdded()) return;
                    dismissDialog();
                    showMessage(t.getMessage(), getString(R.string.ok));
                }
            });
        } else {
            InternetError();
        }
    }

    private void parseTransferHistory(String response) {
        try {
            // fails early on a body that isn't valid JSON
            JSONObject jsonObject = new JSONObject(response);
            Log.d("HISTORY_RESPONSE", response);
            try {
                Gson gson = new Gson();
                transferPointHistoryItem = gson.fromJson(response, TransferPointHistoryItem.class);
                if (transferPointHistoryItem != null) {
                    // A null status throws here and lands in the catch below, which shows the
                    // empty message like any other failure.
                    if (transferPointHistoryItem.content != null && transferPointHistoryItem.status.equals("success")) {
                        trasferHistoryAdapter = new TrasferHistoryAdapter(mContext, transferPointHistoryItem.content);
                        // Each load builds a new adapter, so the old rows are replaced outright.
                        rcy.setAdapter(trasferHistoryAdapter);
                        // A missing isWhatsApp counts as "0".
                        isWhatsApp = "1".equals(transferPointHistoryItem.isWhatsApp) ? true : false;
                        // An empty content list is still a success, but it shows the message
                        // instead of rows.
                        if (transferPointHistoryItem.content.size() > 0) {
                            mTxtMsg.setVisibility(View.GONE);
                        } else {
                            mTxtMsg.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mTxtMsg.setVisibility(View.VISIBLE);
                    }
                } else {
                    mTxtMsg.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mTxtMsg.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mTxtMsg.setVisibility(View.VISIBLE);
        }
    }


}
