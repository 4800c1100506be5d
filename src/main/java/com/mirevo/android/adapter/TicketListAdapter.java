/*
 * Shows each ticket as a card row in a RecyclerView and opens the ticket detail screen when a row
 * is tapped. The adapter holds the caller's list by reference, and filterList swaps in another
 * list and redraws every row. On a tap it saves the ticket id under AppConstants.TICKED_ID through
 * Pref before starting TicketDetailActivity. CommentFragment reads that same key to choose which
 * ticket's comments to load.
 */
package com.mirevo.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mirevo.android.R;
import com.mirevo.android.activity.Pref;
import com.mirevo.android.activity.TicketDetailActivity;
import com.mirevo.android.constants.AppConstants;
import com.mirevo.android.model.TicketListVO;

import java.util.ArrayList;

public class TicketListAdapter extends RecyclerView.Adapter<TicketListAdapter.MyViewHolder> {

    public Context context;
    public ArrayList<TicketListVO.Data> dataArrayList;


    /**
     * Stores the given list itself, not a copy, so later changes the caller makes to it show up at
     * the next redraw; notifyDataSetChanged rebinds all rows because no per-item change is
     * tracked.
     */
    public void filterList(ArrayList<TicketListVO.Data> filterdNames) {
        this.dataArrayList = filterdNames;
        notifyDataSetChanged();
    }

    public TicketListAdapter(Context context, ArrayList<TicketListVO.Data> dataArrayList) {
        this.context = context;
        this.dataArrayList = dataArrayList;
    }




    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvStoreName, tvMobile, tvStatus , tvIssue, tvTicketID, tvDate;
        public CardView cvStatus;
        public RelativeLayout ll_row1;


        public MyViewHolder(View view) {
            super(view);

            tvTicketID = view.findViewById(R.id.tvTicketID);
            tvName = view.findViewById(R.id.tvName);
            tvStoreName = view.findViewById(R.id.tvStoreName);
            tvMobile = view.findViewById(R.id.tvMobile);
            tvIssue = view.findViewById(R.id.tvIssue);
            tvStatus = view.findViewById(R.id.tvStatus);
            ll_row1 = view.findViewById(R.id.ll_row1);
            cvStatus = view.findViewById(R.id.cvStatus);
            tvDate = view.findViewById(R.id.tvDate);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ticket_list_row_item_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final TicketListVO.Data ticket = dataArrayList.get(position);
        holder.tvName.setText(ticket.getName() + " :");
        holder.tvStoreName.setText(ticket.getStore_name());
        holder.tvMobile.setText(ticket.getPhone());
        holder.tvStatus.setText(ticket.getStatus());
        holder.tvDate.setText(ticket.getDate());
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for other text, so the server's color value must be in such a
        // form.
        holder.cvStatus.setCardBackgroundColor(Color.parseColor(ticket.getColor()));

        holder.tvIssue.setText(ticket.getIssue());
        // An id of 42 is shown as "#42".
        holder.tvTicketID.setText("#" + ticket.getId());

        holder.ll_row1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is stored as a string, so 42 becomes "42"; the Intent below carries no
                // extras, so this stored value is the only ticket id handed over here.
                Pref.setValue(context, AppConstants.TICKED_ID, ticket.getId() + "");
                Intent intent = new Intent(context, TicketDetailActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataArrayList.size();
    }
}
