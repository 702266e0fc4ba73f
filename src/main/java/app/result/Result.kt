/*
 * Carries either a value or an exception, so callers can pass an outcome around and later unwrap
 * it with getOrThrow, which returns the value or rethrows the stored error. Success and Failure
 * use Nothing for the missing side, so both fit any Result through its out-variant type
 * parameters.
 */
package app.result

/**
 * Result.
 *
 */
sealed class Result<out V : Any, out E : Exception> {

    companion object {
        fun <E : Exception> failure(ex: E): Failure<E> = Failure(ex)

        fun <V : Any> success(v: V): Success<V> = Success(v)

        /**
         * Only Exception is caught, so Throwables that are not Exceptions still propagate out of
         * the call.
         */
        fun <V : Any, E : Exception> runCatching(f: () -> V): Result<V, E> {
            return try {
                success(f.invoke())
            } catch (ex: Exception) {
                failure(ex as E)
            }
        }
    }

    abstract fun getOrThrow(): V

    class Success<out V : Any>(val value: V) : Result<V, Nothing>() {
        override fun getOrThrow(): V = value

        override fun equals(other: Any?): Boolean {
            // A Success is never equal to a Failure, and hashCode uses the same value that equals
            // compares.
            return when {
                this === other -> true
                other !is Success<*> -> false
                value != other.value -> false
                else -> true
            }
        }

        override fun hashCode(): Int {
            return value.hashCode()
        }

        override fun toString(): String {
            return "[Success: $value]"
        }
    }

    class Failure<out E : Exception>(val error: E) : Result<Nothing, E>() {
        override fun getOrThrow(): Nothing = throw error

        override fun equals(other: Any?): Boolean {
            return when {
                this === other -> true
                other !is Failure<*> -> false
                error != other.error -> false
                else -> true
            }
        }

        override fun hashCode(): Int {
            return error.hashCode()
        }

        override fun toString(): String {
            return "[Failure: $error]"
        }
    }
}
