/*
 * Holds one product's extended-warranty details and carries them between Android components as a
 * Parcelable. writeToParcel writes the warranty fields and then the product fields, and the Parcel
 * constructor reads them back in exactly the same order. Any field that is added, removed or
 * reordered must therefore change in both places together. The CREATOR companion routes Parcelable
 * unmarshalling to that constructor.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.extended_warranty

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.util2.DateUtils
import warranty.ApplicationType
import warranty.ParcelableItem
import warranty.ProductItem
import java.util.Calendar

@Keep
class ExtendedWarrantyDetail() : Parcelable {
    var applicationType: ApplicationType? = null
    var commercialCode: String? = null
    var warrantyEnd: Calendar? = null
    var registrationCode: String? = null
    var warrantyExtensionId: String? = null

    var productCommercialCode: String? = null
    var productSerialNumber: String? = null
    var productImage: String? = null
    var productProductionDate: Calendar? = null
    var productCategory: ParcelableItem? = null
    var productCategoryName: String? = null
    var productCategoryId: String? = null
    var productType: ProductItem? = null
    var productTypeName: String? = null
    var productTypeId: String? = null
    var productExtensionAvailable = false

    /**
     * True only when all three warranty fields are set. commercialCode and applicationType are not
     * checked, so an object can carry an application type and still report no warranty data.
     */
    fun hasWarrantyData(): Boolean {
        return warrantyEnd != null && registrationCode != null && warrantyExtensionId != null
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The enum is written as its ordinal, with -1 standing for null, and the reader maps any
        // negative value back to null. A stored ordinal stays valid only while ApplicationType
        // keeps its constant order.
        parcel.writeInt(if (applicationType != null) applicationType!!.ordinal else -1)
        parcel.writeString(commercialCode)
        // Dates travel as a single long produced by DateUtils and are rebuilt with
        // DateUtils.toCalendar on the read side.
        parcel.writeLong(DateUtils.toMillis(warrantyEnd))
        parcel.writeString(warrantyExtensionId)
        parcel.writeString(registrationCode)

        parcel.writeString(productCommercialCode)
        parcel.writeString(productSerialNumber)
        parcel.writeString(productImage)
        parcel.writeLong(DateUtils.toMillis(productProductionDate))
        parcel.writeParcelable(productCategory, flags)
        parcel.writeString(productCategoryName)
        parcel.writeString(productCategoryId)
        parcel.writeParcelable(productType, flags)
        parcel.writeString(productTypeName)
        parcel.writeString(productTypeId)
        // The boolean is packed as one byte, 1 for true and 0 for false; the reader treats only 1
        // as true.
        parcel.writeByte((if (productExtensionAvailable) 1 else 0).toByte())
    }

    override fun describeContents(): Int {
        return -869264266
    }

    constructor(parcel: Parcel) : this() {
        val isOrdinal = parcel.readInt()
        applicationType =
            if (isOrdinal < 0) null else ApplicationType.values()[isOrdinal]
        commercialCode = parcel.readString()
        warrantyEnd = DateUtils.toCalendar(parcel.readLong())
        warrantyExtensionId = parcel.readString()
        registrationCode = parcel.readString()

        productCommercialCode = parcel.readString()
        productSerialNumber = parcel.readString()
        productImage = parcel.readString()
        productProductionDate = DateUtils.toCalendar(parcel.readLong())
        // Nested Parcelables are read with this class's class loader so that their own CREATORs
        // can be found.
        productCategory = parcel.readParcelable(ExtendedWarrantyDetail::class.java.classLoader!!)
        productCategoryName = parcel.readString()
        productCategoryId = parcel.readString()
        productType = parcel.readParcelable(ExtendedWarrantyDetail::class.java.classLoader!!)
        productTypeName = parcel.readString()
        productTypeId = parcel.readString()
        productExtensionAvailable = parcel.readByte().toInt() == 1
    }

    companion object CREATOR : Parcelable.Creator<ExtendedWarrantyDetail> {
        override fun createFromParcel(`in`: Parcel): ExtendedWarrantyDetail {
            return ExtendedWarrantyDetail(`in`)
        }

        override fun newArray(size: Int): Array<ExtendedWarrantyDetail?> {
            return arrayOfNulls(size)
        }
    }
}
