package testing;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import app.di.AppComponent2;
import app.di2.ApplicationBootstrap;
import app.settings2.AppConfig;
import backend.BackendServer;
import server.ServerConfig;

/**
 * Test helper: the app process as a relaunch against the backend replacement. Robolectric has already run
 * App.onCreate without a server setting; this writes the app's own debug preferences (debug_mode,
 * debug_mode.server_mode), drops the process singletons and runs App.onCreate again.
 */
public final class AppUnderTest {
    private AppUnderTest() {
    }

    public static BackendServer start() throws Exception {
        BackendServer server = BackendServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(AppConfig.sharedName, 0).edit()
                .putBoolean("debug_mode", true)
                .putString("debug_mode.server_mode", server.getServiceUrl())
                .commit();
        ApplicationBootstrap.instance = null;
        AppComponent2.instance = null;
        ServerConfig.instance = null;
        app.onCreate();
        return server;
    }
}
