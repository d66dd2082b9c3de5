package tormeren;

import io.piano.android.id.PianoIdClient;

/* Holds the initialized Piano ID client. */
public final class TormeRenHolder {
    /**
     * This must be set before TormeRenLoginContract or TormeRenBaseActivity is created, or they
     * throw.
     */
    public static PianoIdClient client;
}
