/*
 * Lists Menu items by name and sub heading and passes the tapped item to a TaskListner.
 * onBindViewHolder fills the row through the holder's bindData. It then sets a click handler on
 * the row's layout, which looks the item up in the list at the moment of the tap.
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
import com.normelor.yaptuoworkigidhd.model.Menu;
import com.normelor.yaptuoworkigidhd.utils.TaskListner;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    List<Menu> order;
    private int selectedIndex = -1;

    /**
     * Receives the tapped Menu through callApi; it is set once in the constructor.
     */
    private TaskListner task;
    public MenuAdapter(Context mContext, List<Menu> order, TaskListner task) {
        this.mContext = mContext;
        this.order = order;
        this.task = task;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        LayoutInflater mInflater = LayoutInflater.from(mContext);
        ViewGroup mainGroup = (ViewGroup) mInflater.inflate(R.layout.task_row1, parent, false);
        RecyclerView.ViewHolder holder = new ClientHolder(mainGroup);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        ClientHolder holder = (ClientHolder) holder1;
        holder.bindData(order.get(position),position);
        // Set on each bind so a recycled row's handler points at its new position.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is fetched at tap time by the position captured at bind, so the list
                // must still hold that position when the row is tapped.
                task.callApi(order.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return order.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share the task_row1 layout, so a single view type is returned.
        return 0;
    }

    class ClientHolder extends RecyclerView.ViewHolder {

        TextView txtName,txtdescription;
        LinearLayout linearLayout;
        public ClientHolder(final View myView) {
            super(myView);
            txtName = (TextView) myView.findViewById(R.id.task_row_txt_task1);
            linearLayout = (LinearLayout) myView.findViewById(R.id.task_row_linear_task);
            txtdescription = (TextView) myView.findViewById(R.id.task_row_txt_description);
        }

        void bindData(final Menu clientModel, int position) {
            try {
                txtName.setText(clientModel.getName());
                txtdescription.setText(clientModel.getSub_heading());
            } catch (Exception e) {
                // Failures while filling the row are printed and not passed on, and the row keeps
                // whatever was set before.
                e.printStackTrace();
            }
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Holds a row view without looking up any child views of its own.
     */
    static class LoadHolder extends RecyclerView.ViewHolder {

        public LoadHolder(View itemView) {
            super(itemView);
        }
    }


}
