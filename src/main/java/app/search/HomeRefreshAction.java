package app.search;

import app.base.Unit;
import app.functions.Function0;
import app.lambda.Lambda;

/**
 * No-argument form of the refresh callbacks. Every call reloads the hub's sections and returns
 * Unit.
 */
public final class HomeRefreshAction extends Lambda implements Function0 {
    public final PublicationsHubViewModel host;

    public HomeRefreshAction(PublicationsHubViewModel publicationsHubViewModel) {
        super(0);
        this.host = publicationsHubViewModel;
    }

    @Override
    public final Object invoke() {
        this.host.loadSections();
        return Unit.INSTANCE;
    }
}
