/*
 * Holds strictness, optional lower and upper version bounds, a comment and channel setups.
 */
package app.data.field

import app.datalogger.ChannelSetup

class Settings : ConfigItem {
    var strict = false
    var lowerBound: Version? = null
    var upperBound: Version? = null
    var comment = ""
    val items: MutableList<ChannelSetup> = mutableListOf()
}
