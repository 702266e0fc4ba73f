package com.zenrevo.libraries.xt.ar.models

import com.zenrevo.libraries.xt.ar.abstracts.BaseModel
import java.util.SortedMap

/**
 *
 * Class representing the component slots
 *
 * @see SubComp
 *
 *
 * @property classId Class Id of the slot
 * @property accessory Article number of the into this slot inserted component
 * @property position The position in 3D
 * @property rgba The color of the slot
 * @property size The size of the 3D slot
 * @property layer Reference to the layer id
 * @property comps Sub components for the GUI
 *
 * @see Vec
 * @see SortedMap
 */
class Slot : BaseModel() {
    var classId: String? = null
    var accessory: String? = null
    var position: Vec? = null
    var rgba: Rgba? = null
    var size: Vec? = null
    var layer: Int? = null
    var comps: SortedMap<String, SubComp>? = null

    /**
     * Each of these getters returns null while the vector or color behind it is unset.
     */
    val float3Position
        get() = position?.float3
    val float3Size
        get() = size?.float3
    /**
     * The same size with its axes reordered as z, x, y; each value is already divided by
     * Vec.CONVERSION_FACTOR.
     */
    val zxyFloat3Size
        get() = size?.zxyFloat3
    val xzyFloat3Size
        get() = size?.xzyFloat3

    val color: Array<Float>? get() = rgba?.color
    val opaqueColor: Array<Float>? get() = rgba?.opaqueColor
}
