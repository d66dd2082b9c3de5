/*
 * Kotlin function of arity one that null-checks its Resource argument, discards it and asks the
 * hub view model to reload, returning Unit.
 */
package app.search;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import app.service.Resource;

public final class ReloadLambda extends Lambda implements Function1 {
    public final PublicationsHubViewModel host;

    public ReloadLambda(PublicationsHubViewModel publicationsHubViewModel) {
        super(1);
        this.host = publicationsHubViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        // A null argument throws, which skips the reload.
        Intrinsics.checkNotNullParameter((Resource) obj, "it");
        this.host.reloadHub();
        return Unit.INSTANCE;
    }
}
