package warranty

/**
 * One kind of warranty extension as the extended-warranty service lists it: its zone (country),
 * its item type, and the years of warranty it gives.
 */
class ExtensionType(
    val id: String,
    val description: String,
    val isForEndUser: Boolean,
    val country: String,
    val type: String,
    val defaultYears: Int,
    val plusYears: Int,
    val endUserPlus: Int,
    val totalYears: Int
) {

    /** The years of warranty from the production date with this extension. */
    val warrantyYears: Int get() = totalYears

    /** 1 when the extension adds years beyond the default ones, which have to be ordered. */
    val orderFlag: Int get() = if (plusYears > 0) 1 else 0

    override fun toString(): String = description
}
