/*
 * Holds the descriptive fields of one feature together with a display state, and compares items by
 * value. The equals and hashCode overrides both use the same eight properties, so items can be
 * matched reliably in sets, maps and list diffs.
 */
package app.graph

open class FeatureItem {

    var featureId: String? = null

    var name: String? = null

    var description: String? = null

    var version: String? = null

    var price: String? = null

    var url: String? = null

    var activated: Boolean? = null

    /**
     * New items start in BUY until a caller assigns another state.
     */
    var state: FeatureState = FeatureState.BUY

    enum class FeatureState {
        BUY, REMOVE, ACTIVE, ACTIVATED, ERROR, LOADING, TITLE
    }

    /**
     * Any FeatureItem, including a subclass instance, counts as equal when all eight properties
     * match by ==, and a null matches only a null.
     */
    override fun equals(other: Any?): Boolean {
        if (other is FeatureItem) {
            val otherName = other.name
            if (other.state == state &&
                otherName == name &&
                other.featureId == featureId &&
                other.description == description &&
                other.version == version &&
                other.price == price &&
                other.url == url &&
                other.activated == activated
            )
                return true
        }
        return false
    }

    /**
     * Hashes the same eight properties that equals compares, so equal items always produce equal
     * hash codes.
     */
    override fun hashCode(): Int {
        return listOf(state, name, featureId, description, version, price, url, activated).hashCode()
    }

}
