package app.device.model

/**
 * Common interface for all grouped objects
 */
interface DeviceGroup<H: KeyValueSource, V: NamedItem, G: ItemGroup<V>, P: DeviceSection<V, G, H>> {

    /**
     * Gets the name of this group
     */
    val name: String

    /**
     * Gets the descriptor of the device this group was made from; empty for other devices
     */
    val deviceDescriptor: String

    /**
     * Gets the list of group children
     */
    val children: List<P>

}
