package app.events;

/**
 * Posted when the featured content of the current hotspot has been fetched. Carries no data: listeners only need to know that it happened.
 */
public final class FeaturedChangedEvent {
}
