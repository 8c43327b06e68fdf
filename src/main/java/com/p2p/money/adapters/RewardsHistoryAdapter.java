/*
 * Shows each reward request with its link as the title, its creation date, and the views package
 * that was chosen.
 */
package com.p2p.money.adapters;

import android.content.Context;

import com.p2p.money.models.Rewards;

import java.util.List;

public class RewardsHistoryAdapter extends HistoryAdapter<Rewards> {

    public RewardsHistoryAdapter(Context ctx, List<Rewards> items) {
        super(ctx, items);
    }

    @Override
    void bind(ViewHolder holder, Rewards item) {
        holder.title.setText(item.getLink());
        holder.date.setText(item.getCreate_dt());
        // type "1" is the 50 views choice, "2" the 500 views one
        holder.amount.setText("1".equals(item.getType()) ? "50 Views" : "500 Views");
    }
}
