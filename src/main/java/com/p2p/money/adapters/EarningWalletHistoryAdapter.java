/*
 * Shows each earning-wallet entry as its level and the user it came from, a dd-MM-yyyy date and
 * the amount prefixed with "+ ".
 */
package com.p2p.money.adapters;

import android.content.Context;

import com.p2p.money.models.EarningWalletHistory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EarningWalletHistoryAdapter extends HistoryAdapter<EarningWalletHistory> {

    public EarningWalletHistoryAdapter(Context ctx, List<EarningWalletHistory> items) {
        super(ctx, items);
    }

    @Override
    void bind(ViewHolder holder, EarningWalletHistory item) {
        holder.title.setText("Level " + item.getLevel_no() + " from " + item.getTo_user());
        // date is stored in milliseconds
        holder.date.setText(new SimpleDateFormat("dd-MM-yyyy").format(new Date(Long.parseLong(item.getDate()))));
        holder.amount.setText("+ " + item.getAmount());
    }
}
