package app.analytics3;

import io.reactivex.functions.Consumer;

/**
 * Shared singleton error handler passed to the configuration subscription.
 */
public final class ConfigErrorLogger<T> implements Consumer<Throwable> {
    public static final ConfigErrorLogger INSTANCE = new ConfigErrorLogger();

    // Load failures are ignored; the previous configuration stays in use.
    public final void accept(Throwable th) {
    }
}
