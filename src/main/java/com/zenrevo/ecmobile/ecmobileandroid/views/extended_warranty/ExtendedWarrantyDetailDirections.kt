/*
 * Builds the navigation action that takes the warranty detail screen to the purchase form,
 * carrying one ExtendedWarrantyDetail argument. Callers get a NavDirections from
 * ACTIONS.toPurchaseForm. The navigation controller then reads its action id and calls
 * getArguments, which stores the detail under the "productDetail" key.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.zenrevo.ecmobile.ecmobileandroid.models.extended_warranty.ExtendedWarrantyDetail
import it.abb.ekipconnect.R
import java.io.Serializable

/**
 * The constructor is private, so actions are reached only through the ACTIONS companion and this
 * class is never instantiated.
 */
class ExtendedWarrantyDetailDirections private constructor() {
    companion object ACTIONS {
        fun toPurchaseForm(

            productDetail: ExtendedWarrantyDetail

        ) : NavDirections = ToPurchaseFormAction(

            productDetail = productDetail

        )
    }

    /**
     * The action behaves as a value: equality, hash and text all rest solely on productDetail, so
     * two actions with equal details compare equal.
     */
    private class ToPurchaseFormAction(
        val productDetail: ExtendedWarrantyDetail
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_extended_warranty_detail_to_purchase_form
        override fun getArguments(): Bundle {
                val result = Bundle()
                // A runtime check on the declared class picks how the detail is stored in the
                // Bundle. Parcelable is tried first, so a class that implements both interfaces is
                // stored as Parcelable. With neither interface, getArguments throws
                // UnsupportedOperationException instead of returning a bundle.
                if (Parcelable::class.java.isAssignableFrom(ExtendedWarrantyDetail::class.java)) {
                    result.putParcelable("productDetail", this.productDetail as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ExtendedWarrantyDetail::class.java)) {
                    result.putSerializable("productDetail", this.productDetail as Serializable)
                } else {
                    throw UnsupportedOperationException(ExtendedWarrantyDetail::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (other === this) {
                return true
            }
            if (other == null || other !is ToPurchaseFormAction) {
                return false
            }
            var __result = true
            if (productDetail != other.productDetail) {
                __result = false
            }
            return __result
        }

        override fun hashCode(): Int {
            var __result = 0
            // With one field the hash is just the detail's hash: 31 * 0 + h = h.
            __result = 31 * __result + productDetail.hashCode()
            return __result
        }

        override fun toString(): String {
            var __result = "ActionExtendedWarrantyDetailToPurchaseForm("
            __result += "productDetail=" + productDetail
            __result += ")"
            return __result
        }
    }
}
