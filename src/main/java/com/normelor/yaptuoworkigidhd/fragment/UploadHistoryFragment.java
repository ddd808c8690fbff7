/*
 * Loads the current user's upload history from the web service and shows it as a list, or shows a
 * "nothing found" message when there are no entries. onCreateView inflates the layout and wires up
 * the views, then calls setUserVisibleHint(true) to start the first load. getScreenshort requests
 * the history for the user id held in Preferences and refills the one shared list on success.
 * Every outcome then ends in showList, which swaps a fresh RecyclerViewAdapter onto that list.
 * onResume loads again only when the static UploadScreenListActivity.UPDATE flag is set, and
 * clears the flag.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.normelor.yaptuoworkigidhd.R;
import com.normelor.yaptuoworkigidhd.activity.UploadScreenListActivity;
import com.normelor.yaptuoworkigidhd.utils.Constant;
import com.normelor.yaptuoworkigidhd.utils.Preferences;
import com.normelor.yaptuoworkigidhd.webservice.ApiHandler;
import com.normelor.yaptuoworkigidhd.webservice.ScreenShortHistory.Content;
import com.normelor.yaptuoworkigidhd.webservice.ScreenShortHistory.GetScreenShortHistory;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadHistoryFragment extends MainFragment {

    View view;
    Context mContext;
    private Preferences preferences;

    private static final String TAG = "ReviewHistoryFragment";

    ProgressDialog pd;
    RecyclerView recycler_view1;
    RecyclerView.LayoutManager recyclerViewLayoutManager;
    RecyclerView.Adapter recyclerView_Adapter;
    /**
     * The same list object lives for the whole view; each adapter keeps a reference to it, so
     * refills change what the adapter reads.
     */
    ArrayList<Content> arrayScreenshotHistory;
    TextView txtNoItemFound;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.upload_list_history, container, false);

        Log.e(TAG, "onCreateView come here: ");

        mContext = getActivity();

        preferences = new Preferences(mContext);


        // init must run before the visibility call below, because the load and showList use the
        // list, the RecyclerView and txtNoItemFound that init sets up.
        init();

        // The first load starts here: view is already set, so the override below calls
        // getScreenshort.
        setUserVisibleHint(true);

        return view;

    }

    private void init() {
        arrayScreenshotHistory = new ArrayList<>();

        recycler_view1 = view.findViewById(R.id.recycler_view1);

        recyclerViewLayoutManager = new LinearLayoutManager(getActivity());

        recycler_view1.setLayoutManager(recyclerViewLayoutManager);

        txtNoItemFound = view.findViewById(R.id.txtNoItemFound);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The host can set the hint before onCreateView runs; view is still null then, so
            // nothing is fetched until the view exists.
            if (view != null) {
                getScreenshort();
            }
        }
    }

    /**
     * The request carries one parameter, user_id, taken from the "id" preference.
     */
    private Map<String, String> passParameter() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", preferences.getVelue_fromSharedPreferences("id", "str"));
        return map;
    }

    private void getScreenshort() {

        if (checkNetwork(mContext)) {
            // The dialog is opened before the call is queued and is closed in both onResponse and
            // onFailure.
            showDialog(mContext);
            ApiHandler.getApiService(Constant.BASE_URL).listScreen(passParameter()).enqueue(new Callback<GetScreenShortHistory>() {
                @Override
                public void onResponse(Call<GetScreenShortHistory> call, Response<GetScreenShortHistory> response) {
                    // The reply can arrive after the fragment has been detached; getResources and
                    // getString would throw then, so the callback does nothing.
                    if (!isAdded()) return;
                    Log.e("Response :", "" + response.message());
                    dismissDialog();
                    // A reply without a success HTTP code shows no message and leaves the list as
                    // it was, but showList still runs below.
                    if (response.isSuccessful()) {
                        Log.e(TAG, "onResponse: " + response.body());
                        if (response.body() != null) {
                            // Any exception while reading the body, such as a null status, is only
                            // printed, and the list keeps whatever state it reached.
                            try {
                                // A success status with a null content list skips the update
                                // rather than clearing the list; an empty one clears it.
                                if (response.body().getStatus().equals("success") && response.body().getContent() != null) {
                                    arrayScreenshotHistory.clear();
                                    if (response.body().getContent().size() > 0) {

                                        // A failed response leaves the previous items in place.
                                        if (arrayScreenshotHistory.size() > 0) {
                                            arrayScreenshotHistory.clear();
                                        }
                                        arrayScreenshotHistory.addAll(response.body().getContent());
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            showMessage("Internet Connection Error", getResources().getString(R.string.ok));
                        }
                    }

                    // showList runs on every path that reaches this point, so the message or the
                    // list always matches the current data.
                    showList();
                }

                @Override
                public void onFailure(Call<GetScreenShortHistory> call, Throwable t) {
                    if (!isAdded()) return;
                    dismissDialog();
                    showMessage(t.getMessage(), getString(R.string.ok));
                    // After a failed call the list is left as it was and is shown again.
                    showList();
                }
            });
        } else {
            // With no network, no request is made, and the list from the last successful load is
            // shown.
            InternetError();
            showList();
        }
    }


    private void showList() {
        // When the list is empty, only txtNoItemFound changes; the adapter already on the
        // RecyclerView is not replaced.
        if (arrayScreenshotHistory.size() > 0) {
            txtNoItemFound.setVisibility(View.GONE);
            recyclerView_Adapter = new RecyclerViewAdapter(getActivity(), arrayScreenshotHistory);
            recycler_view1.setAdapter(recyclerView_Adapter);
        } else {
            txtNoItemFound.setVisibility(View.VISIBLE);
            txtNoItemFound.setText("You did not download any application.");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the fetch, so one setting of it causes exactly one reload.
        // The recycler_view1 check skips a resume that happens before the view exists.
        if (UploadScreenListActivity.UPDATE) {
            if (recycler_view1 != null) {
                UploadScreenListActivity.UPDATE = false;
                getScreenshort();
            }
        }

    }

    /**
     * An inner class, so it can use the fragment's getActivity, getResources and preferences.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        ArrayList<Content> items;
        Context context;

        public RecyclerViewAdapter(Context context, ArrayList<Content> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.uploadhistory, parent, false);

            ViewHolder viewHolder = new ViewHolder(view);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            holder.txtName.setText(items.get(position).getAppName());
            // txtEmail shows the item's status, and the colour check below is based on that same
            // status.
            holder.txtEmail.setText(items.get(position).getStatus());

            // The placeholder and the error image are the same drawable, so a logo that is loading
            // or fails to load both show img_no_found.
            Picasso.with(getActivity())
                    .load(items.get(position).getAppReviewLogo())
                    .error(R.drawable.img_no_found)
                    .placeholder(R.drawable.img_no_found)
                    .into(holder.imgAppLogo);

            // Statuses other than Approved and Rejected take the plain text colour of the name.
            if (items.get(position).getStatus().equalsIgnoreCase("Approved")) {
                holder.txtEmail.setTextColor(getResources().getColor(R.color.colorGreen));
            } else if (items.get(position).getStatus().equalsIgnoreCase("Rejected")) {
                holder.txtEmail.setTextColor(getResources().getColor(R.color.colorRed));
            } else {
                // Rows are recycled, so the colour has to be reset here; otherwise a row last
                // bound as Approved would stay green.
                holder.txtEmail.setTextColor(holder.txtName.getTextColors());
            }

            // The amount is joined to the "income_type" preference with a space; an amount of 50
            // and a type of "points" gives "50 points".
            holder.txtPoint.setText(items.get(position).getAmount() + " " + preferences.getVelue_fromSharedPreferences("income_type", "str"));
        }

        @Override
        public int getItemCount() {
            // Reads the live shared list, so the count follows later clears and refills of
            // arrayScreenshotHistory.
            return items.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView txtName;
            public TextView txtEmail;
            public TextView txtPoint;
            public ImageView imgAppLogo;


            /**
             * Each row's views are looked up once here, so onBindViewHolder does not search for
             * them again on every bind.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                txtName = (TextView) itemView.findViewById(R.id.txtName);
                txtEmail = (TextView) itemView.findViewById(R.id.txtEmail);
                txtPoint = itemView.findViewById(R.id.txtPoint);
                imgAppLogo = itemView.findViewById(R.id.imageViewIcon);
            }
        }
    }

}
