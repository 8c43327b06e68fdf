/*
 * Binds each HelpReport to the same item_help_report row and GHAdapter.ViewHolder used for paying,
 * but shows the payer's name and mobile instead of the receiver's. It hides the call button and
 * relabels the payment-done button "Confirm". A tap on that button goes to the adapter's listener
 * with the action "Confirm".
 */
package com.p2p.money.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.p2p.money.R;
import com.p2p.money.models.HelpReport;

import java.util.List;

/**
 * Help links that the user receives from the payer (ph). With showActions each row offers
 * "Confirm" once the payment has arrived.
 */
public class RHAdapter extends RecyclerView.Adapter<GHAdapter.ViewHolder> {

    private final Context ctx;
    private final List<HelpReport> items;
    private final boolean showActions;
    /**
     * Must be set before a Confirm tap, because the handler calls it directly.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, HelpReport obj, int position, String action);
    }

    public RHAdapter(Context ctx, List<HelpReport> items, boolean showActions) {
        this.ctx = ctx;
        this.items = items;
        this.showActions = showActions;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public GHAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GHAdapter.ViewHolder(LayoutInflater.from(ctx).inflate(R.layout.item_help_report, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final GHAdapter.ViewHolder holder, int position) {
        final HelpReport helpReport = items.get(position);
        holder.name.setText(helpReport.getPh_name());
        holder.mobile.setText(helpReport.getPh_mobile());
        holder.amount.setText("Amount : " + helpReport.getAmount());
        // Hidden on every bind and never given a click handler here, so the row offers no call.
        holder.btnCall.setVisibility(View.GONE);
        // The same word "Confirm" is sent as the action string when the button is tapped.
        holder.btnPaymentDone.setText("Confirm");
        // Reset on every bind because holders are recycled between rows.
        holder.btnPaymentDone.setVisibility(showActions ? View.VISIBLE : View.GONE);
        holder.btnPaymentDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time and can be -1 while the row is being removed.
                onItemClickListener.onItemClick(holder.itemView, helpReport, holder.getAdapterPosition(), "Confirm");
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
