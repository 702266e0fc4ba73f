package app.device.model

/**
 * Ordered name and value pairs; a value may be null, a name may not.
 */
interface KeyValueSource {

    /**
     * Gets the collection of section parameters
     */
    val parameters: List<Pair<String, String?>>

}
