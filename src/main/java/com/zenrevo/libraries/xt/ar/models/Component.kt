package com.zenrevo.libraries.xt.ar.models

import com.zenrevo.libraries.xt.ar.abstracts.BaseModel
import java.util.SortedMap

/**
 *
 * The device definition, describing what to place at which position in which size
 *
 * @see Slot
 *
 * @property code The article number
 * @property psize Defines when the normal-sized model is visible and when the medium-sized model
 * @property pdf Defines the local file name of the pdf
 * @property video This is the remote definition for the video
 * @property isPlane Gives information if the model should be placed over a plane or in a room
 * @property w Defines the width of the cuboid if the width is not 0
 * @property h Defines the height of the cuboid if the width is not 0
 * @property slots Defines the slots in which components can goes into this device
 * @property rgba This is the color for the plane
 * @property slotsLayerMap This is the map with all LayerIDs associated with their Slot id
 *
 * @see Int
 */
class Component : BaseModel() {
    var code: String? = null
    var psize: Int = 0
    var pdf: String? = null
    var video: String? = null
    /**
     * Only a width other than 0 gives the cuboid a size, and height follows the same check.
     */
    var w: Float = 0f
    var h: Float = 0f
    var slots: SortedMap<String, Slot>? = null
    var rgba: Rgba? = null
    /**
     * Keys are layer ids, sorted in ascending order; each list holds the ids of the slots on that
     * layer.
     */
    var slotsLayerMap: SortedMap<Int, List<String>>? = null
    var isPlane: Boolean = false


    /**
     * Null when rgba is unset; otherwise four entries with red, green and blue converted by
     * toColorFloat and alpha as stored.
     */
    val planeColor get() = rgba?.color

}
