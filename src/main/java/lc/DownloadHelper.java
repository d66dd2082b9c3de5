package lc;

import logging.Logger;

/**
 * Receives the errors that the app catches but cannot show (failed deferred actions, errors
 * from bus consumers, dialogs built in a bad state) and records them as non-fatal.
 */
public final class DownloadHelper {

    private static final String TAG = "DownloadHelper";

    /**
     * A caught error from a running action.
     */
    public void handle(Throwable error) {
        report(error);
    }

    /**
     * Records a non-fatal error in the log.
     */
    public void report(Throwable error) {
        Logger.error(TAG, error);
    }
}
