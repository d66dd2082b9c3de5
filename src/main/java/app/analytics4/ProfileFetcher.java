/*
 * Runs an ApiRequest for the given path on the given service and returns its raw, unmapped Single.
 */
package app.analytics4;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import io.reactivex.Single;

public final class ProfileFetcher {

    public static Single fetch(Service service, String optionId) {
        return new ApiRequest(service, optionId).execute();
    }
}
