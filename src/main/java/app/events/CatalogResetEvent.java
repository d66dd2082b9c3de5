package app.events;

/**
 * Posted when the catalog is reset; the publications hub reloads its sections on it. Carries no data: listeners only need to know that it happened.
 */
public final class CatalogResetEvent {
}
