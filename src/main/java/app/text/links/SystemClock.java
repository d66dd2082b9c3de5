package app.text.links;

/**
 * The device's wall clock.
 */
public final class SystemClock implements Clock {
    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
