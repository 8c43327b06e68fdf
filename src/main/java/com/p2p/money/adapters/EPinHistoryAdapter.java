/*
 * Shows each e-pin purchase as "E-pin x" followed by its epin count, its date exactly as stored
 * and its amount as a plain integer.
 */
package com.p2p.money.adapters;

import android.content.Context;

import com.p2p.money.models.EPinHistory;

import java.util.List;

public class EPinHistoryAdapter extends HistoryAdapter<EPinHistory> {

    public EPinHistoryAdapter(Context ctx, List<EPinHistory> items) {
        super(ctx, items);
    }

    @Override
    void bind(ViewHolder holder, EPinHistory item) {
        holder.title.setText("E-pin x " + item.getEpin());
        holder.date.setText(item.getDate());
        holder.amount.setText(String.valueOf(item.getAmount()));
    }
}
