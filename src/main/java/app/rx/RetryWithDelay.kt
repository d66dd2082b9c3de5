package app.rx

import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

/**
 * Retry policy for `retryWhen`: each failure is retried after [delayMillis] ms, at most
 * [maxRetries] times. When [retryOn] is set, only failures of that type are retried; any other
 * failure, or the one after the last retry, is passed on downstream.
 */
class RetryWithDelay @JvmOverloads constructor(
    private val maxRetries: Int,
    private val delayMillis: Int,
    private val retryOn: Class<out Throwable>? = null
) : Function<Flowable<Throwable>, Publisher<*>> {

    private var retryCount = 0

    override fun apply(errors: Flowable<Throwable>): Publisher<*> =
        errors.flatMap { error ->
            val retryable = retryOn == null || retryOn.isInstance(error)
            if (retryable && ++retryCount <= maxRetries) {
                Flowable.timer(delayMillis.toLong(), TimeUnit.MILLISECONDS)
            } else {
                Flowable.error<Long>(error)
            }
        }
}
