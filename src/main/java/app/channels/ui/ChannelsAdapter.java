/*
 * Builds every row in code as a bare TextView, with no layout file. getItemViewType picks the
 * style from the item's class, onCreateViewHolder applies it, and onBindViewHolder fills in the
 * text and the click. The diff callback passed to the superclass decides which rows survive a list
 * update.
 */
package app.channels.ui;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.Objects;

import app.analytics.DimensionUtils;
import app.list.NullSafeListAdapter;
import items.ChannelItem;

/**
 * Rows of the channel picker: a group header (ChannelItem.Header) as a bold title, a channel
 * (ChannelItem.Source) as its title; tapping a channel reports it to onItemSelectedListener.
 */
public final class ChannelsAdapter extends NullSafeListAdapter<ChannelItem<?>, RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_SOURCE = 1;

    public OnItemSelectedListener onItemSelectedListener;

    public interface OnItemSelectedListener {
        void onNewspaperSelected(CatalogItem newspaper);
    }

    public ChannelsAdapter() {
        super(new DiffUtil.ItemCallback<ChannelItem<?>>() {
            @Override
            public boolean areItemsTheSame(ChannelItem<?> oldItem, ChannelItem<?> newItem) {
                // A header and a channel whose values are equal still count as different rows,
                // because their classes differ.
                return oldItem.getClass() == newItem.getClass() && Objects.equals(oldItem.value, newItem.value);
            }

            @Override
            public boolean areContentsTheSame(ChannelItem<?> oldItem, ChannelItem<?> newItem) {
                // DiffUtil calls this only for pairs that passed areItemsTheSame, so comparing the
                // values alone is enough here.
                return Objects.equals(oldItem.value, newItem.value);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) instanceof ChannelItem.Header ? TYPE_HEADER : TYPE_SOURCE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Both row types use the same 16dp side padding. Only the top and bottom padding differ,
        // giving headers 20dp above and 8dp below.
        int padding = DimensionUtils.dpToPx(16);
        if (viewType == TYPE_HEADER) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            view.setPadding(padding, DimensionUtils.dpToPx(20), padding, DimensionUtils.dpToPx(8));
        } else {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            view.setPadding(padding, DimensionUtils.dpToPx(12), padding, DimensionUtils.dpToPx(12));
        }
        // RecyclerView.ViewHolder is abstract, so an empty subclass wraps the TextView, which is
        // the whole row.
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        ChannelItem<?> item = getItem(position);
        if (item instanceof ChannelItem.Header) {
            view.setText(((ChannelItem.Header) item).value);
            // A recycled view may last have shown a channel, so its old click listener is cleared
            // here.
            view.setOnClickListener(null);
            return;
        }
        CatalogItem newspaper = ((ChannelItem.Source) item).value;
        view.setText(newspaper.getDisplayTitle());
        view.setOnClickListener(v -> {
            // The field is read at tap time, so setting or clearing the listener after binding
            // still takes effect.
            OnItemSelectedListener listener = onItemSelectedListener;
            if (listener != null) {
                listener.onNewspaperSelected(newspaper);
            }
        });
    }
}
