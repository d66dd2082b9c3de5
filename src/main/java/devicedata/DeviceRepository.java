package devicedata;

import android.content.Context;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.DeviceListResponse;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.di.AppComponent2;
import app.service.ServiceRepository;

import dom.XmlNode;

/**
 * The devices authorized on an account: the get-devices list of the current service and the
 * remove-device command, which ends the removed device's sign-in. The two flags are the caching
 * and retry settings of the commands it sends.
 */
public class DeviceRepository {
    public final Context context;
    public final boolean cacheable;
    public final boolean retryable;
    public final ServiceRepository serviceManager;

    public DeviceRepository(Context context, boolean cacheable, boolean retryable) {
        this.context = context;
        this.cacheable = cacheable;
        this.retryable = retryable;
        this.serviceManager = AppComponent2.getInstance().getServiceManager();
    }

    /**
     * The signed-in service of the given user name; without a name, or when no service has it,
     * the current service.
     */
    public Service findService(String username) {
        if (username != null) {
            for (Service service : serviceManager.services.values()) {
                if (username.equals(service.username)) {
                    return service;
                }
            }
        }
        return serviceManager.getCurrentService();
    }

    /**
     * The devices of the current service's account, in the order of the reply. Times are epoch
     * seconds.
     */
    public List<AccountDevice> getDevices() throws IOException, ResponseException {
        DeviceListResponse request = new DeviceListResponse("get-devices", cacheable, retryable);
        XmlNode reply = request.execute(serviceManager.getCurrentService());
        List<AccountDevice> devices = new ArrayList<>();
        for (XmlNode node : reply.getChild("devices").children) {
            if (!"device".equals(node.name)) {
                continue;
            }
            devices.add(new AccountDevice(text(node, "activation-number"), text(node, "client-number"),
                    text(node, "client-name"), seconds(node, "last-active-at"), seconds(node, "created-at")));
        }
        return devices;
    }

    /**
     * Deauthorizes one device of the account of username (or of the current service): the server
     * matches the activation number, or the client number when there is none.
     */
    public void removeDevice(String activationNumber, String clientNumber, String username)
            throws IOException, ResponseException {
        DeviceListResponse request = new DeviceListResponse("remove-device", false, retryable);
        StringBuilder body = new StringBuilder();
        if (activationNumber != null && activationNumber.length() > 0) {
            body.append("<activation-number>").append(DeviceListResponse.escape(activationNumber)).append("</activation-number>");
        }
        if (clientNumber != null && clientNumber.length() > 0) {
            body.append("<client-number>").append(DeviceListResponse.escape(clientNumber)).append("</client-number>");
        }
        request.body = body.toString();
        request.execute(findService(username));
    }

    private static String text(XmlNode node, String name) {
        String value = node.getAttribute(name);
        return value != null ? value : "";
    }

    private static long seconds(XmlNode node, String name) {
        try {
            return Long.parseLong(text(node, name));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
