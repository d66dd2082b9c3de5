package app.events;

/**
 * Posted when a service (account) is added, removed or updated; the publications hub reloads on it. Carries no data: listeners only need to know that it happened.
 */
public final class ServiceEvent {
}
