package pe;

/**
 * The client description the XML command client sends with its requests (app.di.AppProviderFactory
 * builds it from the DeviceIdProvider; the view-model graph's {@code settingsHelper}, handed to
 * server.RequestHelper as its clientInfo).
 */
public final class ClientInfo {
    /** The id sent as the device's id (the legacy id or deviceId, as the configuration says). */
    public final String primaryId;
    public final String deviceId;
    public final String deviceName;
    public final String deviceModel;
    public final String osVersion;
    public final String appVersion;
    public final String appBuild;
    public final String platform;
    public final String deviceType;

    public ClientInfo(String primaryId, String deviceId, String deviceName, String deviceModel, String osVersion,
            String appVersion, String appBuild, String platform, String deviceType) {
        this.primaryId = primaryId;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.deviceModel = deviceModel;
        this.osVersion = osVersion;
        this.appVersion = appVersion;
        this.appBuild = appBuild;
        this.platform = platform;
        this.deviceType = deviceType;
    }
}
