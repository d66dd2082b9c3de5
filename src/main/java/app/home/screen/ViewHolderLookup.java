package app.home.screen;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Maps an adapter position to the view holder shown at it.
public final class ViewHolderLookup extends Lambda implements Function1 {
    public final RecyclerView recyclerView;

    public ViewHolderLookup(RecyclerView recyclerView) {
        super(1);
        this.recyclerView = recyclerView;
    }

    @Override
    public Object invoke(Object obj) {
        // The argument must be a Number. Null comes back when no holder is laid out at that
        // position.
        return this.recyclerView.findViewHolderForAdapterPosition(((Number) obj).intValue());
    }

    /** The holder laid out at the adapter position, or null. */
    public RecyclerView.ViewHolder findViewHolder(int position) {
        return (RecyclerView.ViewHolder) invoke(position);
    }
}
