package app.events;

/**
 * Posted when the recently read list changes; the publications hub reloads on it. Carries no data: listeners only need to know that it happened.
 */
public final class RecentlyReadEvent {
}
