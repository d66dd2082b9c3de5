/*
 * Runs when a publications results view is attached. It tears down any earlier binding, builds a
 * grid adapter sized to the view's width, wires scrolling and the presenter's live data, stores a
 * clear action that undoes that wiring, and restores the saved scroll position. The stored onClear
 * links one attachment to the next: each run first invokes and drops the previous one, so
 * observers and scroll listeners do not pile up across repeated attachments. The steps must stay
 * in this order, because the new clear action is only stored after the old one has run.
 */
package app.details;

import android.content.res.Resources;
import android.graphics.Point;
import android.os.Parcelable;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import app.layout.GridSizing;
import app.publications.ui.PublicationsListAdapter;
import app.search.HomeScreenContract;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.publications.view.SearchResultsPublicationsView;

import java.util.Map;

public final class ViewAttachAction extends Lambda implements Function1 {
    public final LifecycleOwner lifecycleOwner;
    public final SearchResultsPublicationsView view;
    public final HomeScreenContract presenter;

    public ViewAttachAction(SearchResultsPublicationsView searchResultsPublicationsView, LifecycleOwner owner, HomeScreenContract homeScreenContract) {
        super(1);
        this.view = searchResultsPublicationsView;
        this.lifecycleOwner = owner;
        this.presenter = homeScreenContract;
    }

    @Override
    public final Object invoke(Object obj) {
        // The View argument must be non-null but is not otherwise used.
        Intrinsics.checkNotNullParameter((View) obj, "it");
        Function0<Unit> onClear = this.view.getOnClear();
        if (onClear != null) {
            onClear.invoke();
        }
        // Reset so that the old clear action cannot run a second time if this method throws before
        // the new one is stored.
        this.view.setOnClear(null);
        final SearchResultsPublicationsView searchResultsPublicationsView = this.view;
        Parcelable parcelable = null;
        Resources resources2 = searchResultsPublicationsView.getResources();
        int columnCount = resources2.getInteger(R.integer.publications_column_count);
        // The measured width minus the recycler's left and right padding gives the width the
        // columns share, so the view must already be measured. Example: 1000 wide with 16 padding
        // on each side leaves 968.
        int availableWidth = searchResultsPublicationsView.getMeasuredWidth();
        RecyclerView itemsRecycler = searchResultsPublicationsView.itemsRecycler;
        if (itemsRecycler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
            throw null;
        }
        availableWidth -= itemsRecycler.getPaddingLeft();
        RecyclerView itemsRecycler2 = searchResultsPublicationsView.itemsRecycler;
        if (itemsRecycler2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
            throw null;
        }
        availableWidth -= itemsRecycler2.getPaddingRight();
        int width = searchResultsPublicationsView.horizontalItemSpacing;
        int itemWidth = GridSizing.columnWidth(width, columnCount, availableWidth, columnCount);
        // Item height is 1.29 times the width, truncated toward zero, so a 200-pixel item gets
        // 258.
        int height = (int) (itemWidth * 1.29f);
        RecyclerView itemsRecycler3 = searchResultsPublicationsView.itemsRecycler;
        if (itemsRecycler3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
            throw null;
        }
        // The adapter shares the view's disposables, this lifecycle owner and the presenter, and
        // it receives the view's current router after construction.
        PublicationsListAdapter publicationsListAdapter = new PublicationsListAdapter(new Point(itemWidth, height), false, searchResultsPublicationsView.disposables, this.lifecycleOwner, this.presenter);
        publicationsListAdapter.router = searchResultsPublicationsView.currentRouter;
        itemsRecycler3.setAdapter(publicationsListAdapter);
        RecyclerView itemsRecycler4 = searchResultsPublicationsView.itemsRecycler;
        if (itemsRecycler4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
            throw null;
        }
        // Kept in a local so that the clear action removes this exact listener instance.
        PresenterScrollListener presenterScrollListener = new PresenterScrollListener(this.presenter);
        itemsRecycler4.addOnScrollListener(presenterScrollListener);
        // The view itself is the publications observer. The clear action stored below removes
        // these two registrations and the scroll listener.
        this.presenter.getPublicationsSearchResult().observe(this.lifecycleOwner, searchResultsPublicationsView);
        this.presenter.getDownloadState().observe(this.lifecycleOwner, searchResultsPublicationsView.loadingObserver);
        ObserveResultsAction observeResultsAction = new ObserveResultsAction(searchResultsPublicationsView, this.presenter);
        // The clear action removes the observers first, then the scroll listener, using the same
        // recycler and presenter that were wired here.
        searchResultsPublicationsView.onClear = () -> {
            observeResultsAction.invoke();
            itemsRecycler4.removeOnScrollListener(presenterScrollListener);
            return Unit.INSTANCE;
        };
        RecyclerView itemsRecycler5 = searchResultsPublicationsView.itemsRecycler;
        if (itemsRecycler5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
            throw null;
        }
        RecyclerView.LayoutManager layoutManager = itemsRecycler5.getLayoutManager();
        // The saved state is looked up by the view's key in the host's saved states. It stays null
        // when the host is gone, the map is null or the key has no entry, and it is still passed
        // on in those cases. With no layout manager, nothing is restored.
        if (layoutManager != null) {
            HomeScreenContract presenter2 = searchResultsPublicationsView.hostRef.get();
            if (presenter2 != null) {
                Map<String, Parcelable> scrollStates = presenter2.getSavedStates();
                if (scrollStates != null) {
                    parcelable = scrollStates.get(searchResultsPublicationsView.viewStateKey);
                }
            }
            layoutManager.onRestoreInstanceState(parcelable);
        }
        return Unit.INSTANCE;
    }
}
