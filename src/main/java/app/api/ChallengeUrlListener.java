package app.api;

import android.sax.EndTextElementListener;

import app.bundles.ServiceStatus;

/**
 * Keeps the text of the reply's challengeUrl element (the 3-D Secure page of a purchase) as the
 * status message; PendingStatusMapper passes it on as the 3DS URL.
 */
public final class ChallengeUrlListener implements EndTextElementListener {
    public final ServiceStatus target;

    public ChallengeUrlListener(ServiceStatus serviceStatus) {
        this.target = serviceStatus;
    }

    @Override
    public final void end(String str) {
        this.target.message = str;
    }
}
