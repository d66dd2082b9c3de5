package app.text.links;

import com.evsanor.pressreader.android.core.Service;

/**
 * Checks behind the article card's links that need an account.
 */
public final class LinkHelper {

    private LinkHelper() {
    }

    /** True when the service has a signed-in registered user (an anonymous device account is not logged in). */
    public static boolean isLoggedIn(Service service) {
        return service != null && service.isRegisteredUser();
    }
}
