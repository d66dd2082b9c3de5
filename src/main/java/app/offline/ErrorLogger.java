/*
 * Prints each received Throwable's stack trace; the repository argument is unused.
 */
package app.offline;

import io.reactivex.functions.Consumer;

public class ErrorLogger implements Consumer {
    public ErrorLogger(OfflineActionRepository offlineActionRepository) {
    }

    @Override
    public void accept(Object o) throws Exception {
        ((Throwable) o).printStackTrace();
    }
}
