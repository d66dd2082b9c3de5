package app.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base list holder. release is called when the holder is recycled; holders that keep loads or
 * listeners drop them there, the others keep nothing to drop.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void release() {
    }
}
