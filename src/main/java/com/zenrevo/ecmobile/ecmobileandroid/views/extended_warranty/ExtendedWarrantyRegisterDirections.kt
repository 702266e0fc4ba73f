/*
 * Holds the single navigation action from the warranty registration screen, which leads to the
 * warranty list and carries no arguments.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import it.abb.ekipconnect.R

class ExtendedWarrantyRegisterDirections private constructor() {
    companion object {
        fun toHome(): NavDirections =
            ActionOnlyNavDirections(R.id.action_extended_warranty_register_to_list)
    }
}
