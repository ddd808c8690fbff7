/*
 * Lists channel entries as rows that show the channel name and its point value, and hands a tapped
 * entry to a YoutubeListner through callApi. onBindViewHolder passes each item, together with the
 * listener given to the constructor, to ClientHolder.bindData. The adapter makes no network call
 * itself. notifyData lets outside code redraw every row after it changes the shared list.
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
import com.normelor.yaptuoworkigidhd.utils.YoutubeListner;
import com.normelor.yaptuoworkigidhd.webservice.youtube.Content;

import java.util.List;

public class YoutubeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<Content> order;
    Context mContext;
    private int selectedIndex = -1;
    YoutubeListner youtubeListner;

    /**
     * The list and the listener are kept by reference, and the one listener instance serves every
     * row's click.
     */
    public YoutubeAdapter(Context mContext, List<Content> order, YoutubeListner youtubeListner) {
        this.mContext = mContext;
        this.order = order;
        this.youtubeListner = youtubeListner;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new ClientHolder(inflater.inflate(R.layout.list_item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((YoutubeAdapter.ClientHolder) holder).bindData(order.get(position), position, youtubeListner);
    }

    @Override
    public int getItemCount() {
        return order.size();
    }

    /**
     * Rebinds every row from the list. Call it after editing the list, because getItemCount reads
     * the list's size directly.
     */
    public void notifyData() {
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    class ClientHolder extends RecyclerView.ViewHolder {
        private TextView txtPoint;
        private LinearLayout linearLayout;
        private ImageView imageView;
        private TextView txtName;

        public ClientHolder(View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.linearLayout);
            imageView = itemView.findViewById(R.id.imageView);
            txtName = itemView.findViewById(R.id.txtName);
            txtPoint = itemView.findViewById(R.id.txtpoint);
            // bindData sets the point text visible again on every bind as well.
            txtPoint.setVisibility(View.VISIBLE);

        }

        /**
         * Each bind sets the name and the point and hides the image view, so rows in this list
         * show text only. The listener captures clientModel, so a tap sends the entry last bound
         * to this row.
         */
        void bindData(Content clientModel, final int position, YoutubeListner youtubeListner) {
            try {
                txtName.setText(clientModel.getChannelName());
                txtPoint.setVisibility(View.VISIBLE);
                // Concatenating with "" yields a String whatever type getPoint returns, so setText
                // never receives an int, which it would treat as a resource id.
                txtPoint.setText("" + clientModel.getPoint());
                imageView.setVisibility(View.GONE);

                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener receives the whole Content entry and decides what a tap
                        // does.
                        youtubeListner.callApi(clientModel);

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
