/*
 * Holds the list and the context, inflates one item_history row for each entry, and hands each
 * entry and its holder to the subclass's bind. The list is kept without copying, so its size and
 * order are exactly what the screen shows, and changing it needs the usual adapter notifications.
 */
package com.p2p.money.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.p2p.money.R;

import java.util.List;

/**
 * Shared base of the history lists: one item_history row (title, date, amount) per entry of the
 * list it is given; subclasses say what each entry shows.
 */
public abstract class HistoryAdapter<T> extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    private final Context ctx;
    private final List<T> items;

    HistoryAdapter(Context ctx, List<T> items) {
        this.ctx = ctx;
        this.items = items;
    }

    /**
     * Called for every bind, including on recycled holders, so each subclass must set all three
     * text views every time.
     */
    abstract void bind(ViewHolder holder, T item);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(ctx).inflate(R.layout.item_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position is within getItemCount, which is the list's current size.
        bind(holder, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the three views once per row, so that bind only sets their text.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView date;
        final TextView amount;

        ViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.txt_title);
            date = v.findViewById(R.id.txt_date);
            amount = v.findViewById(R.id.txt_amount);
        }
    }
}
