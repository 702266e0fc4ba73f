/*
 * Per-socket TLS hooks: whether an adapter handles a socket and is usable, configuring TLS, and
 * reading the selected protocol.
 */
package app.tls

import javax.net.ssl.SSLSocket
import okhttp3.Protocol

interface SocketAdapter {
    fun matchesSocket(sslSocket: SSLSocket): Boolean

    fun isAvailable(): Boolean

    fun selectedProtocol(sslSocket: SSLSocket): String?

    fun configureTls(
        sslSocket: SSLSocket,
        packageName: String?,
        protocols: List<Protocol>
    )
}
