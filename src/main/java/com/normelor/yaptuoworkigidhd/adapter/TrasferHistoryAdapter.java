/*
 * Binds one row per transfer request. Each row shows the point count with the stored income_type
 * label and the amount with the currency that TransferListActivity's getCharges stored. Status and
 * date are shown as the server sent them.
 */
package com.normelor.yaptuoworkigidhd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normelor.yaptuoworkigidhd.R;
import com.normelor.yaptuoworkigidhd.activity.TransferListActivity;
import com.normelor.yaptuoworkigidhd.model.TransferPointHistoryItem.Content;
import com.normelor.yaptuoworkigidhd.utils.Preferences;

import java.util.List;

/**
 * Lists the user's transfer requests: points, amount, status and date of each.
 */
public class TrasferHistoryAdapter extends RecyclerView.Adapter<TrasferHistoryAdapter.ViewHolder> {

    private Context mContext;
    private List<Content> order;
    private Preferences preferences;

    public TrasferHistoryAdapter(Context mContext, List<Content> order) {
        this.mContext = mContext;
        this.order = order;
        // One Preferences per adapter, read on every bind, so a changed income_type shows as rows
        // rebind.
        preferences = new Preferences(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_transfer_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Content content = order.get(position);
        // e.g. point "500" and income_type "Points" show "500 Points".
        holder.txtPoint.setText(content.getPoint() + " " + preferences.getVelue_fromSharedPreferences("income_type", "str"));
        // The currency is a static set by the last parsed getCharges reply; e.g. amount "5.00" and
        // currency "USD" show "5.00 USD".
        holder.txtAmount.setText(content.getAmount() + " " + TransferListActivity.currency);
        holder.txtStatus.setText(content.getStatus());
        holder.txtDate.setText(content.getDate());
    }

    @Override
    public int getItemCount() {
        return order.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtPoint, txtAmount, txtStatus, txtDate;

        public ViewHolder(View view) {
            super(view);
            txtPoint = view.findViewById(R.id.list_item_transfer_history_txt_point);
            txtAmount = view.findViewById(R.id.list_item_transfer_history_txt_amount);
            txtStatus = view.findViewById(R.id.list_item_transfer_history_txt_status);
            txtDate = view.findViewById(R.id.list_item_transfer_history_txt_date);
        }
    }
}
