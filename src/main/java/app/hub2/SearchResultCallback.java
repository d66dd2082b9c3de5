/*
 * Kotlin one-argument function bound at construction to a view model and a service/cid pair. Each
 * call casts its input to a Resource and forwards it, with the pair, to onCatalogResult.
 */
package app.hub2;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.service.Resource;

public final class SearchResultCallback extends Lambda implements Function1 {
    public final HubViewModel viewModel;

    public final Pair pair;

    @Override
    public Object invoke(Object value) {
        Resource resource = (Resource) value;
        viewModel.onCatalogResult(resource, pair);
        return Unit.INSTANCE;
    }

    public SearchResultCallback(HubViewModel viewModel, Pair pair) {
        super(1);
        this.viewModel = viewModel;
        this.pair = pair;
    }
}
