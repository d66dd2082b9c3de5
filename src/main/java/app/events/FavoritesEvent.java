package app.events;

/**
 * Posted when a publication is followed or unfollowed; the publications hub reloads on it. Carries no data: listeners only need to know that it happened.
 */
public final class FavoritesEvent {
}
