/*
 * Shows the members of a network list. Each row gets a round badge drawn from the member's total
 * user count, the username, a status line built as HTML with a coloured word, and the mobile
 * number when there is one. bindData does all of this in nested try blocks, so a bad count or a
 * failing field leaves the row cleared or partly filled. The isAdvanceNetwork flag given at
 * construction picks between two binding branches, which set the same fields in the same way.
 */
package com.normelor.yaptuoworkigidhd.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelor.yaptuoworkigidhd.R;
import com.normelor.yaptuoworkigidhd.utils.TextDrawable;
import com.normelor.yaptuoworkigidhd.webservice.network.Content;

import java.util.List;

public class NetworkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    List<Content> order;
    /**
     * Fixed at construction; it picks the branch taken in bindData.
     */
    private boolean isAdvanceNetwork;
    public NetworkAdapter(Context mContext, List<Content> order, boolean isAdvanceNetwork) {
        this.mContext = mContext;
        this.order = order;
        this.isAdvanceNetwork = isAdvanceNetwork;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        LayoutInflater mInflater = LayoutInflater.from(mContext);
        ViewGroup mainGroup = (ViewGroup) mInflater.inflate(R.layout.list_row_network, parent, false);
        RecyclerView.ViewHolder holder = new ClientHolder(mainGroup);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        ClientHolder holder = (ClientHolder) holder1;
        holder.bindData(order.get(position),position);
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

        private TextView txtName, txtStatus, txtMobile;
        private LinearLayout shareLayout, rowNetworkList;
        private ImageView imgTotal;

        public ClientHolder(View view) {
            super(view);
            rowNetworkList = view.findViewById(R.id.rowNetworkList);
            shareLayout = view.findViewById(R.id.shareLayout);
            txtStatus = view.findViewById(R.id.txtStatus);
            txtName = view.findViewById(R.id.txtName);
            imgTotal = view.findViewById(R.id.imgTotal);
            txtMobile = (TextView) view.findViewById(R.id.txtMobile);
        }

        void bindData(final Content clientModel, int position) {
            try {
                // Starts null and is set by whichever badge builder below succeeds; the later
                // branches set it on imgTotal again.
                TextDrawable drawable = null;
                try {
                    // A count that cannot be parsed as a whole number makes Integer.valueOf throw
                    // NumberFormatException and sends control to the catch below. Zero and
                    // non-zero counts both get the same round badge in colorPrimary with
                    // shareLayout hidden: "0" and "12" take the two branches, and "abc" takes the
                    // catch.
                    if(Integer.valueOf(clientModel.getTotal_user_count()) == 0) {
                        drawable = TextDrawable.builder().buildRound(clientModel.getTotal_user_count(), ContextCompat.getColor(mContext, R.color.colorPrimary));
                        shareLayout.setVisibility(View.GONE);
                    }
                    else {
                        drawable = TextDrawable.builder().buildRound(clientModel.getTotal_user_count(), ContextCompat.getColor(mContext, R.color.colorPrimary));
                        shareLayout.setVisibility(View.GONE);
                    }

                    imgTotal.setImageDrawable(drawable);
                }catch (Exception e){
                    e.printStackTrace();
                    // The fallback builds the same badge from the raw count, so an unparsable
                    // count is still drawn; if this also throws, the outer catch ends the bind.
                    drawable = TextDrawable.builder().buildRound(clientModel.getTotal_user_count(), ContextCompat.getColor(mContext, R.color.colorPrimary));
                    imgTotal.setImageDrawable(drawable);
                    shareLayout.setVisibility(View.GONE);
                }

                // A null status becomes empty text so the tests below cannot throw; empty text
                // matches none of them and gives an empty status line.
                String status = clientModel.getBlock_status() == null ? "" : clientModel.getBlock_status();
                // "active" must match whole, ignoring case, so "inactive" or "deactive" is not
                // shown as Active; block and pending are case-insensitive substring tests, and any
                // other status is shown as raw text.
                if(status.equalsIgnoreCase("active")) {
                    // The colour resource is resolved to its int value and written into the font
                    // tag, and Html.fromHtml turns the markup into styled text; a status of
                    // "ACTIVE" matches here and becomes the green "Active" line.
                    status = "User Task is <font color='"+ContextCompat.getColor(mContext, R.color.colorGreen)+"'> "+ "Active</font>";
                }else if(status.toLowerCase().contains("block")) {
                    status = "User Task is <font color='"+ContextCompat.getColor(mContext, R.color.colorRed)+"'> "+ "Block</font>";
                }else if(status.toLowerCase().contains("pending")) {
                    status = "User Task is <font color='"+ContextCompat.getColor(mContext, R.color.colorPrimary)+"'> "+ "Pending</font>";
                }
                if (isAdvanceNetwork) {
                    try {
                        txtName.setText(clientModel.getUsername());
                        txtStatus.setText(Html.fromHtml(status));

                        // The number is shown only when it is non-null, non-empty and not the
                        // literal text "null"; otherwise the label is hidden so a reused row does
                        // not keep an older number on screen.
                        if (clientModel.getMobile_no() != null && !clientModel.getMobile_no().equals("") && !clientModel.getMobile_no().equals("null")) {
                            txtMobile.setText(clientModel.getMobile_no());
                            txtMobile.setVisibility(View.VISIBLE);
                        } else {
                            txtMobile.setVisibility(View.GONE);
                        }
                        imgTotal.setImageDrawable(drawable);
                    } catch (Exception e) {
                        // Clears all text and hides the mobile label, so a recycled row shows no
                        // leftover data from the member it showed before.
                        e.printStackTrace();
                        txtName.setText("");
                        txtStatus.setText("");
                        txtMobile.setText("");
                        txtMobile.setVisibility(View.GONE);
                        imgTotal.setImageDrawable(drawable);
                    }
                }else {
                    try {
                        txtName.setText(clientModel.getUsername());
                        txtStatus.setText(Html.fromHtml(status));

                        if (clientModel.getMobile_no() != null && !clientModel.getMobile_no().equals("") && !clientModel.getMobile_no().equals("null")) {
                            txtMobile.setText(clientModel.getMobile_no());
                            txtMobile.setVisibility(View.VISIBLE);
                        } else {
                            txtMobile.setVisibility(View.GONE);
                        }
                        imgTotal.setImageDrawable(drawable);
                    } catch (Exception e) {
                        // Same clearing as in the other branch, for the same reason.
                        e.printStackTrace();
                        txtName.setText("");
                        txtStatus.setText("");
                        txtMobile.setText("");
                        txtMobile.setVisibility(View.GONE);
                        imgTotal.setImageDrawable(drawable);
                    }
                }
            } catch (Exception e) {
                // Reached when something throws outside the inner blocks, such as the fallback
                // badge builder or the colour lookups for the status; the row keeps whatever was
                // set before.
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
