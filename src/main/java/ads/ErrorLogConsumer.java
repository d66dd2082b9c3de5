/*
 * Error side of AdManager's config load: it logs the throwable under the manager's class name and
 * leaves the published ads unchanged.
 */
package ads;

import logging.Logger;

import io.reactivex.functions.Consumer;

public final class ErrorLogConsumer<T> implements Consumer {

    public final AdManager manager;

    public ErrorLogConsumer(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void accept(Object obj) {
        Logger.error(this.manager.getClass().getSimpleName(), (Throwable) obj);
    }
}
