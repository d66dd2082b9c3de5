package app.handlers;

import io.reactivex.functions.Consumer;
import logging.Logger;

/** Error handler for subscriptions whose failures are only logged. */
public final class ErrorLogger implements Consumer<Throwable> {
    public static final ErrorLogger LOG_ERROR = new ErrorLogger();

    private ErrorLogger() {
    }

    @Override
    public void accept(Throwable error) {
        Logger.error("ErrorLogger", error);
    }
}
