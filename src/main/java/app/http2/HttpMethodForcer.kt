/*
 * Puts PATCH on a connection by writing its method field directly, because setRequestMethod
 * accepts only a fixed set of methods and throws ProtocolException for the rest. Every other
 * method goes through the normal setter.
 */
package app.http2

import java.net.HttpURLConnection
import java.net.ProtocolException
import com.github.kittinunf.fuel.core.Method

/**
 * Sets [Method.PATCH] through reflection on the connection (and on its "delegate", if any);
 * every other method goes through [HttpURLConnection.setRequestMethod].
 */
@Throws(IllegalAccessException::class, ProtocolException::class)
fun HttpURLConnection.forceMethod(method: Method) {
    when (method) {
        Method.PATCH -> {
            try {
                // If this class declares a delegate field that holds another connection, that
                // connection is forced the same way. A class without the field is left as is.
                javaClass.getDeclaredField("delegate").let { f ->
                    f.isAccessible = true
                    f.get(this)?.let { (it as HttpURLConnection).forceMethod(method) }
                }
            } catch (ignored: NoSuchFieldException) {}

            // Both the superclass and the class itself are tried, and each one that declares a
            // method field gets the value. A class without that field is skipped.
            arrayOf(
                javaClass.superclass,
                javaClass
            )
            .forEach {
                try {
                    it.getDeclaredField("method").let { f ->
                        f.isAccessible = true
                        f.set(this, method.value)
                    }
                } catch (ignored: NoSuchFieldException) {}
            }
        }
        else -> {
            requestMethod = method.value
        }
    }
}
