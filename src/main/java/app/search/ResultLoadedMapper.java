/*
 * Reacts to a loaded issues resource for the presenter's current newspaper. In edition mode the
 * list is shown through ShowListLambda once the presenter is ready. Otherwise supplements and
 * regional editions are loaded together, and PairResultConsumer posts them along with the list.
 * clearResults runs after either branch, and an error, an empty list or no current newspaper does
 * nothing.
 */
package app.search;

import app.newspaper.CommonExtensionsKt;
import app.service.Resource;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.List;

public final class ResultLoadedMapper extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final PublicationDetailsViewModel presenter;

    public ResultLoadedMapper(PublicationDetailsViewModel publicationDetailsViewModel) {
        super(1);
        this.presenter = publicationDetailsViewModel;
    }

    @Override
    public Object invoke(Object obj) {
        Resource resource = (Resource) obj;
        // Continues only when the resource is not an error, its list is non-empty and a current
        // newspaper exists.
        if (!CommonExtensionsKt.isError(resource)) {
            PublicationDetailsViewModel viewModel = this.presenter;
            List<CatalogItem> catalogItems = (List) resource.getValue();
            if (!(catalogItems == null || catalogItems.isEmpty())) {
                CatalogItem catalogItem = viewModel.currentNewspaper.getValue();
                if (catalogItem != null) {
                    // Edition mode skips the extra section loads and shows the issues list
                    // directly.
                    if (viewModel.editionMode) {
                        viewModel.whenReady(new ShowListLambda(viewModel, catalogItems));
                    } else {
                        // zip waits for both section loads and pairs them, supplements first. The
                        // subscription is added to the presenter's subscriptions so it is released
                        // with them.
                        viewModel.subscriptions.add(io.reactivex.Single.zip(viewModel.loadHubItems(catalogItem, PublicationDetailsViewModel.SectionType.SUPPLEMENTS), viewModel.loadHubItems(catalogItem, PublicationDetailsViewModel.SectionType.REGIONAL_EDITIONS), ListPairCombiner.instance)
                                .subscribe(new PairResultConsumer<>(viewModel, catalogItems), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
                    }
                    // Runs as soon as the branch above returns, whether or not its deferred or
                    // asynchronous work has finished.
                    viewModel.clearResults();
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
