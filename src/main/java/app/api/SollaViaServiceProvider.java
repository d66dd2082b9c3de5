package app.api;

import com.evsanor.pressreader.android.core.net.SollaViaService;

/**
 * Provides the 3-D Secure confirmation service the SollaVia checkout view model is built with.
 */
public final class SollaViaServiceProvider implements javax.inject.Provider<SollaViaService> {
    @Override
    public SollaViaService get() {
        // Each call returns a new service.
        return new SollaViaService();
    }

    /**
     * The JVM creates the instance once, on the holder class's first use.
     */
    public static final class InstanceHolder {
        public static final SollaViaServiceProvider instance = new SollaViaServiceProvider();
    }
}
