package app.installations;

import com.google.firebase.installations.local.PersistedInstallationEntry;
import com.google.firebase.installations.local.PersistedInstallation;
import com.google.android.gms.tasks.TaskCompletionSource;

public class StatusHandler implements ResultHandler {
    public final TaskCompletionSource<String> idTaskSource;

    public StatusHandler(TaskCompletionSource<String> idTaskSource) {
        this.idTaskSource = idTaskSource;
    }

    @Override
    public boolean handleResult(PersistedInstallationEntry entry) {
        if (entry.getRegistrationStatus() != PersistedInstallation.RegistrationStatus.UNREGISTERED && !entry.isRegistered() && !entry.isErrored()) {
            return false;
        }
        this.idTaskSource.trySetResult(entry.getFirebaseInstallationId());
        return true;
    }

    @Override
    public boolean handleException(Exception exc) {
        return false;
    }
}
