/*
 * Zero-argument Kotlin function that tells the search controller's view model to reload, returning
 * Unit as the lambda contract requires.
 */
package app.publications;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class RefreshAction extends Lambda implements Function0 {
    public final SearchController fragment;

    @Override
    public Object invoke() {
        SearchController.getViewModel(this.fragment).reload();
        return Unit.INSTANCE;
    }

    public RefreshAction(SearchController searchController) {
        super(0);
        this.fragment = searchController;
    }
}
