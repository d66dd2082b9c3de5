package filters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.clicks.ViewClickListener;

/**
 * The buttons of a publications filter row, one per filter; a tap goes to {@link #listener}.
 */
public class FilterButtonsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnFilterClickListener {
        void onFilterClick(Filter filter, View itemView);
    }

    public final Context context;
    public final List<Filter> filters;
    public final FilterItemFactory factory;
    /** Read at tap time, so it may be set after the buttons are shown. */
    public OnFilterClickListener listener;

    public FilterButtonsAdapter(Context context, List<Filter> filters, FilterItemFactory factory) {
        this.context = context;
        this.filters = filters;
        this.factory = factory;
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(factory.create(parent)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Filter filter = filters.get(position);
        factory.bind(holder.itemView, filter);
        holder.itemView.setOnClickListener(new ViewClickListener(this, filter));
    }
}
