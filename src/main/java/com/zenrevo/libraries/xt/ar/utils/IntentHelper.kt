/*
 * Android UI helpers for PDFs: openPdf hands a file to a user-chosen viewer via a content URI, and
 * openPdfModalError shows a themed error dialog.
 */
package com.zenrevo.libraries.xt.ar.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.zenrevo.libraries.xt.ar.R
import com.zenrevo.libraries.xt.ar.ui.getCustomStyleResId
import java.io.File

internal object IntentHelper {
    /**
     * Opens the given PDF file with a chooser.
     * */
    @JvmStatic
    fun openPdf(ctx: Context, file: File) {
        // The authority must match a FileProvider declared as the package name plus .provider, and
        // the file must lie within its configured paths, or getUriForFile throws
        // IllegalArgumentException.
        val pdfUri: Uri = FileProvider.getUriForFile(ctx, ctx.packageName + ".provider", file)

        // The read grant lets the chosen app open the content URI.
        val openIntent = Intent(Intent.ACTION_VIEW)
            .setData(pdfUri)
            .setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        ctx.startActivity(
            Intent.createChooser(openIntent, ctx.getString(R.string.action_cta_open_file))
        )
    }

    @JvmStatic
    fun openPdfModalError(ctx: Context) {
        val customStyleId = ctx.getCustomStyleResId(
            R.styleable.Theme_XtAr,
            R.styleable.Theme_XtAr_themeDialog
        )

        AlertDialog.Builder(ctx, customStyleId)
            .setTitle("Cannot open file")
            .setMessage("File cannot be opened")
            .setPositiveButton(R.string.action_cta_ok) { di, _ ->
                di.dismiss()
            }
            .show()
    }
}
