/*
 * Lists one section per tag of a filtered publications view; each row holds a header and a
 * horizontal section of newspapers. Row i reads the tag, excluded tag and page source at index i,
 * so those lists must stay aligned with getTags. Binding fills the row from the page source and
 * observes it for later changes. Recycling saves the section's scroll state into savedStates,
 * which populate receives on the next bind, and detaches the observers.
 */
package app.publications.ui;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.newsfeed.BaseController;
import app.newsfeed.LifecycleBridge;
import app.newspaper.CommonExtensionsKt;
import app.search.FilteredPublicationsView;
import app.search.SearchResultVM;
import app.service.Resource;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView;
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PublicationsSectionAdapter extends RecyclerView.Adapter {
    public final FilteredPublicationsView viewModel;
    public final LifecycleBridge<BaseController> lifecycleOwner;
    public final SectionListener listener;
    /**
     * Holds one slot per tag, sized once in the constructor; null means no state has been saved
     * yet.
     */
    public final List<Parcelable> savedStates;

    public interface SectionListener {
        void onSectionSelected(String str, String str2);
    }

    @Override
    public int getItemCount() {
        return this.viewModel.getTags().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PublicationsHeaderViewHolder publicationsHeaderViewHolder = (PublicationsHeaderViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(publicationsHeaderViewHolder, "holder");
        PublicationsHeaderView publicationsHeaderView = publicationsHeaderViewHolder.headerView;
        PublicationsSectionView publicationsSectionView = publicationsHeaderViewHolder.sectionView;
        String str = (String) this.viewModel.getTags().get(i);
        String str2 = (String) this.viewModel.getExcludedTags().get(i);
        LiveData<Resource<SearchResultVM>> liveData = (LiveData) this.viewModel.getPageSources().get(i);
        // Binding needs a loaded page. A null source, resource, result or newspaper list leaves
        // the holder's views as they were.
        if (liveData != null) {
            Resource<SearchResultVM> resource = liveData.getValue();
            if (resource != null) {
                SearchResultVM searchResultVM = resource.getValue();
                if (searchResultVM != null) {
                    List list = searchResultVM.newspapers;
                    if (list != null) {
                        Intrinsics.checkNotNullExpressionValue(publicationsHeaderView, "publicationsHeaderView");
                        Context context = publicationsHeaderView.getContext();
                        Intrinsics.checkNotNullExpressionValue(context, "publicationsHeaderView.context");
                        int i2 = context.getResources().getInteger(R.integer.publications_column_count);
                        // The header flag is true only when the newspapers exceed the column count
                        // by more than one. For example, with 3 columns, 5 newspapers give true
                        // and 4 give false.
                        publicationsHeaderView.setSectionHeader(str2, list.size() > i2 + 1);
                        publicationsHeaderView.setListener(new SectionHeaderListener(this, str, str2));
                        // The saved state for this position is handed back, so a row that scrolls
                        // back into view resumes its horizontal offset.
                        publicationsSectionView.populate(list, this.viewModel.getName(), this.savedStates.get(i), this.viewModel.getFilter().getMode());
                        // An observer is added on every bind and onViewRecycled removes them, so
                        // observers do not pile up on a page source as rows scroll.
                        publicationsSectionView.setScrollListener(new SectionViewListener(this, str));
                        ((LiveData) this.viewModel.getPageSources().get(i)).observe(this.lifecycleOwner, new NewspapersObserver<>(publicationsSectionView));
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Every row uses the same layout, so the view type is not consulted.
        View inflate = CommonExtensionsKt.getLayoutInflater(viewGroup).inflate(R.layout.publications_issues_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "parent.getLayoutInflater\u2026sues_item, parent, false)");
        return new PublicationsHeaderViewHolder(inflate);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        PublicationsHeaderViewHolder publicationsHeaderViewHolder = (PublicationsHeaderViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(publicationsHeaderViewHolder, "holder");
        // The position is NO_POSITION when the item was removed or the data changed before
        // recycling. In that case both the state save and the observer removal below are skipped.
        int adapterPosition = publicationsHeaderViewHolder.getAdapterPosition();
        PublicationsSectionView publicationsSectionView = publicationsHeaderViewHolder.sectionView;
        if (adapterPosition != RecyclerView.NO_POSITION) {
            // Saved before the subscription and listener are cleared, while the section view still
            // holds this row's scroll state.
            this.savedStates.set(adapterPosition, publicationsSectionView.getRecyclerState());
        }
        // Clearing disposes the section's pending subscriptions, so a reused view gets no more
        // work from its previous row.
        publicationsSectionView.subscription.clear();
        // Dropping the listener keeps the reused view's scroll events from being reported under
        // the old tag.
        publicationsSectionView.setScrollListener(null);
        if (adapterPosition != RecyclerView.NO_POSITION) {
            ((LiveData) this.viewModel.getPageSources().get(adapterPosition)).removeObservers(this.lifecycleOwner);
        }
    }

    public PublicationsSectionAdapter(FilteredPublicationsView filteredPublicationsView, LifecycleBridge<BaseController> lifecycleBridge, SectionListener sectionListener) {
        Intrinsics.checkNotNullParameter(filteredPublicationsView, "viewModel");
        Intrinsics.checkNotNullParameter(lifecycleBridge, "viewLifecycleOwner");
        this.viewModel = filteredPublicationsView;
        this.lifecycleOwner = lifecycleBridge;
        this.listener = sectionListener;
        int size = filteredPublicationsView.getTags().size();
        // ArrayList(size) only reserves capacity. The loop adds nulls so that set and get by
        // position work from the start.
        ArrayList<Parcelable> arrayList = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            arrayList.add(null);
        }
        this.savedStates = arrayList;
    }
}
