/*
 * Supplies a new StartupViewModel on every get call, while SingletonHolder keeps one shared
 * provider.
 */
package app.main;

public final class AppStateProvider implements javax.inject.Provider {

    @Override
    public Object get() {
        return new StartupViewModel();
    }

    public static final class SingletonHolder {
        public static final AppStateProvider instance = new AppStateProvider();
    }

}
