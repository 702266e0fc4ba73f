/*
 * Carries read-only product details, including its WarrantyExtension commercial codes, and offers
 * the data binding Observable interface by keeping listeners in a PropertyChangeRegistry.
 */
package warranty

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry

/**
 * Product information.
 */
class ProductInfo(
    val id: String,
    val name: String?,
    val description: String,
    val identifier: String,
    val isActive: Boolean,
    val productCategory: String,
    val productCategoryId: String,
    val commercialCodes: List<WarrantyExtension>,
) : Observable {
    private val callbacks = PropertyChangeRegistry()
    
    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        // A null callback is skipped rather than passed on, so the registry only ever holds real
        // listeners.
        callback?.let { callbacks.add(it) }
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        // Removing a null or never-added callback changes nothing.
        callback?.let { callbacks.remove(it) }
    }
}
