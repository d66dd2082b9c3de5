package app.search;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * What the publications hub does on each of its events and finished loads: rebuilds its sections. The event or the
 * load's end state carries nothing it reads; the named subclasses are the forms the view model hands on.
 */
public class HubReload extends Lambda<Unit> implements Function1<Object, Unit>, Consumer<Object>, Action {
    public final PublicationsHubViewModel host;

    public HubReload(PublicationsHubViewModel host) {
        super(1);
        this.host = host;
    }

    @Override
    public Unit invoke(Object state) {
        host.reloadHub();
        return Unit.INSTANCE;
    }

    @Override
    public void accept(Object event) {
        host.reloadHub();
    }

    @Override
    public void run() {
        host.reloadHub();
    }
}
