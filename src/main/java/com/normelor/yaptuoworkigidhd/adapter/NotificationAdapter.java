/*
 * Lists notifications in the act_faq row layout, with at most one row expanded at a time. The top
 * label shows the text cut to two lines, and the bottom section, opened by tapping, shows it in
 * full. selectedIndex holds the open row's position, or -1 for none. The click handler toggles it
 * and calls notifyDataSetChanged, and bindData opens only the row whose position matches.
 */
package com.normelor.yaptuoworkigidhd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelor.yaptuoworkigidhd.R;
import com.normelor.yaptuoworkigidhd.webservice.notification.Content;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    List<Content> order;
    /**
     * -1 means every row is collapsed.
     */
    private int selectedIndex = -1;
    public NotificationAdapter(Context mContext, List<Content> order) {
        this.mContext = mContext;
        this.order = order;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        LayoutInflater mInflater = LayoutInflater.from(mContext);
        ViewGroup mainGroup = (ViewGroup) mInflater.inflate(R.layout.act_faq, parent, false);
        RecyclerView.ViewHolder holder = new ClientHolder(mainGroup);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        ClientHolder holder = (ClientHolder) holder1;
        holder.bindData(order.get(position),position);
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With row 3 open, tapping row 3 sets -1 and closes it. Tapping row 0 instead sets
                // 0, and row 3 closes when all rows rebind.
                if(selectedIndex == position){
                    selectedIndex = -1;
                }else{
                    selectedIndex = position;
                }
                // Every row is rebound because the row that was open before must be collapsed as
                // well as the tapped one opened.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return order.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    class ClientHolder extends RecyclerView.ViewHolder {

        TextView txtNotification,txtNotification1;
        LinearLayout relativeLayout;
        LinearLayout linearLayout;
        public ClientHolder(final View myView) {
            super(myView);
            txtNotification = (TextView) myView.findViewById(R.id.txtNotification);
            txtNotification1 = (TextView) myView.findViewById(R.id.txtNotification1);
            relativeLayout = (LinearLayout) myView.findViewById(R.id.relativeLayout);
            linearLayout = (LinearLayout) myView.findViewById(R.id.list_item_faq_linear_bottom);
        }

        void bindData(final Content clientModel, int position) {
            try {
                txtNotification.setText(clientModel.getNotification());
                // The two-line limit makes the top label a preview, while the same text set below
                // appears in full in the expandable section.
                txtNotification.setMaxLines(2);
                txtNotification1.setText(clientModel.getNotification());

                // Both branches set the visibility because a reused holder may still be open from
                // another position.
                if(selectedIndex == position){
                    linearLayout.setVisibility(View.VISIBLE);
                }else{
                    linearLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Failures while binding are printed, and the row keeps what was set before.
                e.printStackTrace();
            }
        }
    }

    /**
     * Redraws all rows after the caller changes the list it passed in, since the adapter holds
     * that same list object.
     */
    public void notifyData() {

        notifyDataSetChanged();
    }


}
