package app.text.links;

/**
 * Source of the current time, so that time-dependent code can be given another clock.
 */
public interface Clock {
    /** Milliseconds since the epoch. */
    long currentTimeMillis();
}
