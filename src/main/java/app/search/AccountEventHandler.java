package app.search;

import io.reactivex.functions.Consumer;

/** Rebuilds the publications hub's sections on a change of the signed-in accounts; the event carries nothing it reads. */
public final class AccountEventHandler<T> implements Consumer<Object> {
    public final PublicationsHubViewModel host;

    public AccountEventHandler(PublicationsHubViewModel host) {
        this.host = host;
    }

    @Override
    public void accept(Object event) {
        host.reloadHub();
    }
}
