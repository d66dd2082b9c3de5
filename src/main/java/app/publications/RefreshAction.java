package app.publications;

import functions.Function0;
import lambda.LambdaBase;
import lang.Unit;

/**
 * No-argument callback that asks the search view model to reload its content.
 */
public final class RefreshAction extends LambdaBase implements Function0 {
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
