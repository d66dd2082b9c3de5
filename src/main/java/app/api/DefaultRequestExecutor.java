package app.api;

/**
 * The request executor server.RequestHelper is given when no test client is asked for
 * (app.di.RequestHelperFactory kind 0). RequestHelper keeps it as its executor; requests go out
 * through core.net.HttpTransport.
 */
public final class DefaultRequestExecutor {
}
