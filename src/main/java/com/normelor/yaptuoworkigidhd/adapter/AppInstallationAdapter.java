/*
 * Shows the entries of an AppInstallItem's content list as rows, each with a name, a logo loaded
 * through Glide, and an amount followed by a text taken from Preferences. onCreateViewHolder
 * stores the parent's Context and builds the Preferences object. onBindViewHolder depends on both,
 * so binding works only after a holder has been created, which RecyclerView does first. Tapping a
 * row or its install button reports that row's AppInstallContent to the one listener passed at
 * construction.
 */
package com.normelor.yaptuoworkigidhd.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelor.yaptuoworkigidhd.R;
import com.normelor.yaptuoworkigidhd.model.AppInstallContent;
import com.normelor.yaptuoworkigidhd.model.AppInstallItem;
import com.normelor.yaptuoworkigidhd.utils.Preferences;
import com.bumptech.glide.Glide;

public class AppInstallationAdapter extends RecyclerView.Adapter<AppInstallationAdapter.ViewHolder> {
    AppInstallItem mAppInstallItem;
    SetOnAppInstallClickListener mSetOnAppInstallClickListener;
    Preferences preferences;
    private Context mContext;

    public AppInstallationAdapter(AppInstallItem mAppInstallItem, SetOnAppInstallClickListener mSetOnAppInstallClickListener) {
        this.mAppInstallItem = mAppInstallItem;
        this.mSetOnAppInstallClickListener = mSetOnAppInstallClickListener;
    }

    /**
     * Receives the content of the tapped row; the row itself and its button both call it with the
     * same object.
     */
    public interface SetOnAppInstallClickListener {
        public void onAppInstalledClick(AppInstallContent mAppInstallContent);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // Kept in fields because Glide and the amount label in onBindViewHolder need a Context;
        // each new holder overwrites them with the parent's context.
        mContext = parent.getContext();
        preferences = new Preferences(mContext);
        itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.item_app_install, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final AppInstallContent content = mAppInstallItem.getContent().get(position);
        holder.tvAppTitle.setText(content.getName().trim());
        Glide.with(mContext)
                .load(content.getLogo())
                .into(holder.ivAppIcon);
        // The label is the trimmed amount, one space, then what Preferences returns for the key
        // "income_type" with "str" as second argument; for example an amount of " 25 " and a
        // returned "points" give "25 points".
        holder.tvAppCredits.setText(content.getAmount().trim() + " " + (preferences.getVelue_fromSharedPreferences("income_type", "str")));
        // A new listener replaces the one from the row's earlier content on each bind, so a
        // recycled row reports the item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSetOnAppInstallClickListener.onAppInstalledClick(content);
            }
        });
        holder.ibMoreMoneyInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSetOnAppInstallClickListener.onAppInstalledClick(content);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The size is read on every call, so the row count follows the list held by
        // mAppInstallItem; getContent() must not return null here.
        return mAppInstallItem.getContent().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvAppTitle, tvAppCredits;
        ImageView ivAppIcon;
        Button ibMoreMoneyInstall;

        public ViewHolder(View itemView) {
            super(itemView);
            ivAppIcon = itemView.findViewById(R.id.iv_more_money_app_icon);
            tvAppCredits = itemView.findViewById(R.id.tv_more_money_app_credits);
            tvAppTitle = itemView.findViewById(R.id.tv_more_money_app_title);
            ibMoreMoneyInstall = itemView.findViewById(R.id.ib_more_money_install);
        }
    }
}
