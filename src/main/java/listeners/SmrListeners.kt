package listeners

/** Told when the relay's identity was read. */
interface ReadListener {
    fun refreshInfo()
}

/** Told when the relay's monitoring data changed. */
interface DataListener {
    fun refreshData()
}

/** Told when the relay's statistics changed. */
interface ConnectionListener {
    fun refreshStats()
}
