/*
 * Carries a product's id, name, description, identifier, active flag and category for data binding
 * and for passing through a Parcel, where fields are written and read back in the same fixed
 * order.
 */
package warranty

import android.os.Parcel
import android.os.Parcelable
import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry

class ProductItem(
    val id: String,
    private val name: String?,
    val description: String,
    val identifier: String,
    private val active: Boolean,
    private val productCategoryId: String,
    private val productCategory: String
) : Parcelable, Observable {

    /**
     * Only name is read without a non-null assertion, matching its nullable type; a null in any
     * other string slot throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readByte() != 0.toByte(),
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(identifier)
        // active travels as the byte 1 or 0, which the Parcel constructor turns back into true
        // when nonzero.
        parcel.writeByte(if (active) 1 else 0)
        parcel.writeString(productCategoryId)
        parcel.writeString(productCategory)
    }

    override fun describeContents(): Int {
        return -869264266
    }

    private val callbacks = PropertyChangeRegistry()

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        callback?.let { callbacks.add(it) }

    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        callback?.let { callbacks.remove(it) }
    }

    /**
     * Supplies the static CREATOR field Android uses to rebuild ProductItem instances and arrays
     * from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ProductItem> {
        override fun createFromParcel(p: Parcel) = ProductItem(p)
        override fun newArray(size: Int) = arrayOfNulls<ProductItem>(size)
    }
}
