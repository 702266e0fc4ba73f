/*
 * Callback contract reporting a status text together with a connected flag.
 */
package listener

interface StatusListener {
    fun onStatusChanged(status: String, isConnected: Boolean)
}
