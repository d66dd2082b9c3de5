/*
 * Shared, stateless error consumer that casts its argument to Throwable and prints its stack
 * trace.
 */
package app.authorization;

import io.reactivex.functions.Consumer;

public final class PrintStackTraceConsumer<T> implements Consumer {
    public static final PrintStackTraceConsumer INSTANCE = new PrintStackTraceConsumer<>();

    @Override // app.rx.Consumer
    public void accept(Object o) {
        ((Throwable) o).printStackTrace();
    }
}
