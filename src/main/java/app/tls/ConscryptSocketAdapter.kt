/*
 * Adapts OkHttp's TLS setup to Conscrypt sockets: it checks that a socket belongs to Conscrypt,
 * turns on session tickets, sets the ALPN protocol list, and reads back the negotiated application
 * protocol. A companion factory, used by DelegatingSocketAdapter, creates the adapter only when
 * Conscrypt is supported and the socket matches.
 */
package app.tls

import javax.net.ssl.SSLSocket
import okhttp3.Protocol
import okhttp3.internal.platform.ConscryptPlatform
import okhttp3.internal.platform.Platform
import org.conscrypt.Conscrypt

class ConscryptSocketAdapter : SocketAdapter {

    override fun matchesSocket(sslSocket: SSLSocket): Boolean =
        Conscrypt.isConscrypt(sslSocket)

    override fun isAvailable(): Boolean = ConscryptPlatform.isSupported

    /**
     * A socket that is not a Conscrypt socket gets null without any call into Conscrypt.
     */
    override fun selectedProtocol(sslSocket: SSLSocket): String? =
        if (matchesSocket(sslSocket)) {
            Conscrypt.getApplicationProtocol(sslSocket)
        } else {
            null
        }

    override fun configureTls(sslSocket: SSLSocket, packageName: String?, protocols: List<Protocol>) {
        // A socket that is not a Conscrypt socket is left unchanged.
        if (matchesSocket(sslSocket)) {
            Conscrypt.setUseSessionTickets(sslSocket, true)
            // Platform.alpnProtocolNames turns the Protocol list into ALPN name strings.
            val selected = Platform.alpnProtocolNames(protocols).toTypedArray()
            Conscrypt.setApplicationProtocols(sslSocket, selected)
        }
    }

    companion object {
        private val FACTORY = ConscryptFactory()
        val factory: DelegatingSocketAdapter.SocketAdapterFactory
            get() = FACTORY
    }

    private class ConscryptFactory : DelegatingSocketAdapter.SocketAdapterFactory {
        override fun matchesSocket(sslSocket: SSLSocket): Boolean =
            ConscryptPlatform.isSupported && Conscrypt.isConscrypt(sslSocket)

        override fun create(sslSocket: SSLSocket): SocketAdapter = ConscryptSocketAdapter()
    }
}
