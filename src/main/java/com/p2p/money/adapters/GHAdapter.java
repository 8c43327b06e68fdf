/*
 * Binds each HelpReport to an item_help_report row that shows the receiver's name, mobile and
 * amount. Every button tap is reported to the single listener set on the adapter, with the row
 * view, the report, its current position and an action string. The listener tells the buttons
 * apart only by that string.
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
 * Help links that the user pays (provides help to the receiver, rh). Each row offers "rh_call"
 * (call the receiver); with showActions also "payment_done".
 */
public class GHAdapter extends RecyclerView.Adapter<GHAdapter.ViewHolder> {

    private final Context ctx;
    /**
     * The list is kept exactly as given, so a caller that changes it must notify the adapter
     * itself.
     */
    private final List<HelpReport> items;
    /**
     * Fixed for the adapter's whole life, and applied to the payment-done button on every bind.
     */
    private final boolean showActions;
    /**
     * Must be set before any row can be tapped, because both click handlers call it directly.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View v, HelpReport helpReport, int position, String action_type);
    }

    public GHAdapter(Context ctx, List<HelpReport> items, boolean showActions) {
        this.ctx = ctx;
        this.items = items;
        this.showActions = showActions;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(ctx).inflate(R.layout.item_help_report, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final HelpReport helpReport = items.get(position);
        holder.name.setText(helpReport.getRh_name());
        holder.mobile.setText(helpReport.getRh_mobile());
        holder.amount.setText("Amount : " + helpReport.getAmount());
        // Visibility is set on every bind because recycled rows keep the visibility of the item
        // they showed before.
        holder.btnPaymentDone.setVisibility(showActions ? View.VISIBLE : View.GONE);
        holder.btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than taken from bind time, so it
                // reflects any moves or removals since then. While the row is being removed it can
                // be RecyclerView.NO_POSITION, which is -1.
                onItemClickListener.onItemClick(holder.itemView, helpReport, holder.getAdapterPosition(), "rh_call");
            }
        });
        holder.btnPaymentDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(holder.itemView, helpReport, holder.getAdapterPosition(), "payment_done");
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Static, with package-visible fields, so that RHAdapter can reuse this same row holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView mobile;
        final TextView amount;
        final Button btnCall;
        final Button btnPaymentDone;

        ViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.txt_name);
            mobile = v.findViewById(R.id.txt_mobile);
            amount = v.findViewById(R.id.txt_amount);
            btnCall = v.findViewById(R.id.btn_call);
            btnPaymentDone = v.findViewById(R.id.btn_payment_done);
        }
    }
}
