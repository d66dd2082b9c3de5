/*
 * On every broadcast it receives, rechecks connectivity through NetworkUtils and pushes the result
 * to the shared connectivityChanges subject.
 */
package app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkUtils.connectivityChanges.onNext(NetworkUtils.isNetworkConnected());
    }

}
