package app.newspaper;

import java.util.concurrent.atomic.AtomicBoolean;

public final class StartupFlags {

    /**
     * AtomicBoolean makes check-and-set operations atomic across threads.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    /** Set by tests that run the app against their own request executor; off in the app. */
    public static final AtomicBoolean useTestClient = new AtomicBoolean(false);
}
