package articledetails;

import app.events.ServicePair;
import io.reactivex.functions.Predicate;

/**
 * Lets through the account changes that can change what of an article may be read: a new account
 * that is not the one it replaces.
 */
public enum ArticleReadableFilter implements Predicate<ServicePair> {
    INSTANCE;

    @Override
    public boolean test(ServicePair pair) {
        return pair.first != null && (pair.second == null || pair.first.serviceId != pair.second.serviceId);
    }
}
