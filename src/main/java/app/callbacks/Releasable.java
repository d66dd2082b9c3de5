package app.callbacks;

/**
 * Something bound to a screen that lets go of it (its activity, its subscriptions) when released.
 */
public interface Releasable {
    void release();
}
