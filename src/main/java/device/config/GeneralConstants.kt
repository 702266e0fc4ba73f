package device.config

/**
 * Names of the description entry that tells whether the trip unit offers the data logger: a page
 * whose first group holds a variable that reads "Enabled" when it does.
 */
object GeneralConstants {
    fun getNodeId() = TextCase.toUpperCase2("General")
    fun getRuleName() = TextCase.toUpperCase2("Datalogger")
}
