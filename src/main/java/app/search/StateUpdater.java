/*
 * A Kotlin one-argument function object. It requires a non-null Resource, throwing from
 * checkNotNullParameter otherwise, forwards it to the search view model's postInterests, and
 * returns Unit.
 */
package app.search;

import app.service.Resource;
import kotlin.jvm.internal.Intrinsics;
import app.search2.SearchViewModel;

public final class StateUpdater extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final SearchViewModel viewModel;

    public StateUpdater(SearchViewModel searchViewModel) {
        super(1);
        this.viewModel = searchViewModel;
    }

    @Override
    public Object invoke(Object obj) {
        Resource resource = (Resource) obj;
        Intrinsics.checkNotNullParameter(resource, "it");
        this.viewModel.postInterests(resource);
        return kotlin.Unit.INSTANCE;
    }
}
