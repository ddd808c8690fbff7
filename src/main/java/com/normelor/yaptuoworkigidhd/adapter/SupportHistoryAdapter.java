/*
 * Binds one row per support ticket and launches the answer screen on tap. onCreateViewHolder
 * inflates a row, and bindData fills its four text fields. bindData also sets a listener that
 * copies six ticket fields into extras for SupportAnswerActivity. The list is the caller's own, so
 * changes to it show here after a notify call.
 */
package com.normelor.yaptuoworkigidhd.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normelor.yaptuoworkigidhd.R;
import com.normelor.yaptuoworkigidhd.activity.SupportAnswerActivity;
import com.normelor.yaptuoworkigidhd.webservice.supporthistory.Content;

import java.util.List;

/**
 * Support tickets with number, title, status and date; a tap opens SupportAnswerActivity with
 * that ticket.
 */
public class SupportHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Kept as given, not copied.
     */
    List<Content> order;

    public SupportHistoryAdapter(Context mContext, List<Content> order) {
        this.mContext = mContext;
        this.order = order;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // parent is passed for layout params, and attachToRoot is false because RecyclerView adds
        // the row itself.
        return new ClientHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_support_history, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ClientHolder) holder).bindData(order.get(position));
    }

    @Override
    public int getItemCount() {
        return order.size();
    }

    class ClientHolder extends RecyclerView.ViewHolder {

        TextView txtTicketNo, txtTitle, txtStatus, txtDate;

        public ClientHolder(View itemView) {
            super(itemView);
            txtTicketNo = (TextView) itemView.findViewById(R.id.list_item_support_history_txt_ticket);
            txtTitle = (TextView) itemView.findViewById(R.id.list_item_support_history_txt_title);
            txtStatus = (TextView) itemView.findViewById(R.id.list_item_support_history_txt_status);
            txtDate = (TextView) itemView.findViewById(R.id.list_item_support_history_txt_date);
        }

        /**
         * The listener is set again on every bind, so a recycled row opens the ticket it now
         * shows, not an earlier one. clientModel is final so the anonymous listener can capture
         * it.
         */
        void bindData(final Content clientModel) {
            txtTicketNo.setText(clientModel.getTicketNo());
            txtTitle.setText(clientModel.getTitle());
            txtStatus.setText(clientModel.getStatus());
            txtDate.setText(clientModel.getQuestionDate());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, SupportAnswerActivity.class);
                    // These extra names are the only link to SupportAnswerActivity, so renaming
                    // one here needs the same change where it is read.
                    intent.putExtra("ticket_no", clientModel.getTicketNo());
                    intent.putExtra("question", clientModel.getQuestion());
                    intent.putExtra("status", clientModel.getStatus());
                    intent.putExtra("question_date", clientModel.getQuestionDate());
                    intent.putExtra("answer", clientModel.getAnswer());
                    intent.putExtra("answer_date", clientModel.getAnswerDate());
                    // Started from mContext, the context given to the constructor.
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
