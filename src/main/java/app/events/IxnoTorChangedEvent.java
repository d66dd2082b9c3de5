package app.events;

/**
 * Posted when the stored auto-delivery setting changes its value. Carries no data: listeners read the new value from the settings.
 */
public final class IxnoTorChangedEvent {
}
