/*
 * Loads the signed-in user's profile through injected services and publishes it. readProfileInfo
 * gets a token, fetches the user, saves it to encrypted preferences and posts it to
 * accountService, all on an IO coroutine. The four lateinit services must be set before any method
 * that uses them is called.
 */
package com.zenrevo.ecmobile.ecmobileandroid.viewmodels.profile

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.device.contract.FileStore
import app.device.contract.NotificationHelper
import app.device.contract.ResultSource
import app.util.encryptedPreferences
import app.util3.saveUserProfile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jdeferred.Promise
import tracking.AppUsageTracker
import java.io.File

class ProfileViewModel(app: Application) : AndroidViewModel(app) {
    lateinit var ssoAuthService: FileStore
    lateinit var accountService: ResultSource
    lateinit var notificationService: NotificationHelper
    lateinit var appUsageTracker: AppUsageTracker

    /**
     * Each read makes the cache directory and an empty "profile" file if they are missing, then
     * returns that same file.
     */
    val profileCacheFile: File
        get() {
            val cacheDir = getApplication<Application>().cacheDir
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }

            val cacheFile = File(cacheDir, "profile")
            if (!cacheFile.exists()) {
                cacheFile.createNewFile()
            }

            return cacheFile
        }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Functions
    ////////////////////////////////////////////////////////////////////////////////////////////////

    fun readProfileInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            val token = ssoAuthService.getDirectory(getApplication<Application>())

            // Without a token, nothing is fetched, saved or posted.
            if (token != null) {
                // Saving and posting come after the fetch, so a failed fetch skips both, and any
                // exception is swallowed without notice.
                try {
                    val user = ssoAuthService.fetchDocument(getApplication<Application>(), token)
                    getApplication<Application>().encryptedPreferences().saveUserProfile(user)

                    accountService.post(user)
                } catch (ignored: Exception) {
                }
            }
        }
    }

    /**
     * Hands the URI and accountService to ssoAuthService and returns its promise unchanged, or
     * null if it gives none.
     */
    fun parseProfileUri(uriData: Uri): Promise<*, *, *>? {
        return ssoAuthService.createRequest(accountService, uriData)
    }
}
