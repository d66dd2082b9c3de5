package app.list;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * ListAdapter that submits null in place of a null or empty list.
 */
public abstract class NullSafeListAdapter<T, VH extends RecyclerView.ViewHolder> extends ListAdapter<T, VH> {

    public NullSafeListAdapter(DiffUtil.ItemCallback<T> callback) {
        super(callback);
    }

    @Override
    public void submitList(List<T> list) {
        // An empty list is submitted as null, so it clears the adapter the same way null does.
        if (list == null || list.size() == 0) {
            super.submitList(null);
        } else {
            super.submitList(list);
        }
    }

    /** Same as submitList: null or an empty list clears the adapter. */
    @SuppressWarnings("unchecked")
    public void setItems(List<? extends T> items) {
        submitList((List<T>) items);
    }
}
