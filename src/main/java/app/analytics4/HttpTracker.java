package app.analytics4;

import android.text.TextUtils;

import java.io.IOException;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Each expanded event pattern is used as the full URL of a request.
 */
public final class HttpTracker implements ConfigProvider {

    /**
     * Static, so cookies are shared by every tracker and profile in the process.
     */
    public static CookieManager cookies = new CookieManager();

    public static void sendRequest(String uri) {
        HttpURLConnection connection;
        try {
            connection = (HttpURLConnection) new URL(uri).openConnection();
            // Every stored cookie is attached whatever its domain, joined with ';'.
            if (!cookies.getCookieStore().getCookies().isEmpty()) {
                connection.setRequestProperty("Cookie", TextUtils.join(";",  cookies.getCookieStore().getCookies()));
            }
            connection.connect();
            // Cookies are only taken from 2xx responses.
            if (connection.getResponseCode() >= 200 && connection.getResponseCode() < 300) {
                List cookiesHeader = connection.getHeaderFields().get("Set-Cookie");

                if (cookiesHeader != null) {
                    for (String cookie : (List<String>)cookiesHeader) {
                        // Only the first cookie parsed from each header is kept, and it is stored
                        // without a URI.
                        cookies.getCookieStore().add(null, (HttpCookie.parse(cookie).get(0)));
                    }
                }
            }
        } catch (IOException e) {
            // I/O failures are only printed, and the event is dropped.
            e.printStackTrace();
        }
    }

    /**
     * The profile argument is not used.
     */
    public HttpTracker(AnalyticProfile profile) {
    }

    @Override
    public void send(String eventData) {
        sendRequest(eventData);
    }
}
