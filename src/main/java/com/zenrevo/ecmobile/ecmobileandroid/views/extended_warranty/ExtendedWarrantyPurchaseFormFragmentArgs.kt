/*
 * Rebuilds the purchase-form arguments from a navigation Bundle. It requires a non-null
 * ExtendedWarrantyDetail under the key productDetail and throws at once when that is not met.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.zenrevo.ecmobile.ecmobileandroid.models.extended_warranty.ExtendedWarrantyDetail
import java.io.Serializable

data class ExtendedWarrantyPurchaseFormFragmentArgs(
    val productDetail: ExtendedWarrantyDetail
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ExtendedWarrantyPurchaseFormFragmentArgs {
            // Set before any read so the Bundle unmarshals ExtendedWarrantyDetail with this
            // class's class loader.
            bundle.classLoader = ExtendedWarrantyPurchaseFormFragmentArgs::class.java.classLoader
            val __productDetail : ExtendedWarrantyDetail?
            if (bundle.containsKey("productDetail")) {
                // Checked at run time on the class: the value is read only if the type is
                // Parcelable or Serializable; otherwise UnsupportedOperationException is thrown.
                if (Parcelable::class.java.isAssignableFrom(ExtendedWarrantyDetail::class.java) ||
                        Serializable::class.java.isAssignableFrom(ExtendedWarrantyDetail::class.java)) {
                    __productDetail = bundle.get("productDetail") as ExtendedWarrantyDetail?
                } else {
                    throw UnsupportedOperationException(ExtendedWarrantyDetail::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A present key holding null is rejected just like a missing key, both with
                // IllegalArgumentException, so the returned args never hold null.
                if (__productDetail == null) {
                    throw IllegalArgumentException("Argument \"productDetail\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"productDetail\" is missing and does not have an android:defaultValue")
            }
            return ExtendedWarrantyPurchaseFormFragmentArgs(__productDetail)
        }
    }
}
