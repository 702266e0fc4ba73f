package labeling

import androidx.annotation.StringRes

/** An item shown by its string resource, e.g. in a spinner. */
interface LabelProvider {
    @get:StringRes
    val label: Int
}
