/*
 * A broadcast receiver that, for any intent it receives, rechecks the external storage state and
 * notifies the StorageUtils listeners.
 */
package app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StorageReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(final Context context, final Intent intent) {
        StorageUtils.onStorageStateChanged();
    }
}
