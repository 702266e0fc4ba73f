/*
 * Holds one role record with its identifiers, name, optional nonce code, expiration time and a
 * private property list, and implements data binding's Observable by keeping added callbacks in a
 * PropertyChangeRegistry.
 */
package app.dima.role

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import java.util.Calendar

class DiMaRole(val _id:String,
               val id:String,
               val name:String,
               val nonceCode:String?,
               val expirationDate:Calendar,
               private val properties:List<Any>):
        Observable {

    /**
     * registry
     */
    private val changeRegistry = PropertyChangeRegistry()

    /**
     * add
     */
    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        // Null callbacks are ignored, so the registry only ever holds real listeners.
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
