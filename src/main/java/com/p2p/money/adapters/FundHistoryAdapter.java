/*
 * Shows each fund transaction with its title and date, and signs its amount according to the
 * transaction type.
 */
package com.p2p.money.adapters;

import android.content.Context;

import com.p2p.money.models.FundHistory;

import java.util.List;

public class FundHistoryAdapter extends HistoryAdapter<FundHistory> {

    public FundHistoryAdapter(Context ctx, List<FundHistory> items) {
        super(ctx, items);
    }

    @Override
    void bind(ViewHolder holder, FundHistory item) {
        holder.title.setText(item.getTitle());
        holder.date.setText(item.getDate());
        // Only a tnType of "cr", in any letter case, gets "+ ". Every other value, null included,
        // gets "- ".
        holder.amount.setText(("cr".equalsIgnoreCase(item.getTnType()) ? "+ " : "- ") + item.getAmount());
    }
}
