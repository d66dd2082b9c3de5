package yb;

import devicedata.DeviceRepository;

/**
 * Connects the signed-in service a server reply names (by user name) to a server address: that
 * service gets serviceUrl and is made active (app.newspaper.DispatchFunction kind 1).
 */
public final class ServiceConnector {
    public final DeviceRepository serviceManager;
    public final String serviceUrl;

    public ServiceConnector(DeviceRepository serviceManager, String serviceUrl) {
        this.serviceManager = serviceManager;
        this.serviceUrl = serviceUrl;
    }
}
