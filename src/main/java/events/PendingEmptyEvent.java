package events;

/**
 * Posted on the event bus when no offline action is left waiting to be sent.
 */
public final class PendingEmptyEvent {
}
