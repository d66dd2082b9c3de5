package app.events;

/**
 * Posted when a catalog-related setting changes; the publications hub reloads on it. Carries no data: listeners only need to know that it happened.
 */
public final class SettingsEvent {
}
