/*
 * Finishes a data logger download. It dismisses the callback's progress dialog, calls start on the
 * fragment's view model, then reports the outcome. On success, it opens the data viewer activity
 * on the file's URI when a file exists and the user holds the data viewer flag; otherwise it shows
 * a completion toast. On failure, it shows a non-cancelable error dialog that closes with OK.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.datalogger

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipDataViewerActivity

import it.abb.ekipconnect.R

import java.io.File

import roles.FeatureFlag

internal class OnFinishCoroutine(
    private val fragment: EkipToolsDataLoggerFragment,
    private val callback: EkipToolsDataLoggerFragment.DialogDownloadProgressCallback,
    private val success: Boolean,
    private val file: File?,
) {

    operator fun invoke() {

        val context = fragment.requireContext()
        callback.dialog.dismiss()

        val viewModel = fragment.viewModel()

        viewModel.start()

        if (success) {
            // open new activity for show downloaded file
            val allowDataViewer = file?.let {
                // The user view model's result must already hold a value, or the non-null
                // assertion throws. A null file skips this check and counts as not allowed.
                fragment.userViewModel().result.value!!
                    .hasPermission(FeatureFlag.DATA_VIEWER_ALLOW)
            } ?: false

            if (!allowDataViewer) {
                Toast.makeText(
                    context,
                    R.string.ekip_tools_datalogger_download_completed,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                val intent =
                    Intent(context, EkipDataViewerActivity::class.java)

                // The viewer reads the file URI under this exact key. The file is non-null here,
                // because allowDataViewer is false whenever the file is null.
                intent.putExtra(
                    "abb.ecmobile.dataviewer.EkipDataViewerActivity.ARGS_FILE_URI",
                    Uri.fromFile(file).toString()
                )

                fragment.startActivity(intent)
            }

        } else {
            // show error dialog
            AlertDialog.Builder(context, R.style.AlertDialogTheme)
                .setCancelable(false)
                .setTitle(R.string.ekip_tools_datalogger_download_error_title)
                .setMessage(R.string.ekip_tools_datalogger_download_error_message)
                .setPositiveButton(R.string.action_cta_ok, this::dismissDialog)
                .show()
        }
    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
