package common;

/**
 * Posted on the app event bus when the catalog loading state changes; the hub re-posts its
 * loading state when it sees one.
 */
public final class LoadingEvent {
}
