/*
 * On each storage-state callback, re-reads network connectivity and pushes it to the
 * DownloadService. Both callback arguments are ignored, so only the current connectivity check
 * counts.
 */
package app.download;

import app.service.NetworkUtils;
import app.service.StorageUtils;

import com.evsanor.pressreader.android.core.downloading.DownloadService;

public final class NetworkStateListener implements StorageUtils.StorageStateListener {
    public final DownloadService service;

    public NetworkStateListener(DownloadService downloadService) {
        this.service = downloadService;
    }

    @Override
    public final void onChanged(boolean connected, boolean changed) {
        this.service.updateNetworkState(NetworkUtils.isNetworkConnected());
    }
}
