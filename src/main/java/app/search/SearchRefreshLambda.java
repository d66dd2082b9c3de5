/*
 * Kotlin function of one Resource argument that ignores the resource's contents and reloads the
 * hub view model, returning Unit.
 */
package app.search;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import app.service.Resource;

public final class SearchRefreshLambda extends Lambda implements Function1 {
    public final PublicationsHubViewModel host;

    public SearchRefreshLambda(PublicationsHubViewModel publicationsHubViewModel) {
        super(1);
        this.host = publicationsHubViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be non-null, or this throws before reloadHub.
        Intrinsics.checkNotNullParameter((Resource) obj, "it");
        this.host.reloadHub();
        return Unit.INSTANCE;
    }
}
