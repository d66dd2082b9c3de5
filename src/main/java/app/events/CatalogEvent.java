package app.events;

/**
 * Posted when the catalog of a service has been loaded or updated; the publications hub reloads on it. Carries no data: listeners only need to know that it happened.
 */
public final class CatalogEvent {
}
