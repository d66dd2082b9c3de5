/*
 * Shows a diffed list of onboarding items in a RecyclerView. getItemViewType takes each item's own
 * view type. onCreateViewHolder makes a full-width header view for type 2 and a PublicationCell
 * for every other type. onBindViewHolder chooses by the item's class: headers get their text,
 * newspapers and interests go to dataBinder.
 */
package onboarding.bind;

import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.onboarding.PublicationCell;
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView;

import app.list.NullSafeListAdapter;
import app.onboarding.PublicationCellBinder;
import onboarding.OnboardingItem;

/**
 * The onboarding grid: header items (view type 2) as section headers spanning the row, newspaper
 * items (view type 1) and interest items (view type 3) as PublicationCells filled by dataBinder.
 */
public final class OnboardingAdapter extends NullSafeListAdapter<OnboardingItem<?>, RecyclerView.ViewHolder> {
    public final PublicationCellBinder dataBinder;

    public OnboardingAdapter(PublicationCellBinder dataBinder) {
        // DiffUtil treats rows with isSameItem true as the same row, moved or changed; it skips
        // rebinding such a row only when equals also holds, so item classes need an equals that
        // compares content.
        super(new DiffUtil.ItemCallback<OnboardingItem<?>>() {
            @Override
            public boolean areItemsTheSame(OnboardingItem<?> oldItem, OnboardingItem<?> newItem) {
                return oldItem.isSameItem(newItem);
            }

            @Override
            public boolean areContentsTheSame(OnboardingItem<?> oldItem, OnboardingItem<?> newItem) {
                return oldItem.equals(newItem);
            }
        });
        this.dataBinder = dataBinder;
    }

    @Override
    public OnboardingItem<?> getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 2 gets a header view; types 1, 3 and any other value all get a
        // PublicationCell, so the casts in onBindViewHolder hold only while HeaderItem reports
        // type 2.
        if (viewType == 2) {
            PublicationsHeaderView header = new PublicationsHeaderView(parent.getContext(), null);
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(header) { };
        }
        PublicationCell cell = new PublicationCell(parent.getContext());
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(cell) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OnboardingItem<?> item = getItem(position);
        // An item of none of these three classes leaves the recycled view showing whatever it was
        // last bound to.
        if (item instanceof OnboardingItem.HeaderItem) {
            ((PublicationsHeaderView) holder.itemView).setSectionHeader(((OnboardingItem.HeaderItem) item).getText(), false);
        } else if (item instanceof OnboardingItem.NewspaperItem) {
            dataBinder.bind((PublicationCell) holder.itemView, ((OnboardingItem.NewspaperItem) item).getItem());
        } else if (item instanceof OnboardingItem.InterestItem) {
            OnboardingItem.InterestItem interest = (OnboardingItem.InterestItem) item;
            dataBinder.bindInterest((PublicationCell) holder.itemView, interest.getInterest(), interest.getFollowed());
        }
    }
}
