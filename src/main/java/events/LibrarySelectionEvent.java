package events;

/**
 * Posted on the event bus when a long press on a My Library item starts selecting items.
 */
public final class LibrarySelectionEvent {
}
