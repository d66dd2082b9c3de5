/*
 * Routes download progress for one library issue to a listener. start registers the listener under
 * the issue's id in the observer, attaches the observer to the client and binds the download
 * service. stop empties the observer and detaches it, and unbinds only when the client is bound.
 */
package groups;

import android.content.Context;

import app.download.DownloadServiceClient;
import issue.open.DownloadProgressTracker;
import issue.open.MyLibraryGroupItem;
import listeners.LibraryGroupListener;

/**
 * Follows the download of the issue a screen shows: while started, the download service's
 * progress messages for that issue reach the screen's LibraryGroupListener.
 */
public final class ValueSequence {
    private final Context context;
    private final DownloadServiceClient client;
    private final DownloadProgressTracker.ProgressObserver observer = new DownloadProgressTracker.ProgressObserver();

    public ValueSequence(Context context) {
        this.context = context;
        this.client = new DownloadServiceClient(context);
    }

    public void start(MyLibraryGroupItem groupItem, LibraryGroupListener listener) {
        if (groupItem != null && groupItem.libraryItem != null) {
            // The id is narrowed to int as the key; without a group or library item the service is
            // still bound, but nothing is registered.
            observer.entries.put((int) groupItem.libraryItem.id, new DownloadProgressTracker.ProgressObserver.Entry(listener));
        }
        client.listener = observer;
        client.bindService();
    }

    public void stop() {
        observer.entries.clear();
        client.listener = null;
        if (client.bound) {
            // Clearing the flag first keeps a second stop from unbinding again.
            client.bound = false;
            context.unbindService(client.connection);
        }
    }
}
