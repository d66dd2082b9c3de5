/*
 * Zero-argument Kotlin function that makes the hub view model reload and returns Unit; super(0)
 * records its arity.
 */
package app.search;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class HomeRefreshAction extends Lambda implements Function0 {
    public final PublicationsHubViewModel host;

    public HomeRefreshAction(PublicationsHubViewModel publicationsHubViewModel) {
        super(0);
        this.host = publicationsHubViewModel;
    }

    @Override
    public final Object invoke() {
        this.host.reloadHub();
        return Unit.INSTANCE;
    }
}
