/*
 * Pairs an id with an optional list of image URLs, offers the first usable URL, and keeps data
 * binding callbacks in a PropertyChangeRegistry.
 */
package app.pis.data

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry

data class PisImageData(val id:String, val imageUrl:List<String>?):
    Observable {

    /**
     * registry
     */
    private val changeRegistry = PropertyChangeRegistry()

    /**
     * add
     */
    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        if (callback != null)
            changeRegistry.add(callback)
    }

    /**
     * remove
     */
    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        if (callback != null)
            changeRegistry.remove(callback)
    }

    /**
     * Returns the first non-empty URL in list order, e.g. ["", "a", "b"] gives "a"; a null or
     * empty list, or one holding only empty strings, gives null.
     */
    fun findFirstImageUrl(): String? {
        if (imageUrl != null && imageUrl.size > 0) {
            for (url in imageUrl) {
                if (!url.isNullOrEmpty()) {
                    return url
                }
            }
        }
        return null
    }

}
