/*
 * Shows categories as cells of name and description, and lets a search or filter swap in another
 * list through filterList. After a swap, getItemCount and onBindViewHolder read the new list. The
 * list passed in becomes the adapter's own, so later edits to it need another notification.
 */
package com.mirevo.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirevo.android.R;
import com.mirevo.android.model.SampleListVO;

import java.util.ArrayList;

/**
 * Cells of the category grid.
 */
public class SampleListAdapter extends RecyclerView.Adapter<SampleListAdapter.MyViewHolder> {

    public Context context;
    public ArrayList<SampleListVO.Data> dataArrayList;

    public SampleListAdapter(Context context, ArrayList<SampleListVO.Data> dataArrayList) {
        this.context = context;
        this.dataArrayList = dataArrayList;
    }

    /**
     * Shows the given list in place of the current one.
     */
    public void filterList(ArrayList<SampleListVO.Data> filterdNames) {
        // Assigns the caller's list without copying it. A null list would make getItemCount fail
        // on the next layout.
        this.dataArrayList = filterdNames;
        // The old and new lists are not compared, so every visible cell is rebound.
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvDescription;

        public MyViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            tvDescription = view.findViewById(R.id.tvDescription);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sample_list_row_item_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Name and description both come from the entry at this position in whichever list was set
        // last.
        holder.tvName.setText(dataArrayList.get(position).getName());
        holder.tvDescription.setText(dataArrayList.get(position).getDescription());
    }

    @Override
    public int getItemCount() {
        return dataArrayList.size();
    }
}
