/*
 * One-argument Kotlin function that ignores the Resource it receives, asks the hub view model to
 * reload and returns Unit.
 */
package app.search;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import app.service.Resource;

public final class FeedRefreshLambda extends Lambda implements Function1 {
    public final PublicationsHubViewModel host;

    public FeedRefreshLambda(PublicationsHubViewModel publicationsHubViewModel) {
        super(1);
        this.host = publicationsHubViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        // A null argument throws before the reload starts.
        Intrinsics.checkNotNullParameter((Resource) obj, "it");
        this.host.reloadHub();
        return Unit.INSTANCE;
    }
}
