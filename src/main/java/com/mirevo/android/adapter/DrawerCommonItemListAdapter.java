/*
 * Shows each DrawerItemVO.Data as one row that holds only its name, in list order, inflated from
 * drawer_item_row_item_layout. The adapter keeps the caller's list, so it must be non-null, and
 * changes to it appear only after the caller notifies the adapter.
 */
package com.mirevo.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirevo.android.R;
import com.mirevo.android.model.DrawerItemVO;

import java.util.ArrayList;

/**
 * The drawer's item rows, one name each.
 */
public class DrawerCommonItemListAdapter extends RecyclerView.Adapter<DrawerCommonItemListAdapter.MyViewHolder> {

    public Context context;
    public ArrayList<DrawerItemVO.Data> dataArrayList;

    public DrawerCommonItemListAdapter(Context context, ArrayList<DrawerItemVO.Data> dataArrayList) {
        this.context = context;
        this.dataArrayList = dataArrayList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;

        public MyViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.drawer_item_row_item_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Binds by position. A null name leaves the row's text empty, since TextView treats null
        // as empty text.
        holder.tvName.setText(dataArrayList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return dataArrayList.size();
    }
}
