package api;

import com.evsanor.pressreader.android.core.Service;

import app.response.DqError;
import app.response.DqRequest;
import app.response.DqResponse;
import app.response.DqSuccess;
import app.settings2.DeviceIdProvider;
import dom.XmlNode;
import io.reactivex.Single;
import server.ServiceCall;

/**
 * The account's XML commands (get-account-info; BillingInfoFragment sends update-credit-card
 * through {@code client} with the device facts of {@code generalInfo}).
 */
public class ProfileApi {
    public static final Companion companion = new Companion();

    public final ServiceCall client;
    public final DeviceIdProvider generalInfo;

    public ProfileApi(ServiceCall client, DeviceIdProvider generalInfo) {
        this.client = client;
        this.generalInfo = generalInfo;
    }

    /** The reply of get-account-info for the account (its root element); fails with the server's error. */
    public Single<XmlNode> getAccountInfo(Service service) {
        DqRequest request = new DqRequest(service.toSubscriptionInfo(), "get-account-info", "", false, false, 0);
        return client.execute(request).map(ProfileApi::replyOf);
    }

    static XmlNode replyOf(DqResponse response) throws Exception {
        if (response.response instanceof DqError) {
            throw ((DqError) response.response).exception;
        }
        return ((DqSuccess) response.response).xml;
    }

    public static final class Companion {
        /** {@code <name>value</name>}; the value is used as given (callers encode it). */
        public static String xmlElement(Companion companion, String name, String value) {
            return "<" + name + ">" + value + "</" + name + ">";
        }
    }
}
