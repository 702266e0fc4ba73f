/*
 * Closes a socket when its AsyncTimeout fires, and reports timeouts as a SocketTimeoutException
 * carrying any given cause.
 */
package app.encoding

import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level

internal class SocketTimeout
/**
 * @param socket Closed when the timeout fires.
 */
    (private val socket: Socket) : AsyncTimeout() {
    override fun newTimeoutException(cause: IOException?): IOException {
        val e = SocketTimeoutException("timeout")
        if (cause != null) {
            e.initCause(cause)
        }
        return e
    }

    // Close failures are logged as warnings. An AssertionError is logged only when
    // LevelTable.isAndroidGetsocknameError accepts it, and is rethrown otherwise.
    override fun timedOut() {
        try {
            socket.close()
        } catch (e: Exception) {
            FlagTable.logger().log(Level.WARNING, "Failed to close timed out socket $socket", e)
        } catch (e: AssertionError) {
            if (LevelTable.isAndroidGetsocknameError(e)) {
                FlagTable.logger().log(Level.WARNING, "Failed to close timed out socket $socket", e)
            } else {
                throw e
            }
        }

    }
}
