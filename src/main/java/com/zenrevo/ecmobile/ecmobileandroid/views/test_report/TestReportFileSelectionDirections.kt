/*
 * Builds the navigation action from the test report file selection screen to the report type
 * dialog. The companion factory is the only way to create the private action, and it returns it as
 * NavDirections. Navigation then reads the action's id and a Bundle holding its four string
 * arguments.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.test_report

import android.os.Bundle
import androidx.navigation.NavDirections
import it.abb.ekipconnect.R

class TestReportFileSelectionDirections {
    private data class ActionTestReportFileSelectionToDialogReportType(
        private val resultKey: String,
        private val serialNumber: String?,
        private val commercialCode: String?,
        private val testReportType: String?
    ) : NavDirections {

        override fun getActionId(): Int = R.id.action_test_report_file_selection_to_dialog_report_type

        /**
         * A new Bundle is built on each call, and null optional values are stored as null under
         * their keys.
         */
        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putString("resultKey", resultKey)
                result.putString("serialNumber", serialNumber)
                result.putString("commercialCode", commercialCode)
                result.putString("testReportType", testReportType)
                return result
            }
    }

    companion object {
        fun addNew(
            resultKey: String,
            serialNumber: String?,
            commercialCode: String?,
            testReportType: String?
        ): NavDirections =
            ActionTestReportFileSelectionToDialogReportType(resultKey, serialNumber, commercialCode, testReportType)
    }
}
