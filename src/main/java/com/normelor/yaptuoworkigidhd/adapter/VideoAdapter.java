/*
 * Shows a list of Content items as rows with a name and a thumbnail image, and opens
 * VideoShowActivity for the row that is tapped. The RecyclerView calls onCreateViewHolder to
 * inflate a row and then onBindViewHolder, which hands the item at that position to
 * ClientHolder.bindData. Every position reports view type 0, so every holder is a ClientHolder.
 */
package com.normelor.yaptuoworkigidhd.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelor.yaptuoworkigidhd.R;
import com.normelor.yaptuoworkigidhd.activity.VideoShowActivity;
import com.normelor.yaptuoworkigidhd.webservice.video.Content;
import com.squareup.picasso.Picasso;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    OnLoadMoreListener loadMoreListener;
    List<Content> order;
    Context mContext;
    private int selectedIndex = -1;
    private Handler handler = new Handler();
    /**
     * The list is kept by reference and not copied, so getItemCount and onBindViewHolder always
     * read the caller's current list.
     */
    public VideoAdapter(Context mContext, List<Content> order) {
        this.mContext = mContext;
        this.order = order;
    }

    @Override
    public  RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // attachToRoot is false because the RecyclerView adds the row itself, while parent still
        // supplies the row's layout params.
        return new ClientHolder(inflater.inflate(R.layout.video_row1, parent, false));
    }
    /**
     * The cast holds because onCreateViewHolder only ever creates a ClientHolder.
     */
    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        ((VideoAdapter.ClientHolder) holder).bindData(order.get(position), position);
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
        TextView txtName;
        ImageView imgVideo;
        LinearLayout rel;
        public ClientHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.video_row1_txt);
            imgVideo = itemView.findViewById(R.id.video_row1_img);
            rel = itemView.findViewById(R.id.video_row_1_rel_click);
        }
        /**
         * The click listener captures this call's clientModel, so a recycled row opens the item it
         * was last bound to. Any exception is caught and printed, which can leave the row partly
         * bound but keeps the list running.
         */
        void bindData(Content clientModel, final int position) {
            try {
                txtName.setText(clientModel.getName());
                // Picasso loads the image asynchronously and shows img_no_found both while it
                // loads and if it fails. The URL is an image path on YouTube's image host with the
                // item's code inserted.
                Picasso.with(mContext)
                        .load("http://img.youtube.com/vi/" + clientModel.getCode() + "/0.jpg")
                        .error(R.drawable.img_no_found)
                        .placeholder(R.drawable.img_no_found)
                        .into(imgVideo);
                rel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The code and the link travel as the extras "videoCode" and "videoLink".
                        // Starting an activity from mContext needs an Activity context, because
                        // other contexts require FLAG_ACTIVITY_NEW_TASK.
                        Intent videoshow=new Intent(mContext,VideoShowActivity.class);
                        videoshow.putExtra("videoCode",clientModel.getCode());
                        videoshow.putExtra("videoLink",clientModel.getLink());
                        mContext.startActivity(videoshow);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    static  class LoadHolder extends RecyclerView.ViewHolder {
        public LoadHolder(View itemView) {
            super(itemView);
        }
    }
    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
