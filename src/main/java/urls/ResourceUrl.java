package urls;

import com.evsanor.pressreader.android.core.net.ServiceEndpoints;

/**
 * Hosts the app reaches besides the account's service root. Each lives on the host of the current
 * server (see ServiceEndpoints) under its own path.
 */
public enum ResourceUrl {
    BOOK_SERVICES("books/");

    private final String path;

    ResourceUrl(String path) {
        this.path = path;
    }

    /**
     * The absolute URL, ending in '/'; null while no server is configured.
     */
    public String getUrl() {
        try {
            return ServiceEndpoints.origin(ServiceEndpoints.getServerRoot()) + path;
        } catch (IllegalStateException e) {
            return null;
        }
    }
}
