package collections;

/**
 * The event that the reader's collections changed; on it the publications hub reloads its sections
 * (app.search.CollectionsObserver). Carries no data.
 */
public final class CollectionsUpdate {
}
