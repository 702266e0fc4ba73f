package app.device.model

/**
 * Holds NamedItem elements of type V, exposed through sections.
 */
interface ItemGroup<V: NamedItem> {

    /**
     * Gets the parameters of this group, such as the protection types it belongs to
     */
    val parameters: String

    /**
     * Gets the description of this element
     */
    val description: String

    /**
     * Gets the list of elements directly descending from this group
     */
    val sections: List<V>

}
