package app.installations;

import com.google.firebase.installations.CrossProcessLock;

import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.FirebaseInstallationsException;

import java.io.IOException;

import com.google.firebase.installations.internal.FidListener;
import com.google.firebase.installations.local.PersistedInstallationEntry;
import com.google.firebase.installations.local.PersistedInstallationEntry;
import com.google.firebase.installations.local.PersistedInstallation;

public final class InstallationTask implements Runnable {

    public final int kind;

    public final FirebaseInstallations firebaseInstallations;

    public final boolean forceRefresh;

    public InstallationTask(FirebaseInstallations firebaseInstallations, boolean forceRefresh, int kind) {
        this.kind = kind;
        this.firebaseInstallations = firebaseInstallations;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.firebaseInstallations.doRegistrationOrRefresh(this.forceRefresh);
                return;
            default: {
                FirebaseInstallations target = this.firebaseInstallations;
                boolean force = this.forceRefresh;
                Object lock = FirebaseInstallations.lockGenerateFid;
                PersistedInstallationEntry entry;
                synchronized (lock) {
                    FirebaseApp app = target.firebaseApp;
                    app.checkNotDeleted();
                    CrossProcessLock fileLock = CrossProcessLock.acquire(app.applicationContext, "generatefid.lock");
                    try {
                        entry = target.persistedInstallation.readPersistedInstallationEntryValue();
                    } finally {
                        if (fileLock != null) {
                            fileLock.releaseAndClose();
                        }
                    }
                }
                PersistedInstallationEntry updated;
                try {
                    if (!entry.isErrored() && entry.getRegistrationStatus() != PersistedInstallation.RegistrationStatus.UNREGISTERED) {
                        // Without a forced refresh a still valid token needs no network call
                        if (!force && !target.utils.isAuthTokenExpired(entry)) {
                            return;
                        }
                        updated = target.fetchAuthTokenFromServer(entry);
                    } else {
                        updated = target.registerFidWithServer(entry);
                    }
                } catch (FirebaseInstallationsException e) {
                    target.triggerOnException(e);
                    return;
                }
                synchronized (lock) {
                    FirebaseApp app = target.firebaseApp;
                    app.checkNotDeleted();
                    CrossProcessLock fileLock = CrossProcessLock.acquire(app.applicationContext, "generatefid.lock");
                    try {
                        target.persistedInstallation.insertOrUpdatePersistedInstallationEntry(updated);
                    } finally {
                        if (fileLock != null) {
                            fileLock.releaseAndClose();
                        }
                    }
                }
                synchronized (target) {
                    if (target.fidListeners.size() != 0 && !entry.getFirebaseInstallationId().equals(updated.getFirebaseInstallationId())) {
                        for (FidListener listener : target.fidListeners) {
                            listener.onFidChanged(updated.getFirebaseInstallationId());
                        }
                    }
                }
                if (updated.isRegistered()) {
                    String id = updated.getFirebaseInstallationId();
                    synchronized (target) {
                        target.cachedFid = id;
                    }
                }
                if (updated.isErrored()) {
                    target.triggerOnException(new FirebaseInstallationsException(FirebaseInstallationsException.Status.BAD_CONFIG));
                } else if (updated.isNotGenerated()) {
                    target.triggerOnException(new IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request."));
                } else {
                    target.triggerOnStateReached(updated);
                }
                return;
            }
        }
    }
}
