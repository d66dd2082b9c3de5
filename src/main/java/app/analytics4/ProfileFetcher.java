package app.analytics4;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceRequest;

import ll.RxSingle;

public final class ProfileFetcher {

    /**
     * Returns the request result with no mapping applied.
     */
    public static RxSingle fetch(Service service, String optionId) {
        return new ServiceRequest(service, optionId).execute();
    }
}
