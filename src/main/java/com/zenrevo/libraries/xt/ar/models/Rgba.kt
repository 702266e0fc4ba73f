package com.zenrevo.libraries.xt.ar.models

import com.zenrevo.libraries.xt.ar.abstracts.BaseModel
import com.zenrevo.libraries.xt.ar.extesions.toColorFloat

/**
 * Color definition of the item
 *
 * @property r Red value
 * @property g Green value
 * @property b Blue value
 * @property a Gives the alpha value from 0 (fully transparent) to 1 (fully opaque)
 */
class Rgba : BaseModel() {
    var r: Int = 0
    var g: Int = 0
    var b: Int = 0
    /**
     * Alpha is already in the 0 to 1 range, so it is used as stored and not passed through
     * toColorFloat.
     */
    var a: Float = 0f

    val color: Array<Float>
        get()  {
            return arrayOf(
                r.toColorFloat(),
                g.toColorFloat(),
                b.toColorFloat(),
                a
            )
        }

    /**
     * Three entries only, with alpha left out.
     */
    val opaqueColor: Array<Float> get() {
        return arrayOf(
            r.toColorFloat(),
            g.toColorFloat(),
            b.toColorFloat()
        )
    }
}
