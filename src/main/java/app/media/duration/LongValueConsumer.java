/*
 * RxJava BiConsumer adapter that casts its first argument to Long and hands it to the wrapped
 * Kotlin function.
 */
package app.media.duration;

import kotlin.jvm.functions.Function1;

import io.reactivex.functions.BiConsumer;

public final class LongValueConsumer<T1, T2> implements BiConsumer {
    public final Function1 target;

    public LongValueConsumer(Function1 target) {
        this.target = target;
    }

    @Override
    public void accept(Object o, Object error) {
        Long it = (Long) o;
        // A null value is skipped and the error argument is never read, so no call happens then.
        if (it != null) {
            this.target.invoke(it);
        }
    }
}
