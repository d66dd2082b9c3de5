package app.article3;

/**
 * Shared no-op error handler. Errors are dropped and the masthead stays unchanged.
 */
public final class IgnoreErrorConsumer<T> implements ol.e_2 {
    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    @Override
    public void accept(Object error) {
    }
}
