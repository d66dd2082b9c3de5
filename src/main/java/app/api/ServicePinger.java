/*
 * Decides whether a service can be reached by sending a "ping" request with cache and retry turned
 * off. isReachable returns false at once when there is no network connection. It returns true
 * without pinging when pingEnabled is set, and otherwise tries a short attempt and then a longer
 * one. Any answer from the server, even one raised as ResponseException, counts as reachable.
 */
package app.api;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.DeviceListResponse;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import app.service.NetworkUtils;

import app.settings2.AppConfig;

public class ServicePinger {
	public final boolean pingEnabled;

	public ServicePinger(AppConfig config) {
		this.pingEnabled = config.getAppMode().isOfflineMode();
	}

	public boolean isReachable(Service service, int timeout) {
		if (!NetworkUtils.isNetworkConnected()) {
			return false;
		}

		// An offline service gets at least 1000 ms on the first attempt and 5000 ms on the second.
		// Any other service gets timeout as given, then 30000 ms. Example: offline with timeout
		// 300 tries 1000, then 5000.
		int connectionTimeout = service != null && service.getOffline() ? Math.max(timeout, 1000) : timeout;
		int readTimeout = service != null && service.getOffline() ? 5000 : 30000;

		return pingEnabled
				|| pingService(service, connectionTimeout)
				|| pingService(service, readTimeout);
	}

	public final boolean pingService(Service service, int timeout) {
		DeviceListResponse request = new DeviceListResponse("ping", false, false);
		request.useCache = false;
		request.useRetry = false;
		try {
			// The same value is used for both the connection and read timeouts.
			request.execute(service, null, timeout, timeout);
			return true;
		} catch (ResponseException e) {
			// the server answered, so it is reachable
			e.printStackTrace();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
