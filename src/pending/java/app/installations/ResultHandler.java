package app.installations;

import com.google.firebase.installations.local.PersistedInstallationEntry;

public interface ResultHandler {
    boolean handleException(Exception exc);

    boolean handleResult(PersistedInstallationEntry entry);
}
