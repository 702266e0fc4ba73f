package device.config

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Holds one result that is set once, either by complete or by cancel. Whichever is called first
 * wins, and later calls return false.
 */
class FutureValue<T> {
    interface ValueCallback<T> {
        fun call(value: T?)
    }

    interface ResultCallback<T> {
        fun onResult(result: Int, value: T?)
    }

    interface StatusCallback {
        fun onStatus(status: Int)
    }

    private var value: T? = null
    @Volatile
    private var done: Boolean = false
    private var canceled = false

    private val lock = Object()

    private fun scheduleCallback(
        timeout: Long,
        threadName: String?,
        resultCallback: ResultCallback<T>?,
        valueCallback: ValueCallback<T>?,
        statusCallback: StatusCallback?
    ) {
        // If already settled, callbacks run synchronously on the caller's thread. The literals 0
        // and 1 equal RESULT_SUCCESS and RESULT_ERROR_CANCELED. statusCallback is skipped on
        // success, and valueCallback is skipped on cancel.
        if (done) {
            resultCallback?.onResult(0, value)
            valueCallback?.call(value)
            return
        }

        if (canceled) {
            resultCallback?.onResult(1, null)
            statusCallback?.onStatus(1) //canceled
            return
        }

        // Schedule callback task, will run execute ValueCallback and ResultCallback as soon as result is ready
        EXECUTOR.execute { runCallbackTask(threadName, this, timeout, resultCallback, valueCallback, statusCallback) }
    }

    /**
     * Cancel the Future, awaiting threads will be notified
     * @return false if already completed, true otherwise
     */
    fun cancel(): Boolean {
        synchronized(lock) {
            // Canceling twice still returns true. Only completion makes this return false.
            if (done) return false
            if (canceled) return true

            canceled = true
            // Waiters in awaitResult wake up and return RESULT_ERROR_CANCELED.
            lock.notifyAll()
        }
        return true
    }

    /**
     * Get value. If it is not yet ready (returns null), use poll() or awaitResult(timeout) to see when it's ready
     * @return value or null if not ready
     */
    fun getValue(): T? {
        return if (done) value else null
    }

    /**
     * Set the Future as completed, awaiting threads and users of result will be notified
     * @param result value to set
     * @return false if already completed
     */
    fun complete(result: T): Boolean {
        synchronized(lock) {
            if (done || canceled) return false

            value = result
            done = true
            lock.notifyAll()
        }
        return true
    }

    /**
     * Await result, possibly blocking the caller thread until result is available.
     * @param timeout time in millis to wait for result, unlimited if 0
     * @return int result value: #RESULT_SUCCESS, #RESULT_ERROR_CANCELED, #RESULT_EXPIRED or #RESULT_ERROR_GENERIC
     */
    fun awaitResult(timeout: Long): Int {
        if (done) return RESULT_SUCCESS
        if (canceled) return RESULT_ERROR_CANCELED

        try {
            synchronized(lock) {
                var doneResult: Boolean
                // For example, timeout 500 sets deadline to now + 500. Each wakeup recomputes
                // remaining, so spurious wakeups never extend the total wait.
                val deadline = System.currentTimeMillis() + timeout
                while (!(done.also { doneResult = it } || canceled)) {
                    if (timeout <= 0) {
                        // A zero timeout calls wait(0), which blocks until notified.
                        lock.wait(timeout)
                    } else {
                        // stop waiting once the timeout has elapsed
                        val remaining = deadline - System.currentTimeMillis()
                        if (remaining <= 0) break
                        lock.wait(remaining)
                    }
                }

                // doneResult is captured in the loop condition. After the deadline break it still
                // reflects the last check.
                if (!doneResult) {
                    return if (canceled) RESULT_ERROR_CANCELED else RESULT_EXPIRED
                }
                return RESULT_SUCCESS
            }
        } catch (e: InterruptedException) {
            // The interrupt flag is restored so code further up can see the interrupt.
            Thread.currentThread().interrupt()
            return RESULT_ERROR_GENERIC
        }
    }

    /**
     * Await result, possibly blocking the caller thread until result is available, canceling future in case of timeout or error.
     * @param timeoutMillis time to wait for result, millis, unlimited if 0
     * @return int result value: #RESULT_SUCCESS, #RESULT_ERROR_CANCELED, #RESULT_EXPIRED or #RESULT_ERROR_GENERIC
     */
    fun awaitOrCancel(timeoutMillis: Long): Int {
        val result = awaitResult(timeoutMillis)
        if (result != RESULT_SUCCESS) {
            // If complete lands between the timeout and this cancel, cancel returns false and the
            // value stays set, but the expired code is still returned.
            cancel()
        }
        return result
    }

    override fun toString(): String {
        return if (done) "FutureValue{DONE}" else if (canceled) "FutureValue{CANCELED}" else "FutureValue{PENDING}"
    }

    fun isDone(): Boolean {
        return done
    }

    fun isPending(): Boolean {
        return !done && !canceled
    }

    /**
     * Await result without a time limit, see awaitResult
     * @return int result value: #RESULT_SUCCESS, #RESULT_ERROR_CANCELED or #RESULT_ERROR_GENERIC
     */
    fun poll(): Int {
        // This blocks until completion or cancel, with no time limit.
        return awaitResult(0)
    }

    /**
     * Await result asynchronously, then call the given callback with the int RESULT_SUCCESS, RESULT_ERROR_CANCELED resukt code, or RESULT_EXPIRED if not completed before timeout
     * @param timeoutMillis time to wait for result, unlimited if 0
     * @param threadName thread name
     */
    fun getAsync(timeoutMillis: Long, threadName: String?, callback: ResultCallback<T>?) {
        scheduleCallback(timeoutMillis, threadName, callback, null, null)
    }

    companion object {
        const val RESULT_SUCCESS: Int = 0
        const val RESULT_ERROR_CANCELED: Int = 1 //canceled
        const val RESULT_EXPIRED: Int = 2 //did not notify before timeout expired
        private const val RESULT_ERROR_GENERIC = 3 //generic error

        /**
         * A cached pool adds threads as needed, so every pending getAsync holds one thread while
         * it waits.
         */
        private val EXECUTOR: Executor = Executors.newCachedThreadPool()
        private val CLASS_NAME: String? = FutureValue::class.java.canonicalName

        private fun <T> runCallbackTask(
            threadName: String?,
            future: FutureValue<T>,
            timeout: Long,
            resultCallback: ResultCallback<T>?,
            valueCallback: ValueCallback<T>?,
            statusCallback: StatusCallback?
        ) {
            // Pool threads are reused, so each task renames its thread. A null or empty name falls
            // back to one built from the future's hash.
            Thread.currentThread().name = if (threadName == null || threadName.length == 0) "FutureValue_thread@" + future.hashCode() else threadName
            val result = future.awaitResult(timeout)
            if (result == RESULT_SUCCESS) {
                resultCallback?.onResult(RESULT_SUCCESS, future.value)
                valueCallback?.call(future.value)
            } else if (result == RESULT_ERROR_CANCELED || result == RESULT_EXPIRED || result == RESULT_ERROR_GENERIC) {
                resultCallback?.onResult(result, null)
                statusCallback?.onStatus(result)
            } else {
                //should not happen
                resultCallback?.onResult(result, null)
                statusCallback?.onStatus(result)
            }
        }
    }
}
