/*
 * Kotlin function of one Resource argument that triggers a hub reload whatever the resource holds,
 * returning Unit.
 */
package app.search;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import app.service.Resource;

public final class HomeRefreshLambda extends Lambda implements Function1 {
    public final PublicationsHubViewModel host;

    public HomeRefreshLambda(PublicationsHubViewModel publicationsHubViewModel) {
        super(1);
        this.host = publicationsHubViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        // Passing null throws here, so no reload happens for it.
        Intrinsics.checkNotNullParameter((Resource) obj, "it");
        this.host.reloadHub();
        return Unit.INSTANCE;
    }
}
