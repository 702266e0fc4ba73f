/*
 * Mutable holder for the texts and image of one tutorial row; all fields start null.
 */
package app.adapters

import android.graphics.drawable.Drawable

/**
 * TutorialItem.
 *
 */
class TutorialItem {
    var title: String? = null
    var subtitle: String? = null
    var image: Drawable? = null
    var abstractText: String? = null
    var description: String? = null
}
