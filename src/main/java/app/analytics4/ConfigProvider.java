package app.analytics4;

/**
 * Sends the events of an analytic profile; each event is the profile's pattern with the event
 * parameters filled in.
 */
public interface ConfigProvider {
    void send(String eventData);
}
