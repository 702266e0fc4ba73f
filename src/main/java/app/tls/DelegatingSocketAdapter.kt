/*
 * Wraps a SocketAdapterFactory and creates a single delegate the first time the factory accepts a
 * socket, then forwards protocol selection and TLS configuration to that delegate.
 */
package app.tls

import javax.net.ssl.SSLSocket
import okhttp3.Protocol

class DelegatingSocketAdapter(
    private val factory: SocketAdapterFactory
) : SocketAdapter {

    /**
     * Once set, this delegate is reused for every later socket, and the synchronized getter stops
     * concurrent first calls from creating two.
     */
    private var delegate: SocketAdapter? = null

    @Synchronized
    private fun getDelegate(socket: SSLSocket): SocketAdapter? {
        if (delegate == null && factory.matchesSocket(socket)) {
            delegate = factory.create(socket)
        }
        return delegate
    }

    override fun matchesSocket(sslSocket: SSLSocket): Boolean = factory.matchesSocket(sslSocket)

    /**
     * Reports true whatever the factory says; until a delegate exists, sockets get no
     * configuration and a null protocol.
     */
    override fun isAvailable(): Boolean = true

    override fun selectedProtocol(sslSocket: SSLSocket): String? =
        getDelegate(sslSocket)?.selectedProtocol(sslSocket)

    override fun configureTls(sslSocket: SSLSocket, packageName: String?, protocols: List<Protocol>) {
        getDelegate(sslSocket)?.configureTls(sslSocket, packageName, protocols)
    }

    interface SocketAdapterFactory {
        fun matchesSocket(sslSocket: SSLSocket): Boolean
        fun create(sslSocket: SSLSocket): SocketAdapter
    }
}
