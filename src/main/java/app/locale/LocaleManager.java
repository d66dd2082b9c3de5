package app.locale;

import java.util.HashSet;
import java.util.Set;

/**
 * The server's default content languages (language part only, e.g. "en" of "en-US"), replaced as
 * a whole by each DefaultLocales reply (ActionConsumer.defaultLocalesHandler).
 */
public final class LocaleManager {
    public static Set<String> defaultLocales = new HashSet<>();

    private LocaleManager() {
    }
}
