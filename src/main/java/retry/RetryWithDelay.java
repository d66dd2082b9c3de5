package retry;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

/**
 * retryWhen handler: an error of the given type is retried after a delay that starts at
 * {@code delayMs} and doubles on each retry; once the next delay would pass {@code maxDelayMs},
 * or on any other error, the error is passed on.
 */
public final class RetryWithDelay implements Function<Flowable<Throwable>, Publisher<?>> {

    public final int delayMs;
    public final int maxDelayMs;
    public final Class<? extends Throwable> retryOn;

    public RetryWithDelay(int delayMs, int maxDelayMs, Class<? extends Throwable> retryOn) {
        this.delayMs = delayMs;
        this.maxDelayMs = maxDelayMs;
        this.retryOn = retryOn;
    }

    @Override
    public Publisher<?> apply(Flowable<Throwable> errors) {
        final long[] nextDelay = {delayMs};
        return errors.flatMap(error -> {
            if (!retryOn.isInstance(error) || nextDelay[0] > maxDelayMs) {
                return Flowable.error(error);
            }
            long delay = nextDelay[0];
            nextDelay[0] = delay * 2;
            return Flowable.timer(delay, TimeUnit.MILLISECONDS);
        });
    }
}
