package common;

import app.service.NetworkUtils;

/** Whether the app can reach the network now (offline also when the user switched it offline). */
public class NetworkStatus {

    public boolean isOffline() {
        return NetworkUtils.offline || !NetworkUtils.isNetworkConnected();
    }
}
