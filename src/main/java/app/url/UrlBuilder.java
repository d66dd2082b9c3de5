package app.url;

import android.net.Uri;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceEndpoints;

/**
 * URLs of REST calls that carry the account's token in the query instead of a header (for
 * requests the app sends over its own connection).
 */
public final class UrlBuilder {

    private UrlBuilder() {
    }

    /**
     * "&lt;service root&gt;&lt;path&gt;?accessToken=&lt;token&gt;"; the root is the service's own URL when it has
     * one, else the root of the current server. Null when no root can be formed; an empty token
     * leaves the parameter out.
     */
    public static String buildUrl(Service service, String token, String path) {
        String root;
        try {
            root = ServiceEndpoints.getServiceRoot(service != null ? service.getUrl() : null);
        } catch (IllegalStateException e) {
            return null;
        }
        String relative = path == null ? "" : (path.startsWith("/") ? path.substring(1) : path);
        Uri.Builder builder = Uri.parse(root + relative).buildUpon();
        if (!TextUtils.isEmpty(token)) {
            builder.appendQueryParameter("accessToken", token);
        }
        return builder.build().toString();
    }
}
