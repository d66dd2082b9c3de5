package app.search;

import kotlin.jvm.internal.Intrinsics;
import app.events.CatalogListing;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;
import io.reactivex.functions.BiConsumer;

public final class ServiceLoadCallback<T1, T2> implements BiConsumer {

    public final CatalogManager catalog;
    public final CatalogViewModel viewModel;
    public final CatalogManager expectedService;

    public ServiceLoadCallback(CatalogManager catalog, CatalogViewModel catalogViewModel, CatalogManager expectedService) {
        this.catalog = catalog;
        this.viewModel = catalogViewModel;
        this.expectedService = expectedService;
    }

    /**
     * Loading ends and the status returns to Idle when the listing is for the expected
     * catalog, or when the load fails with a throwable and a null listing.
     */
    @Override
    public void accept(Object o, Object o1) {
        CatalogListing catalogChanged = (CatalogListing) o;
        Throwable ex = (Throwable) o1;
        if (ex != null || Intrinsics.areEqual(catalogChanged != null ? catalogChanged.catalog : null, this.expectedService)) {
            this.viewModel.loading.setValue(Boolean.FALSE);
            CatalogViewModel catalogViewModel = this.viewModel;
            Intrinsics.checkNotNullExpressionValue(this.catalog.service, "it.service");
            catalogViewModel.events.postValue(new SearchUiState.SearchStatus.Idle());
        }
    }
}
