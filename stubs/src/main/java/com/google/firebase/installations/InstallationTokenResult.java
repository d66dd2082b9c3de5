// Stand-in for Firebase Installations (com.google.firebase:firebase-installations): an auth token of this installation with its lifetime.
package com.google.firebase.installations;

import androidx.annotation.NonNull;

public abstract class InstallationTokenResult {
    @NonNull
    public abstract String getToken();

    /** Milliseconds since the epoch. */
    public abstract long getTokenExpirationTimestamp();

    /** Milliseconds since the epoch. */
    public abstract long getTokenCreationTimestamp();
}
