package app.device.model

/**
 * Common interface for all grouped elements
 */
interface DeviceSection<V: NamedItem, G: ItemGroup<V>, H: KeyValueSource> {

    /**
     * Gets the parameters of this section, such as the protection types it belongs to
     */
    val parameters: String

    /**
     * Gets the description of this element
     */
    val description: String

    /**
     * Gets a list of elements directly descending from this section
     */
    val sections: List<H>?

    /**
     * Gets a list of groups directly descending from this section
     */
    val groups: List<G>?

}
