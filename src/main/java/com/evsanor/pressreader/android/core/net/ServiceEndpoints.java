package com.evsanor.pressreader.android.core.net;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Where the service root is. AppComponent2 fills serverPaths ("Productive" from
 * R.string.server_path, plus the test paths) and picks serverMode from the debug preferences.
 * The root of a request is the account's own URL when it has one, else the path of the current
 * server mode. A relative path is taken relative to the host of the "Productive" path; a server
 * mode that is itself an absolute URL is used as it is.
 */
public final class ServiceEndpoints {
    public static final HashMap<String, String> serverPaths = new HashMap<>();
    public static volatile String serverMode = "Productive";
    /**
     * Sent with every request (REST and XML); AppComponent2 sets the device type.
     */
    public static final Map<String, String> headers = new LinkedHashMap<>();
    public static volatile String deviceType;

    private ServiceEndpoints() {
    }

    /**
     * The service root, ending in '/', for an account URL (may be null or empty).
     *
     * @throws IllegalStateException when no absolute root can be formed from the settings
     */
    public static String getServiceRoot(String serviceUrl) {
        if (serviceUrl != null && !serviceUrl.trim().isEmpty() && isAbsolute(serviceUrl.trim())) {
            return withSlash(serviceUrl.trim());
        }
        return getServerRoot();
    }

    /**
     * The root of the current server mode, ending in '/'.
     */
    public static String getServerRoot() {
        return resolveRoot(serverMode, serverPaths);
    }

    /**
     * The root of a server mode given the paths of the modes, ending in '/'.
     */
    public static String resolveRoot(String mode, Map<String, String> paths) {
        String path = mode != null ? paths.get(mode) : null;
        if (path == null) {
            path = mode;
        }
        if (path != null && isAbsolute(path)) {
            return withSlash(path);
        }
        String productive = paths.get("Productive");
        if (productive == null || !isAbsolute(productive)) {
            throw new IllegalStateException("No absolute server URL for server mode " + mode + " (server_path=" + productive + ")");
        }
        if (path == null || path.isEmpty() || path.equals(productive)) {
            return withSlash(productive);
        }
        return withSlash(origin(productive) + (path.startsWith("/") ? path.substring(1) : path));
    }

    public static boolean isAbsolute(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    public static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * "http://host:port/" of an absolute URL.
     */
    public static String origin(String url) {
        int start = url.indexOf("://") + 3;
        int slash = url.indexOf('/', start);
        return slash < 0 ? url + "/" : url.substring(0, slash + 1);
    }
}
