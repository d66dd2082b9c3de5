// Stand-in for androidx.recyclerview:recyclerview: compares two lists and reports the changes to an adapter.
package androidx.recyclerview.widget;

public class DiffUtil {
    private DiffUtil() {
    }

    public abstract static class ItemCallback<T> {
        public abstract boolean areItemsTheSame(T oldItem, T newItem);

        public abstract boolean areContentsTheSame(T oldItem, T newItem);
    }

    public abstract static class Callback {
        public abstract int getOldListSize();

        public abstract int getNewListSize();

        public abstract boolean areItemsTheSame(int oldItemPosition, int newItemPosition);

        public abstract boolean areContentsTheSame(int oldItemPosition, int newItemPosition);
    }

    public static DiffResult calculateDiff(Callback cb) {
        int oldSize = cb.getOldListSize();
        int newSize = cb.getNewListSize();
        if (oldSize != newSize) return new DiffResult(true, new boolean[0]);
        boolean[] changed = new boolean[newSize];
        for (int i = 0; i < newSize; i++) {
            if (!cb.areItemsTheSame(i, i)) return new DiffResult(true, new boolean[0]);
            changed[i] = !cb.areContentsTheSame(i, i);
        }
        return new DiffResult(false, changed);
    }

    // Reports item-by-item changes when both lists hold the same items in the same order; any other difference is reported as a full change.
    public static class DiffResult {
        private final boolean structural;
        private final boolean[] changed;

        DiffResult(boolean structural, boolean[] changed) {
            this.structural = structural;
            this.changed = changed;
        }

        public void dispatchUpdatesTo(RecyclerView.Adapter adapter) {
            if (structural) {
                adapter.notifyDataSetChanged();
                return;
            }
            for (int i = 0; i < changed.length; i++) if (changed[i]) adapter.notifyItemChanged(i);
        }
    }
}
