package app.service

/**
 * map keeps the kind of state. For Success a null newValue throws NullPointerException.
 */
sealed class Resource<T>(val enabled: Boolean) {

    abstract val value: T?

    /** Cùng loại trạng thái, với giá trị mới. */
    fun <R> map(newValue: R?): Resource<R> = when (this) {
        is Idle -> Idle()
        is Success -> Success(newValue!!, enabled)
        is Cached -> Cached(newValue, enabled)
        is Failure -> Failure(message, recoverable, newValue, enabled)
    }

    /**
     * The value and enabled flag default to those of the current state.
     */
    fun failure(
        message: String,
        recoverable: Boolean,
        value: T? = this.value,
        enabled: Boolean = this.enabled,
    ): Failure<T> = Failure(message, recoverable, value, enabled)

    fun success(value: T, enabled: Boolean = this.enabled): Success<T> = Success(value, enabled)

    fun cached(value: T? = this.value, enabled: Boolean = this.enabled): Cached<T> = Cached(value, enabled)

    /**
     * Idle is always disabled and never holds a value, and map drops newValue for it.
     */
    class Idle<T>() : Resource<T>(false) {
        override val value: T?
            get() = null
    }

    class Success<T>(override val value: T, enabled: Boolean = false) :
        Resource<T>(enabled)

    class Cached<T>(override val value: T? = null, enabled: Boolean = false) :
        Resource<T>(enabled)

    class Failure<T>(
        val message: String,
        val recoverable: Boolean,
        override val value: T? = null,
        enabled: Boolean = false,
    ) : Resource<T>(enabled)
}
