package app.events;

/**
 * Posted when the set of downloaded issues changes; the publications hub reloads on it. Carries no data: listeners only need to know that it happened.
 */
public final class DownloadsEvent {
}
