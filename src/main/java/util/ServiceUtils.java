package util;

import com.evsanor.pressreader.android.core.Service;

/**
 * Keys of an account's content. The titles of a service are counted under the key its account is
 * kept under (the service name, as ServiceRepository stores services).
 */
public final class ServiceUtils {
    private ServiceUtils() {
    }

    /** The key the service's titles are counted under (AppComponent2.getIssueCounter()). */
    public static String buildCidKey(Service service) {
        return service.getName();
    }
}
