package app.events;

/**
 * Posted when a stored article changes; the publications hub reloads its sections on it. Carries no data: listeners only need to know that it happened.
 */
public final class ArticleChangedEvent {
}
