package app.list;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base list adapter: a recycled BaseViewHolder is released (drops its loads and listeners).
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).release();
        }
    }
}
