/*
 * Supplies the navigation actions that leave the extended-warranty list. One goes to the
 * profile-update screen with no arguments. The other goes to the detail screen and carries a
 * product's commercial code and serial number in a Bundle.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import it.abb.ekipconnect.R

class ExtendedWarrantyListDirections private constructor() {
    /**
     * Private, so callers can only get it through toDetail. Both values may be null and are passed
     * on unchanged.
     */
    private data class ActionExtendedWarrantyListToDetail(
        val productCommercialCode: String?,
        val productSerialNumber: String?
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_extended_warranty_list_to_detail

        /**
         * The keys must match the argument names the detail destination reads. A null field is
         * still written under its key, so both keys are always present.
         */
        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putString("productCommercialCode", this.productCommercialCode)
                result.putString("productSerialNumber", this.productSerialNumber)
                return result
            }
    }

    companion object {
        fun toUpdateProfile(): NavDirections =
            ActionOnlyNavDirections(R.id.action_extended_warranty_list_to_profile_update)

        fun toDetail(
            productCommercialCode: String?,
            productSerialNumber: String?
        ): NavDirections =
            ActionExtendedWarrantyListToDetail(
                productCommercialCode,
                productSerialNumber
            )
    }
}
