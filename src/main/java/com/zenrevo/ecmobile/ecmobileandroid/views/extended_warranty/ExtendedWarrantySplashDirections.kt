/*
 * Offers the two navigation actions from the extended-warranty splash screen, neither with
 * arguments: one to user registration and one straight to the warranty list.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import it.abb.ekipconnect.R

class ExtendedWarrantySplashDirections private constructor() {
    companion object {
        fun toUserRegistration(): NavDirections =
            ActionOnlyNavDirections(R.id.action_extended_warranty_splash_to_register)

        fun toWarrantyList(): NavDirections =
            ActionOnlyNavDirections(R.id.action_extended_warranty_splash_to_list)
    }
}
