package app.api;

import app.service.ExpiringCache;

/**
 * Holds the process-wide pool of fetched JSON replies (HomeFeedRequests keeps a home-feed reply there
 * for 15 minutes, keyed by request and service). The pool keeps the most recent entries only.
 */
public final class ObjectPoolHolder {
    /** How many replies the pool keeps before the least recently used one goes. */
    public static final int MAX_ENTRIES = 32;

    public static final ExpiringCache<Object> pool = new ExpiringCache<>(MAX_ENTRIES);

    private ObjectPoolHolder() {
    }
}
