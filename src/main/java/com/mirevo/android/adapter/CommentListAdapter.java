/*
 * Binds one page of a ticket's comments to RecyclerView rows, one row per entry in list order.
 * Each row shows the author as name and code, the comment text and its full date. The adapter
 * holds the caller's list by reference, so later changes appear only after the owner notifies it.
 */
package com.mirevo.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirevo.android.R;
import com.mirevo.android.model.CommentListVO;

import java.util.ArrayList;

public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.MyViewHolder> {

    public Context context;
    public ArrayList<CommentListVO.Comment_list> dataArrayList;

    public CommentListAdapter(Context context, ArrayList<CommentListVO.Comment_list> dataArrayList) {
        this.context = context;
        this.dataArrayList = dataArrayList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvMessage, tvDate;

        public MyViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            tvMessage = view.findViewById(R.id.tvMessage);
            tvDate = view.findViewById(R.id.tvDate);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.comment_list_row_item_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        CommentListVO.Comment_list comment = dataArrayList.get(position);
        // A name N and code C give "N (C)". A null name or code is printed as the word "null" by
        // string concatenation.
        holder.tvName.setText(comment.getEmployee_name() + " (" + comment.getEmployee_code() + ")");
        holder.tvMessage.setText(comment.getComment());
        holder.tvDate.setText(comment.getFull_date());
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because its size is read directly.
        return dataArrayList.size();
    }
}
