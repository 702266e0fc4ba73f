/*
 * Holds the roles tied to an application id and member username, plus an optional nonce code, and
 * stores data binding callbacks in a PropertyChangeRegistry; as a data class, its equality and
 * copy use only the constructor fields, not the registry.
 */
package app.dima.role

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry

data class DiMaRoleList(val _id:String,
                   val applicationId:String,
                   val memberUsername:String,
                   val nonceCode:String?,
                   val list:List<DiMaRole>):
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

}
