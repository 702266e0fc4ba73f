/*
 * Carries an id, name, category and count that can be written to a Parcel and rebuilt from one,
 * and accepts data-binding property callbacks.
 */
package warranty

import android.os.Parcel
import android.os.Parcelable
import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry

class ParcelableItem(
        val id: String,
        val name: String,
        val category: String,
        val count: Int) : Parcelable, Observable {

    /**
     * Reads fields in the exact order writeToParcel writes them; a null string read here throws
     * because of the non-null assertions.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(category)
        parcel.writeInt(count)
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
     * Android looks up a Parcelable's creator through the static CREATOR field, which this named
     * companion provides.
     */
    companion object CREATOR : Parcelable.Creator<ParcelableItem> {
        override fun createFromParcel(p: Parcel) = ParcelableItem(p)
        override fun newArray(size: Int) = arrayOfNulls<ParcelableItem>(size)
    }
}
