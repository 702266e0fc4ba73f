/*
 * Holds a product's type, description and image id as strings and implements data binding's
 * Observable, storing non-null callbacks in a PropertyChangeRegistry; as a data class, its
 * equality and copy cover only the three constructor fields.
 */
package app.pis.data

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry

data class PisInformations(val productType:String,
                      val description:String,
                      val imageId:String):Observable {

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

}
