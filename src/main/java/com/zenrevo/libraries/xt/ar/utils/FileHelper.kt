/*
 * Maps asset references to local files and copies bytes between assets, files and streams.
 * References with a URI scheme count as remote and map to a mirrored path under the app's external
 * documents folder, while schemeless ones point into the bundled assets. The copy helpers use 32
 * KB buffers and let IOException reach the caller.
 */
package com.zenrevo.libraries.xt.ar.utils

import android.content.Context
import android.net.Uri
import android.os.Environment
import com.zenrevo.libraries.xt.ar.models.Component
import com.zenrevo.libraries.xt.ar.models.SubComp
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

internal object FileHelper {

    @JvmStatic
    fun getFileFromRemotePath(ctx: Context, remoteAsset: Uri): File {
        val directory = ctx.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)!!
        val baseFolderPath = File(directory, "AR")
        val assetsPath = File(baseFolderPath, "Assets")
        var currentFilePath = assetsPath
        if (!assetsPath.exists()) {
            assetsPath.mkdirs()
            assetsPath.mkdir()
        }
        val pdfSegments = remoteAsset.pathSegments
        // Only the path segments shape the result, and the scheme and host are dropped: segments
        // docs and a.pdf give AR/Assets/docs/a.pdf, and an empty path gives AR/Assets/index.
        if (pdfSegments.size > 0) {
            for (dirName in pdfSegments) {
                currentFilePath = File(currentFilePath, dirName)
            }
        } else {
            currentFilePath = File(currentFilePath, "index")
        }
        return currentFilePath
    }

    @JvmStatic
    fun getResourcePath(context: Context, item: String): String {
        val remotePath = Uri.parse(item)
        return when {
            // local
            remotePath.scheme.isNullOrBlank() -> "file:///android_asset${remotePath.path}"
            // remote
            else -> getFileFromRemotePath(context, remotePath).absolutePath
        }
    }

    @JvmStatic
    fun getFileTemp(
        ctx: Context,
        prefix: String = "",
        suffix: String = ""
    ): File {
        // With prefix tmp_, suffix .pdf and time 1700 the name is tmp_1700.pdf; the file itself is
        // not created here.
        val currentTime = System.currentTimeMillis()
        val pdfFileName = "$prefix$currentTime$suffix"
        return File(ctx.cacheDir, pdfFileName)
    }

    suspend fun copyFile(source: File, destination: File): Boolean {
        // A missing destination is created along with its parent folders, then copyTo overwrites
        // it; a missing source throws.
        try {
            if (!destination.exists()) {
                destination.parentFile?.mkdirs()
                destination.createNewFile()
            }
            source.copyTo(destination, true, 32768)
        } catch (e: IOException) {
            throw e
        }
        return true
    }

    suspend fun copyFromAssetsToDestination(
        context: Context,
        assetPath: String,
        destination: File
    ): Boolean {
        try {
            // Both streams close via use; the destination's parent folder must already exist.
            val bytes: InputStream = context.assets.open(assetPath)
            bytes.use {
                val out: OutputStream = destination.outputStream()
                out.use { bytes.copyTo(out, 32768) }
            }
        } catch (e: IOException) {
            throw e
        }
        return true
    }

    fun getPdfFile(ctx: Context, remoteAsset: String?): File? {
        var assetFile: File? = null
        val remotePath = remoteAsset?.trim()?.toString()?.let { Uri.parse(it) }
        remotePath?.run {
            // Null or schemeless input gives null; the mirrored path is returned without checking
            // that it exists.
            when {
                // local: no file
                remotePath.scheme.isNullOrBlank() -> {
                }
                // remote pdf asset
                else -> {
                    assetFile = getFileFromRemotePath(ctx, remotePath)
                }
            }
        }
        return assetFile
    }

    /**
     * A non-null subcomponent wins, so its pdf is returned even when the component has one.
     */
    fun getPdfFileUrl(component: Component?, subcomponent: SubComp?) =
            if (subcomponent != null) subcomponent.pdf else component?.pdf

    @JvmStatic
    @Throws(IOException::class)
    fun getAssetFilePdfInputStream(ctx: Context, fileName: String) =
        ctx.assets.open("pdf/" + fileName)

}
