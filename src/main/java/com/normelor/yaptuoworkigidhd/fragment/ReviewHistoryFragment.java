/*
 * Shows a user's review history. It posts the user id stored in Preferences to the listreview API,
 * copies the returned items into arrayReviewHistory, and then shows either a list or a "no item"
 * text. Loading starts from setUserVisibleHint, which onCreateView calls itself once the view
 * exists. onResume loads again when ReviewListActivity.UPDATE is set. Every path through getReview
 * ends in showList, which builds a new RecyclerViewAdapter over the same list whenever it holds
 * items.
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
import com.normelor.yaptuoworkigidhd.activity.ReviewListActivity;
import com.normelor.yaptuoworkigidhd.utils.Constant;
import com.normelor.yaptuoworkigidhd.utils.Preferences;
import com.normelor.yaptuoworkigidhd.webservice.ApiHandler;
import com.normelor.yaptuoworkigidhd.webservice.reviewhistory.Content;
import com.normelor.yaptuoworkigidhd.webservice.reviewhistory.GetReview;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReviewHistoryFragment extends MainFragment {
    private static final String TAG = "ReviewHistoryFragment";
    View view;
    Context mContext;
    RecyclerView recycler_view1;
    RecyclerView.Adapter recyclerView_Adapter;
    RecyclerView.LayoutManager recyclerViewLayoutManager;
    private Preferences preferences;
    ArrayList<Content> arrayReviewHistory;
    TextView txtNoItemFound;
    ProgressDialog pd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.upload_list_history, container, false);
        Log.e(TAG, "onCreateView come here: " );
        mContext = getActivity();
        preferences = new Preferences(mContext);
        init();
        // view is assigned before this call, so it passes the null check and starts the first load
        // even if no pager ever calls setUserVisibleHint.
        setUserVisibleHint(true);
        return view;
    }

    /**
     * The list is created empty once per view and is then filled in place. Adapters hold it by
     * reference.
     */
    private void init() {
        arrayReviewHistory = new ArrayList<>();
        recycler_view1 = view.findViewById(R.id.recycler_view1);
        recyclerViewLayoutManager = new LinearLayoutManager(getActivity());
        recycler_view1.setLayoutManager(recyclerViewLayoutManager);
        txtNoItemFound = view.findViewById(R.id.txtNoItemFound);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A call made before onCreateView finds view null and loads nothing. Each call with true
        // after that sends a new request, so onCreateView's own call and a later pager call can
        // each load.
        if (isVisibleToUser && view != null) {
            getReview();
        }
    }

    /**
     * The request body has one key, user_id, whose value is read from the "id" preference.
     */
    private Map<String, String> passParameter() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", preferences.getVelue_fromSharedPreferences("id", "str"));
        return map;
    }

    private void getReview() {
        // Without a network, the alert is shown and showList still runs, so either the empty text
        // or the last loaded list stays on screen.
        if (checkNetwork(mContext)) {
            showDialog(mContext);
            // The request is asynchronous, and Retrofit on Android runs these callbacks on the
            // main thread, so they can touch views directly.
            ApiHandler.getApiService(Constant.BASE_URL).listreview(passParameter()).enqueue(new Callback<GetReview>() {
                @Override
                public void onResponse(Call<GetReview> call, Response<GetReview> response) {
                    // A reply that arrives after the fragment is detached is dropped before any
                    // view, resource or getActivity use, because those need an attached fragment.
                    if (!isAdded()) return;
                    Log.e("Response :", "" + response.message());
                    dismissDialog();
                    // A non-2xx reply shows no message and falls through to showList with the
                    // items already held.
                    if (response.isSuccessful()) {
                        Log.e(TAG, "onResponse: " + response.body());
                        if (response.body() != null) {
                            try {
                                // The status must equal "success" exactly. A null status throws,
                                // is caught below, and leaves the list unchanged.
                                if (response.body().getStatus().equals("success")) {
                                    // The old list is replaced by the new content, also by an
                                    // empty one.
                                    if (response.body().getContent() != null) {
                                        if (arrayReviewHistory.size() > 0) {
                                            arrayReviewHistory.clear();
                                        }
                                        arrayReviewHistory.addAll(response.body().getContent());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Only a 2xx reply with no body reaches this message.
                            showMessage("Internet Connection Error", getResources().getString(R.string.ok));
                        }
                    }
                    showList();
                }

                @Override
                public void onFailure(Call<GetReview> call, Throwable t) {
                    if (!isAdded()) return;
                    dismissDialog();
                    // The failure's own message text is shown to the user as it is.
                    showMessage(t.getMessage(), getString(R.string.ok));
                    showList();
                }
            });
        } else {
            InternetError();
            showList();
        }


    }

    /**
     * Chooses between the list and the empty text by the list's size. When there are items, a new
     * adapter is created and set on every call, which rebinds all rows.
     */
    private void showList() {
        if (arrayReviewHistory.size() > 0) {
            txtNoItemFound.setVisibility(View.GONE);
            recyclerView_Adapter = new RecyclerViewAdapter(getActivity(), arrayReviewHistory);
            recycler_view1.setAdapter(recyclerView_Adapter);
        } else {
            txtNoItemFound.setVisibility(View.VISIBLE);
            // The empty text is a fixed English string rather than a string resource.
            txtNoItemFound.setText("You did not download any application.");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // UPDATE is a static flag in ReviewListActivity. It is cleared before reloading so the
        // next resume does not load again, and only once the list view exists.
        if (ReviewListActivity.UPDATE) {
            if (recycler_view1 != null) {
                ReviewListActivity.UPDATE = false;
                getReview();
            }
        }

    }


    /**
     * The adapter is an inner class so that binding can use the fragment's getActivity,
     * getResources and preferences.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
        ArrayList<Content> items;
        Context context;

        public RecyclerViewAdapter(Context context, ArrayList<Content> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.reviewhistory, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter.ViewHolder holder, int position) {
            // txtEmail shows the review status, not an email address.
            holder.txtName.setText(items.get(position).getAppName());
            holder.txtEmail.setText(items.get(position).getStatus());
            Picasso.with(getActivity())
                    .load(items.get(position).getAppReviewLogo())
                    .error(R.drawable.img_no_found)
                    .placeholder(R.drawable.img_no_found)
                    .into(holder.imgAppLogo);
            // "Approved" and "Rejected" set a color, compared ignoring case; other statuses take
            // the plain text color of the name.
            if (items.get(position).getStatus().equalsIgnoreCase("Approved")) {
                holder.txtEmail.setTextColor(getResources().getColor(R.color.colorGreen));
            } else if (items.get(position).getStatus().equalsIgnoreCase("Rejected")) {
                holder.txtEmail.setTextColor(getResources().getColor(R.color.colorRed));
            } else {
                // Copying txtName's colors resets a recycled row that was colored green or red
                // before.
                holder.txtEmail.setTextColor(holder.txtName.getTextColors());
            }
            // The amount is joined with the income_type preference; for example, amount 50 with
            // income_type "pts" shows "50 pts".
            holder.txtPoint.setText("" +items.get(position).getAmount()+" "+preferences.getVelue_fromSharedPreferences("income_type","str") );
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView txtName, txtEmail,txtPoint;
            public ImageView imgAppLogo;

            /**
             * The ids come from the reviewhistory layout, and txtEmail holds the status line.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                txtName = itemView.findViewById(R.id.txtName);
                txtEmail = itemView.findViewById(R.id.txtEmail);
                txtPoint = itemView.findViewById(R.id.txtPoint);
                imgAppLogo = itemView.findViewById(R.id.imageViewIcon);
            }
        }
    }
}
