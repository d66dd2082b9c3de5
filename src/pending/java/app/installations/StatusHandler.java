/*
 * Completes the installation ID source once an entry is UNREGISTERED, registered or errored, and
 * returns true; any other status returns false and leaves the source pending. handleException
 * always returns false.
 */
package app.installations;

import persistence.InstallationEntry;
import persistence.InstallationStore;
import tasks.CompletionSource;

public class StatusHandler implements ResultHandler {
    public final CompletionSource<String> idTaskSource;

    public StatusHandler(CompletionSource<String> idTaskSource) {
        this.idTaskSource = idTaskSource;
    }

    @Override
    public boolean handleResult(InstallationEntry entry) {
        if (entry.getStatus() != InstallationStore.Status.UNREGISTERED && !entry.isRegistered() && !entry.isErrored()) {
            return false;
        }
        this.idTaskSource.trySetResult(entry.getInstallationId());
        return true;
    }

    @Override
    public boolean handleException(Exception exc) {
        return false;
    }
}
