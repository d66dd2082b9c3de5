/*
 * Holds one shared RxJava error consumer that hands any throwable to the logger under the "Rx"
 * tag.
 */
package helpers;

import io.reactivex.functions.Consumer;
import logging.Logger;

/**
 * Error consumers that only log.
 */
public final class Loggers {
    public static final Consumer<Throwable> errorLogger = throwable -> Logger.error("Rx", throwable);

    private Loggers() {
    }
}
