/*
 * Sends an event by opening an HttpURLConnection to the expanded pattern, used as a URL, with the
 * default GET method. A process-wide CookieManager stores cookies from 2xx responses and attaches
 * them to later requests for the same scheme and host, so all HttpTracker instances share one
 * cookie store.
 */
package app.analytics4;

import android.text.TextUtils;

import java.io.IOException;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;

public final class HttpTracker implements ConfigProvider {

    /**
     * Static, so every tracker and every profile reads and writes the same cookies.
     */
    public static CookieManager cookies = new CookieManager();

    public static void sendRequest(String uri) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(uri).openConnection();
            URI target = toUri(connection.getURL());
            // Stored cookies matching the request URI are attached, joined with ';'.
            if (target != null && !cookies.getCookieStore().get(target).isEmpty()) {
                connection.setRequestProperty("Cookie", TextUtils.join(";",  cookies.getCookieStore().get(target)));
            }
            connection.connect();
            // Cookies are stored only from 2xx responses; other status codes are read and then
            // ignored.
            if (connection.getResponseCode() >= 200 && connection.getResponseCode() < 300) {
                List cookiesHeader = connection.getHeaderFields().get("Set-Cookie");

                if (cookiesHeader != null && target != null) {
                    for (String cookie : (List<String>)cookiesHeader) {
                        // Only the first cookie parsed from each header is kept, and it is stored
                        // with the request URI.
                        cookies.getCookieStore().add(target, (HttpCookie.parse(cookie).get(0)));
                    }
                }
            }
        } catch (IOException e) {
            // I/O errors are printed and not rethrown, so send returns normally even when the
            // request fails.
            e.printStackTrace();
        } finally {
            if (connection != null) {
                // Runs in every case, including after an error, so the connection is always
                // released.
                connection.disconnect();
            }
        }
    }

    /**
     * Keeps only the scheme and host and drops the port, path and query, so cookies are shared by
     * every path on that host. Returns null when the URI cannot be built, and cookies are then
     * neither sent nor stored.
     */
    private static URI toUri(URL url) {
        try {
            return new URI(url.getProtocol(), url.getHost(), null, null);
        } catch (URISyntaxException e) {
            return null;
        }
    }

    public HttpTracker(AnalyticProfile profile) {
    }

    @Override
    public void send(String eventData) {
        sendRequest(eventData);
    }
}
