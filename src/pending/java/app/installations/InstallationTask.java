/*
 * Runnable for Firebase Installations background work: kind 0 delegates to
 * doRegistrationOrRefresh, and any other kind runs registration or refresh steps inline. Those
 * steps read the persisted entry, register it or refresh its token with the server, write the
 * result back, notify ID listeners, cache the ID and report the final state or error. Reads and
 * writes of the persisted entry happen under the shared lockGenerateFid monitor; listener and
 * cache updates happen under the FirebaseInstallations instance's own monitor.
 */
package app.installations;

import androidx.appcompat.widget.m_2;

import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.FirebaseInstallationsException;

import java.io.IOException;

import fid.IdChangeListener;
import persistence.InstallationEntry;
import persistence.InstallationEntryValue;
import persistence.InstallationStore;

public final class InstallationTask implements Runnable {

    public final int kind;

    public final FirebaseInstallations firebaseInstallations;

    /**
     * When true, a token is fetched even if the stored one has not expired.
     */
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
                InstallationEntry entry;
                // checkNotDeleted runs before the entry is read, so work for a deleted app stops
                // here.
                synchronized (lock) {
                    FirebaseApp app = target.firebaseApp;
                    app.checkNotDeleted();
                    m_2 fileLock = m_2.i(app.applicationContext, "generatefid.lock");
                    try {
                        entry = target.persistedInstallation.readEntry();
                    } finally {
                        if (fileLock != null) {
                            fileLock.w();
                        }
                    }
                }
                InstallationEntry updated;
                try {
                    // An errored or UNREGISTERED entry goes to registration; any other status only
                    // needs a token refresh.
                    if (!entry.isErrored() && ((InstallationEntryValue) entry).status != InstallationStore.Status.UNREGISTERED) {
                        // Without a forced refresh a still valid token needs no network call
                        if (!force && !target.utils.isTokenExpired(entry)) {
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
                // The server calls above run between the two locked sections, so the lock is not
                // held during them; this write stores whatever the server step returned, errored
                // entries included.
                synchronized (lock) {
                    FirebaseApp app = target.firebaseApp;
                    app.checkNotDeleted();
                    m_2 fileLock = m_2.i(app.applicationContext, "generatefid.lock");
                    try {
                        target.persistedInstallation.writeEntry(updated);
                    } finally {
                        if (fileLock != null) {
                            fileLock.w();
                        }
                    }
                }
                synchronized (target) {
                    // Listeners hear only an actual change: if the ID read before the server step
                    // equals the ID after it, nothing is sent.
                    if (target.fidListeners.size() != 0 && !((InstallationEntryValue) entry).installationId.equals(((InstallationEntryValue) updated).installationId)) {
                        for (IdChangeListener listener : target.fidListeners) {
                            listener.onIdChanged(((InstallationEntryValue) updated).installationId);
                        }
                    }
                }
                // Only a registered result updates cachedFid; other results leave the previous
                // cached value.
                if (updated.isRegistered()) {
                    String id = ((InstallationEntryValue) updated).installationId;
                    synchronized (target) {
                        target.cachedFid = id;
                    }
                }
                // Exactly one outcome is reported: BAD_CONFIG for an errored entry, an IOException
                // asking for a retry when the ID is no longer generated, and otherwise the new
                // state.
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
