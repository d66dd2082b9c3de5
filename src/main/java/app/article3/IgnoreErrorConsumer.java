/*
 * Consumer that accepts any value and does nothing; masthead image fetches use it to drop their
 * errors.
 */
package app.article3;

public final class IgnoreErrorConsumer<T> implements io.reactivex.functions.Consumer {
    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    @Override
    public void accept(Object error) {
    }
}
