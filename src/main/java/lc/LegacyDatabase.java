package lc;

/**
 * Type of app.di.MultiProviderFactory's kind-1 product (a provided database, checked for null). No
 * graph in the app asks for that kind and nothing calls a member of it, so it declares none.
 */
public final class LegacyDatabase {
    private LegacyDatabase() {
    }
}
