package app.callback;

import app.bundles.ServiceStatus;

/**
 * Told the end of a purchase request: the server's status on success (error null), or the error with a null status.
 */
public interface ResultCallback {
    void onResult(ServiceStatus status, Throwable error);
}
