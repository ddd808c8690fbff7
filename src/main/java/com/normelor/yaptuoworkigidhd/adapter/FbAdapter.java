/*
 * Lists entries, each with a page name and a point value, and hands the tapped entry to an
 * FbListner through callApi. The listener given at construction is passed down to each holder's
 * bindData, which sets the row's click handler. bindData also hides the row's image and shows the
 * point label on each bind.
 */
package com.normelor.yaptuoworkigidhd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelor.yaptuoworkigidhd.R;
import com.normelor.yaptuoworkigidhd.utils.FbListner;
import com.normelor.yaptuoworkigidhd.webservice.fb.Content;

import java.util.List;

public class FbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    List<Content> order;
    FbListner fbListner;
    private int selectedIndex = -1;
    public FbAdapter(Context mContext, List<Content> order, FbListner fbListner) {
        this.mContext = mContext;
        this.order = order;
        this.fbListner = fbListner;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        LayoutInflater mInflater = LayoutInflater.from(mContext);
        ViewGroup mainGroup = (ViewGroup) mInflater.inflate(R.layout.list_item_video, parent, false);
        RecyclerView.ViewHolder holder = new ClientHolder(mainGroup);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        // The cast holds because onCreateViewHolder only ever returns a ClientHolder.
        ClientHolder holder = (ClientHolder) holder1;
        holder.bindData(order.get(position),position,fbListner);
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

        private TextView txtName,txtPoint;
        private ImageView imageView;
        private LinearLayout linearLayout;
        public ClientHolder(final View myView) {
            super(myView);
            linearLayout = (LinearLayout) myView.findViewById(R.id.linearLayout);
            imageView = (ImageView) myView.findViewById(R.id.imageView);
            txtName = (TextView) myView.findViewById(R.id.txtName);
            txtPoint = (TextView) myView.findViewById(R.id.txtpoint);
            txtPoint.setVisibility(View.VISIBLE);
        }

        void bindData(final Content clientModel, int position, final FbListner fbListner) {
            try {
                txtName.setText(clientModel.getPageName());
                // Set again on each bind because a holder can be reused for any row.
                txtPoint.setVisibility(View.VISIBLE);
                // Concatenating with an empty string turns the point value into text before it is
                // shown.
                txtPoint.setText(""+clientModel.getPoint());
                // These rows show no image, so it is hidden on each bind.
                imageView.setVisibility(View.GONE);
                // The handler captures this row's Content, and a later bind replaces it, so a tap
                // sends the entry the row currently shows.
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fbListner.callApi(clientModel);
                    }
                });
            } catch (Exception e) {
                // Any failure while binding is printed, and the row keeps whatever was set before
                // it.
                e.printStackTrace();
            }
        }
    }

    /**
     * Redraws all rows after the caller changes the list it passed in, since the adapter holds
     * that same list.
     */
    public void notifyData() {

        notifyDataSetChanged();
    }

}
