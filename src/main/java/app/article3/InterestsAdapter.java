/*
 * A ListAdapter whose diffing is done by the callback passed in. onCreateViewHolder builds each
 * chip in code rather than inflating a layout, and onBindViewHolder fills the chip and sets its
 * click for the interest at that position.
 */
package app.article3;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.flow.FlowListener;
import app.model.Interest;

/**
 * The cells of the interests carousel: one chip per interest, showing its name. A tap selects
 * the interest's name as a tag through the carousel holder's current listener.
 */
public final class InterestsAdapter extends ListAdapter<Interest, RecyclerView.ViewHolder> {
    /**
     * The click reads the listener from this holder at tap time, so a listener set after binding
     * is still the one used.
     */
    public final InterestsCarouselViewHolder holder;
    public final InterestsCarouselViewHolder.Companion companion;
    public final ViewGroup parent;

    public static final class InterestViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;

        public InterestViewHolder(TextView name) {
            super(name);
            this.name = name;
        }
    }

    public InterestsAdapter(InterestsCarouselViewHolder holder, DiffUtil.ItemCallback<Interest> diffCallback, InterestsCarouselViewHolder.Companion companion, ViewGroup parent) {
        super(diffCallback);
        this.holder = holder;
        this.companion = companion;
        this.parent = parent;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        // The chip takes its context from the constructor's parent, not from the group argument.
        TextView chip = new TextView(parent.getContext());
        // The padding is 12 dp in pixels, truncated by the int cast and halved vertically: at
        // density 1.5 it is 18 px left and right and 9 px top and bottom.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        chip.setPadding(padding, padding / 2, padding, padding / 2);
        chip.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new InterestViewHolder(chip);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Interest interest = getItem(position);
        TextView chip = ((InterestViewHolder) viewHolder).name;
        chip.setText(interest.name);
        // The click is set again on every bind, so a recycled chip acts on its current interest. A
        // missing listener or a null name makes the tap do nothing.
        chip.setOnClickListener(v -> {
            FlowListener listener = holder.getListener();
            if (listener != null && interest.name != null) {
                listener.onTagSelected(interest.name);
            }
        });
    }
}
