/*
 * Fills the drawer header rows from a user name, a phone number and a drawable id, all fixed at
 * construction rather than taken from the list entries. The list only sets how many rows appear.
 * Every row binds the same three values, so a one-entry list gives one header and an empty list
 * gives none.
 */
package com.mirevo.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirevo.android.R;
import com.mirevo.android.model.DrawerMenuListVO;

import java.util.ArrayList;

/**
 * The drawer's header: the logged-in user's name and phone under the profile image.
 */
public class DrawerItemListAdapter extends RecyclerView.Adapter<DrawerItemListAdapter.MyViewHolder> {

    public Context context;
    public ArrayList<DrawerMenuListVO.Data> dataArrayList;
    /**
     * Copied once in the constructor, so a later change to the session reaches the header only
     * through a new adapter.
     */
    public String userName, mobile;
    /**
     * A drawable resource id, passed straight to setImageResource.
     */
    public int profile;

    public DrawerItemListAdapter(Context context, ArrayList<DrawerMenuListVO.Data> dataArrayList, String userName, String mobile, int profile) {
        this.context = context;
        this.dataArrayList = dataArrayList;
        this.userName = userName;
        this.mobile = mobile;
        this.profile = profile;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvMobile;
        public ImageView ivProfile;

        public MyViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            tvMobile = view.findViewById(R.id.tvMobile);
            ivProfile = view.findViewById(R.id.ivProfile);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.drawer_header_row_item_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Position is ignored: each row shows the same name, phone and image.
        holder.tvName.setText(userName);
        holder.tvMobile.setText(mobile);
        holder.ivProfile.setImageResource(profile);
    }

    @Override
    public int getItemCount() {
        // The row count comes from the list's size, not from the header values.
        return dataArrayList.size();
    }
}
