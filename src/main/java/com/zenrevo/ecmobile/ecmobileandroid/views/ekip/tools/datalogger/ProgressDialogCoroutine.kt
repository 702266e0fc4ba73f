/*
 * Builds a non-cancelable ProgressDialog on the fragment's context and wraps it in the fragment's
 * inner DialogDownloadProgressCallback. The callback's dialog is later dismissed by
 * OnFinishCoroutine.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.datalogger

import android.app.ProgressDialog

import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.withContext

internal class ProgressDialogCoroutine(
    private val fragment: EkipToolsDataLoggerFragment,
) {

    suspend operator fun invoke(): EkipToolsDataLoggerFragment.DialogDownloadProgressCallback {
        // Switching to Main lets this be called from a background dispatcher, while the dialog is
        // still created on the UI thread.
        return withContext(Main) {
            val progressDialog = ProgressDialog(fragment.requireContext())
                .apply {
                    setCancelable(false)
                }

            fragment.DialogDownloadProgressCallback(progressDialog)
        }

    }
}
