/*
 * Lists FAQ entries as question rows whose answer section opens on tap, with at most one row open
 * at a time. selectedIndex holds the open row's position, or -1 for none. The click handler set in
 * onBindViewHolder changes it and calls notifyDataSetChanged, and bindData then shows the answer
 * section only on the row whose position equals selectedIndex.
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
import com.normelor.yaptuoworkigidhd.webservice.faq.Content;

import java.util.List;

public class FaqAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    List<Content> order;
    /**
     * -1 means no answer section is open.
     */
    private int selectedIndex = -1;
    public FaqAdapter(Context mContext, List<Content> order) {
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
                // Tapping the open row closes it, and tapping any other row opens that one; with
                // row 2 open, a tap on row 2 sets -1 and a tap on row 5 sets 5.
                if(selectedIndex == position){
                    selectedIndex = -1;
                }else{
                    selectedIndex = position;
                }
                // Rebinding every row is what closes the row that was open before, since only
                // bindData sets the section's visibility.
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
        // Every row uses the act_faq layout, so a single view type is returned.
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
                txtNotification.setText(clientModel.getTitle());
                txtNotification1.setText(clientModel.getAnswer());
                // Both branches set the visibility because holders are reused, and a holder left
                // open for another position must be hidden again.
                if(selectedIndex == position){
                    linearLayout.setVisibility(View.VISIBLE);
                }else {
                    linearLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // A failure while filling the row is printed, and the row keeps whatever was set
                // before it.
                e.printStackTrace();
            }
        }
    }

    /**
     * Lets callers redraw every row after changing the list they passed in, since the adapter
     * reads that same list object.
     */
    public void notifyData() {

        notifyDataSetChanged();
    }




}
