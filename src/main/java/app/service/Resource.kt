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
        Resource<T>(enabled) {
        /** Java callers' default-argument form: bit 2 of [defaults] set = [enabled] takes its default. */
        constructor(value: T, enabled: Boolean, defaults: Int) : this(value, if (defaults and 2 != 0) false else enabled)
    }

    class Cached<T>(override val value: T? = null, enabled: Boolean = false) :
        Resource<T>(enabled) {
        /** Java callers' default-argument form: bit 1 = [value] defaults (null), bit 2 = [enabled] defaults (false). */
        constructor(value: T?, enabled: Boolean, defaults: Int) :
            this(if (defaults and 1 != 0) null else value, if (defaults and 2 != 0) false else enabled)
    }

    class Failure<T>(
        val message: String,
        val recoverable: Boolean,
        override val value: T? = null,
        enabled: Boolean = false,
    ) : Resource<T>(enabled) {
        /** Java callers' default-argument form: bit 4 = [value] defaults (null), bit 8 = [enabled] defaults (false). */
        constructor(message: String, recoverable: Boolean, value: T?, enabled: Boolean, defaults: Int) :
            this(message, recoverable, if (defaults and 4 != 0) null else value, if (defaults and 8 != 0) false else enabled)
    }
}
