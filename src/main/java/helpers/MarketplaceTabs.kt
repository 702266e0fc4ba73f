package helpers

/** The marketplace screen's tabs, in the order in which they are added. */
object MarketplaceTabs {
    enum class Tab { CATALOGUE, MY_DEVICE, MY_ORDERS }
}
