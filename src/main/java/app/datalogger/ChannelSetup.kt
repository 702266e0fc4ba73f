/*
 * Holds the editable settings of one datalogger channel. Title, type and index always apply,
 * labels serve digital channels, and the remaining scalar and list fields serve analog ones.
 * copy() builds a fresh instance and fills in only the group that matches type, leaving the rest
 * at their defaults.
 */
package app.datalogger

import app.data.field.Channel
import app.data.field.Integration
import app.data.field.Level2
import app.graph.GraphUser

class ChannelSetup {
    var title: String = ""
    var type: Channel.Kind? = null
    var index: Int = 1
    var labels: MutableList<String> = arrayListOf()
    var groups: MutableList<List<Int>> = arrayListOf()
    var variant: Integration.Mode? = null
    var description: String? = null
    var rangeType: Level2.Code? = null
    var name: String? = null
    var scale: Float? = null
    var selected: Boolean? = false
    var visible: Boolean? = false
    var entries: MutableList<GraphUser.ProfileRole> = mutableListOf()
    var locked: Boolean? = false
    var values: MutableList<Float> = arrayListOf()

    // shallow copy of the fields that apply to the channel type; groups and values are not copied
    fun copy(): ChannelSetup = ChannelSetup().also {
        it.title        = this.title
        it.type         = this.type
        it.index        = this.index
        // A null type, or any kind other than DIGITAL and ANALOG, carries over only title, type
        // and index.
        when (this.type) {
            Channel.Kind.DIGITAL -> {
                // The list itself is shared, so adding a label to the copy also changes the
                // original; entries behaves the same way.
                it.labels       = this.labels
            }
            Channel.Kind.ANALOG -> {
                it.variant      = this.variant
                it.description  = this.description
                it.name         = this.name
                it.rangeType    = this.rangeType
                it.scale        = this.scale
                it.selected     = this.selected
                it.visible      = this.visible
                it.entries      = this.entries
                it.locked       = this.locked
            }
            else -> {}
        }
    }

}
