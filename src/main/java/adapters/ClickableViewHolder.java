package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A list row that reacts to taps; the click listener reads the row's current adapter position. */
public class ClickableViewHolder extends RecyclerView.ViewHolder {
    public ClickableViewHolder(View itemView) {
        super(itemView);
    }
}
