/*
 * Requests roles and sends role create or renew requests to the profile API from suspending
 * functions. Each call first fetches an auth token from AuthManager.firmwareSource and sends it as
 * a bearer header. Failures in the API calls are printed and turned into null or false instead of
 * being thrown. editorData holds the form being edited and must be made with createEditorData
 * before it is read.
 */
package com.zenrevo.ecmobile.ecmobileandroid.viewmodels.profile

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import network.ApiProvider
import app.util.bearerHeader
import device.config.AuthManager
import roles.OptionGroup
import roles.RequestForm
import roles.RoleRequest

class RoleRequestViewModel(app: Application) : AndroidViewModel(app) {
    lateinit var editorData: RequestForm

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Functions
    ////////////////////////////////////////////////////////////////////////////////////////////////

    suspend fun getRolesListForRequest(): OptionGroup? {
        // The token is fetched outside the try, so a failure here reaches the caller instead of
        // returning null.
        val authToken: String? = AuthManager.firmwareSource.fetchToken(getApplication<Application>())

        var optionGroup: OptionGroup? = null
        try {
            val response: OptionGroup? =
                ApiProvider.digitalManagerProfileApi().getRoles(bearerHeader(authToken))
            optionGroup = response;
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Null when the request throws or the API returns null.
        return optionGroup
    }

    suspend fun sendNewRoleRequestCreate(userEmail: String?, data: RequestForm?): Boolean {
        try {
            val authToken: String? = AuthManager.firmwareSource.fetchToken(getApplication<Application>())
            var completed: RoleRequest? = null
            // A null userEmail throws at the !! inside the try, so the function returns false. The
            // returned request is not checked, so true only means nothing threw.
            completed = ApiProvider.digitalManagerProfileApi().createNewUserRoleRequest(bearerHeader(authToken), userEmail!!, data)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        return true
    }

    suspend fun sendNewRoleRequestUpdate(userEmail: String?, data: RequestForm?): Boolean {
        try {
            val authToken: String? = AuthManager.firmwareSource.fetchToken(getApplication<Application>())
            // Same flow as the create call, but it uses the renew endpoint.
            var completed: RoleRequest? = ApiProvider.digitalManagerProfileApi().createNewUserRoleRenew(bearerHeader(authToken), userEmail!!, data)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        return true
    }

    fun createEditorData(isCreator: Boolean) {
        // Replaces any earlier form with a new one built for the given creator flag.
        editorData = RequestForm(isCreator);
    }
}
