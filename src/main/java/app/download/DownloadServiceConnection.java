/*
 * Links a DownloadServiceClient to the bound service. On connect it wraps the binder in a
 * Messenger and sends a what 1 message carrying the client's replyMessenger. On disconnect it
 * clears the messenger, so later start requests rebind or retry and cancels are dropped.
 */
package app.download;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class DownloadServiceConnection implements ServiceConnection {
    public final DownloadServiceClient client;

    public DownloadServiceConnection(DownloadServiceClient client) {
        this.client = client;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        client.messenger = new Messenger(service);

        try {
            // Register this client's reply messenger with the service
            Message msg = Message.obtain(null, 1);
            // replyTo tells the service where to send what 5 progress messages for this client.
            msg.replyTo = client.replyMessenger;
            client.messenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.messenger = null;
    }
}
