package com.zenrevo.libraries.xt.ar.models

import com.zenrevo.libraries.xt.ar.abstracts.BaseModel

/**
 * Definition of a geometrical point
 *
 * @property xRaw The raw value for the x value
 * @property yRaw The raw value for the y value
 * @property zRaw The raw value for the z value
 * @property x The x value, [xRaw] divided by [CONVERSION_FACTOR]
 * @property y The y value, [yRaw] divided by [CONVERSION_FACTOR]
 * @property z The z value, [zRaw] divided by [CONVERSION_FACTOR]
 * @property float3 Return the x, y and z values as a Triple
 * @property zxyFloat3 Return the x, y and z values as a Triple in order z,x,y
 * @property xzyFloat3 Return the x, y and z values as a Triple in order x,z,y
 */
class Vec : BaseModel() {

    var xRaw: Float = 0f
    var yRaw: Float = 0f
    var zRaw: Float = 0f

    val x get() =  (this.xRaw / CONVERSION_FACTOR)

    val y get() = (this.yRaw / CONVERSION_FACTOR)

    val z get() = (this.zRaw / CONVERSION_FACTOR)

    val float3 get() = Triple(x, y, z)

    /**
     * Only the order changes; the values are the same as in float3.
     */
    val zxyFloat3 get() = Triple(z, x, y)

    val xzyFloat3 get() = Triple(x, z, y)

    companion object {
        // An Int, but dividing a Float by it yields a Float: an xRaw of 250f gives an x of 2.5f.
        const val CONVERSION_FACTOR = 100
    }
}
