package app.search;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Completion of a hub load of the latest issues of a section: whatever state it ended in, the hub's sections are
 * rebuilt so the row shows it.
 */
public final class LatestIssuesLoadedCallback extends Lambda<Unit> implements Function1<Object, Unit> {
    public final PublicationsHubViewModel host;

    public LatestIssuesLoadedCallback(PublicationsHubViewModel host) {
        super(1);
        this.host = host;
    }

    @Override
    public Unit invoke(Object state) {
        host.reloadHub();
        return Unit.INSTANCE;
    }
}
