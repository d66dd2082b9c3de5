/*
 * Lists catalog items in a vertical RecyclerView, one text row per item showing its title.
 * setItems swaps the adapter's list contents and redraws every row. Each bind gives the row a
 * ViewClickListener built from the adapter and the holder. The listener field is public and is set
 * by the flow, not by this class.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.ArrayList;
import java.util.List;

import adapters.ClickableViewHolder;
import app.clicks.ViewClickListener;
import app.flow.FlowListener;

/**
 * A list of publications inside the native flow; a tapped row (ViewClickListener kind 19) opens
 * that publication through the flow's listener (nothing opens without one).
 */
public class NewspaperListView extends RecyclerView {
    public FlowListener listener;
    /**
     * The adapter keeps this view as outer so that row clicks can reach it.
     */
    public final Adapter adapter = new Adapter(this);

    public NewspaperListView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
    }

    /** Shows these publications in place of the ones shown. */
    public void setItems(List<CatalogItem> items) {
        // The list object is kept and refilled, so passing adapter.items itself empties it before
        // the copy and leaves no rows; a null list throws only after the old rows are cleared.
        adapter.items.clear();
        adapter.items.addAll(items);
        // Rebinds every visible row, with no per-item change animations.
        adapter.notifyDataSetChanged();
    }

    /** One row per publication: its title. */
    public static class Adapter extends RecyclerView.Adapter<ClickableViewHolder> {
        public final NewspaperListView outer;
        public final List<CatalogItem> items = new ArrayList<>();

        public Adapter(NewspaperListView outer) {
            this.outer = outer;
        }

        @Override
        public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // 12dp turned into pixels at the screen density, e.g. 36 px at density 3.0, used on
            // all four sides.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ClickableViewHolder(row);
        }

        @Override
        public void onBindViewHolder(ClickableViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position).title);
            // A fresh click listener on every bind replaces the one left by the row's earlier
            // item, so a recycled row reports its current holder.
            holder.itemView.setOnClickListener(new ViewClickListener(this, holder));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
