/*
 * Carries the four navigation arguments of the add-new report dialog and rebuilds them from a
 * Bundle. fromBundle requires every key to be present, throwing IllegalArgumentException
 * otherwise; resultKey must also hold a non-null string, while the other three may hold null.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.test_report

import android.os.Bundle
import androidx.navigation.NavArgs

data class TestReportAddNewDialogFragmentArgs(
    val resultKey: String,
    val serialNumber: String?,
    val commercialCode: String?,
    val testReportType: String?
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TestReportAddNewDialogFragmentArgs {
            // Sets the class loader before any read so the bundle unparcels its contents with the
            // loader that loaded this class.
            bundle.classLoader = TestReportAddNewDialogFragmentArgs::class.java.classLoader
            val resultKey: String?
            if (bundle.containsKey("resultKey")) {
                resultKey = bundle.getString("resultKey")
                if (resultKey == null) {
                    throw IllegalArgumentException("Argument \"resultKey\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"resultKey\" is missing and does not have an android:defaultValue")
            }
            val serialNumber: String?
            if (bundle.containsKey("serialNumber")) {
                serialNumber = bundle.getString("serialNumber")
            } else {
                throw IllegalArgumentException("Required argument \"serialNumber\" is missing and does not have an android:defaultValue")
            }
            val commercialCode: String?
            if (bundle.containsKey("commercialCode")) {
                commercialCode = bundle.getString("commercialCode")
            } else {
                throw IllegalArgumentException("Required argument \"commercialCode\" is missing and does not have an android:defaultValue")
            }
            val testReportType: String?
            if (bundle.containsKey("testReportType")) {
                testReportType = bundle.getString("testReportType")
            } else {
                throw IllegalArgumentException("Required argument \"testReportType\" is missing and does not have an android:defaultValue")
            }
            // Example: resultKey "k" with the other three keys present but null yields
            // TestReportAddNewDialogFragmentArgs("k", null, null, null).
            return TestReportAddNewDialogFragmentArgs(
                resultKey,
                serialNumber,
                commercialCode,
                testReportType
            )
        }
    }
}
