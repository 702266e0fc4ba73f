/*
 * Declares file storage: directory, default name and path lookup from a possibly null Context,
 * byte-array reads and writes, cache clearing, a GraphUser fetched by token, and a promise-based
 * request for a Uri.
 */
package app.device.contract

import android.content.Context
import android.net.Uri
import app.graph.GraphUser

interface FileStore {
    fun getDirectory(context: Context?): String?
    suspend fun fetchDocument(ctx: Context, token: String): GraphUser
    fun getDefaultName(context: Context?): String?
    fun buildPath(context: Context?, file: String?, ext: String?): String?
    fun createRequest(source: ResultSource, uri: Uri): org.jdeferred.Promise<*, *, *>?
    fun clearCache(context: Context?)
    fun readFile(ctx: Context?, path: String): ByteArray?
    fun writeFile(ctx: Context?, path: String, data: ByteArray): ByteArray
}
