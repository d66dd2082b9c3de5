package links;

import com.evsanor.pressreader.android.core.Service;

/** Whether an account can keep links to sets of articles (a signed-in user's account). */
public final class LinkUtils {

    private LinkUtils() {
    }

    public static boolean isLinkable(Service service) {
        return service != null && service.isRegisteredUser();
    }
}
