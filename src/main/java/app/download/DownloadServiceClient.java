/*
 * Client side of a Messenger exchange with DownloadService. It sends start requests as what 3 and
 * cancel requests as what 4, with the item id in arg1, and receives what 5 progress messages on
 * replyMessenger. DownloadServiceConnection sets messenger once bound and registers
 * replyMessenger. Until then, requestDownload binds and retries one second later from a Timer
 * thread, while cancelDownload drops the request. Progress messages are matched to tracked view
 * entries by item id, and each match is posted to the main handler.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.evsanor.pressreader.android.core.downloading.DownloadService;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

import issue.open.DownloadProgressTracker;
import issue.open.MyLibraryGroupItem;
import issue.open.ProgressUpdateTask;

import java.util.Timer;
import java.util.TimerTask;

import app.messages.NewspaperHelper;

import listeners.LibraryGroupListener;

public class DownloadServiceClient implements DownloadClient {
    public final Context context;

    /**
     * Set by DownloadServiceConnection on connect and cleared on disconnect. Null means there is
     * no link to the service yet.
     */
    public Messenger messenger;
    /**
     * ProgressHandler uses Handler's no-argument constructor, so it binds to the Looper of the
     * thread constructing this client, and that thread must have one.
     */
    public final Messenger replyMessenger = new Messenger(new ProgressHandler());

    public final ServiceConnection connection = new DownloadServiceConnection(this);

    /**
     * This is volatile because a retry reads it from a Timer thread. It holds bindService's result
     * and is never reset on disconnect.
     */
    public volatile boolean bound;
    /**
     * ProgressHandler casts this to DownloadProgressTracker.ProgressObserver, so any value
     * assigned must be of that type.
     */
    public ProgressCallback listener;

    public DownloadServiceClient(Context context) {
        this.context = context;
    }

    @Override
    public void requestDownload(long itemId) {
        Messenger messenger = this.messenger;
        if (null == messenger) {
            // Not connected yet: bind and retry in a second
            bindService();
            // Each attempt makes a fresh one-shot Timer. The retry repeats once a second for as
            // long as messenger stays null.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Cancelling the timer lets its thread end after this single run.
                    timer.cancel();
                    requestDownload(itemId);
                }
            }, 1000);
            return;
        }

        try {
            // The id is narrowed to int, matching how progress ids come back in arg1.
            messenger.send(Message.obtain(null, 3, (int)itemId, 0));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancelDownload(long itemId) {
        Messenger messenger = this.messenger;
        // A cancel before connecting is dropped, with no bind or retry.
        if (null == messenger)
            return;

        try {
            messenger.send(Message.obtain(null, 4, (int)itemId, 0));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public final void bindService() {
        // A previous successful bind skips binding again. If bindService returns false, bound
        // stays false and the next call tries again.
        if (!bound) {
            bound = context.bindService(new Intent(context, DownloadService.class), connection,
                    Context.BIND_AUTO_CREATE);
        }
    }

    public class ProgressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 5:
                ProgressCallback callback = listener;
                if (callback != null) {
                    // arg1 is widened back to long and compared with item.id, so only ids that fit
                    // in an int can match.
                    long id = msg.arg1;
                    DownloadProgressTracker.ProgressObserver observer =
                            (DownloadProgressTracker.ProgressObserver)callback;
                    // Post an update for every visible entry showing this item
                    for (int i = 0; i < observer.entries.size(); i++) {
                        DownloadProgressTracker.ProgressObserver.Entry entry = observer.entries.valueAt(i);
                        // An entry whose view is gone, or whose view shows another item, is
                        // skipped.
                        LibraryGroupListener view = entry.viewRef.get();
                        MyLibraryGroupItem groupItem;
                        if (view != null) {
                            groupItem = view.getMyLibraryGroupItem();
                        } else {
                            groupItem = null;
                        }
                        LibraryItem item;
                        if (groupItem != null && (item = groupItem.libraryItem) != null && item.id == id) {
                            // The update runs later on the main thread rather than inside this
                            // handler.
                            NewspaperHelper.getMainHandler().post(new ProgressUpdateTask(entry, id));
                        }
                    }
                }
                break;
            default:
                super.handleMessage(msg);
                break;
            }
        }
    }

    /**
     * Marker type with no methods, used only as the declared type of listener.
     */
    public interface ProgressCallback {
    }
}
