/*
 * Holds the two string arguments of the warranty detail screen and rebuilds them from a navigation
 * Bundle. fromBundle requires both keys to be present but accepts a null value under either key.
 * The resulting instances compare and hash by both fields together.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty

import android.os.Bundle
import androidx.navigation.NavArgs

class ExtendedWarrantyDetailFragmentArgs(
    val productCommercialCode: String?,
    val productSerialNumber: String?
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ExtendedWarrantyDetailFragmentArgs {
            // The bundle's class loader is set to this class's loader before any value is read, so
            // values are unparcelled with that loader.
            bundle.classLoader = ExtendedWarrantyDetailFragmentArgs::class.java.classLoader
            val __productCommercialCode : String?
            if (bundle.containsKey("productCommercialCode")) {
                __productCommercialCode = bundle.getString("productCommercialCode")
            } else {
                throw IllegalArgumentException("Required argument \"productCommercialCode\" is missing and does not have an android:defaultValue")
            }
            val __productSerialNumber : String?
            if (bundle.containsKey("productSerialNumber")) {
                __productSerialNumber = bundle.getString("productSerialNumber")
            } else {
                throw IllegalArgumentException("Required argument \"productSerialNumber\" is missing and does not have an android:defaultValue")
            }
            return ExtendedWarrantyDetailFragmentArgs(__productCommercialCode, __productSerialNumber)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other == null || other !is ExtendedWarrantyDetailFragmentArgs) {
            return false
        }
        var __result = true
        if (productCommercialCode != other.productCommercialCode) {
            __result = false
        }
        if (productSerialNumber != other.productSerialNumber) {
            __result = false
        }
        return __result
    }

    override fun hashCode(): Int {
        var __result = 0
        // The fields are combined in order, with a null field counting as 0. For codes hashing to
        // a and b the result is 31 * a + b, so swapping the two values generally changes the hash.
        __result = 31 * __result + (productCommercialCode?.hashCode() ?: 0)
        __result = 31 * __result + (productSerialNumber?.hashCode() ?: 0)
        return __result
    }

    override fun toString(): String {
        var __result = "ExtendedWarrantyDetailFragmentArgs("
        __result += "productCommercialCode=" + productCommercialCode
        __result += ", "
        __result += "productSerialNumber=" + productSerialNumber
        __result += ")"
        return __result
    }
}
