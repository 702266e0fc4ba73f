package app.device.model

/**
 * Item held in an ItemGroup; it carries a string value and no children.
 */
interface NamedItem {

    /**
     * Gets the parameters of this item, such as the protection types it belongs to
     */
    val parameters: String

    /**
     * Gets the description of this element
     */
    val description: String

    /**
     * Gets the value of this item
     */
    val value: String

}
