/*
 * Keeps the user's list of scheduled calls and submits new ones, fetching an auth token from
 * AuthManager before every service call. Loading runs asynchronously in viewModelScope on the IO
 * dispatcher and posts its result. Adding blocks the caller, reports success as a Boolean and does
 * not refresh scheduledCalls by itself. Notification display is passed straight through to the
 * injected helper.
 */
package com.zenrevo.ecmobile.ecmobileandroid.viewmodels

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.device.contract.ApiClient
import app.device.contract.FileStore
import app.device.contract.NotificationHelper
import app.pelvefen.model.PelveFenItem
import app.pelvefen.model.ScheduleBuilder
import device.config.AuthManager
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import tracking.AppUsageTracker

class PelveFenViewModel(app: Application) : AndroidViewModel(app) {

    @Inject lateinit var pelveFenService: ApiClient
    @Inject lateinit var fileStore: FileStore
    @Inject lateinit var uiNotificationService: NotificationHelper
    @Inject lateinit var appUsageTracker: AppUsageTracker

    /********************************************************************************************
     * Data fields
     ********************************************************************************************/

    private val _scheduledCalls : MutableLiveData<List<PelveFenItem>> = MutableLiveData(arrayListOf())
    val scheduledCalls : LiveData<List<PelveFenItem>> get() = _scheduledCalls


    /********************************************************************************************
     * Public methods
     ********************************************************************************************/

    fun loadScheduledCalls() {
        // The job is cancelled with the view model, and the result is posted because this runs off
        // the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            val token = AuthManager.genericSource.fetchToken(getApplication())
            // A missing token, a null response or null requests all end as an empty list, so
            // observers never receive null.
            _scheduledCalls.postValue(token?.let { pelveFenService.fetchInfo(it)?.requests?.map { a -> a.toSummary() }?.toList() } ?: emptyList())
        }
    }

    // Blocks until the call is scheduled; false when there is no token or no result
    fun addScheduledCall(request: ScheduleBuilder): Boolean {
        // The calling thread itself waits while the IO dispatcher fetches the token and sends the
        // built request.
        val scheduleData = runBlocking(Dispatchers.IO) {
            val token = AuthManager.genericSource.fetchToken(getApplication())
            token?.let { token ->
                pelveFenService.updateRecord(token, request.build())
            }
        }
        // Success means only that updateRecord returned a non-null result; its content is not
        // inspected.
        return scheduleData != null
    }

    fun showNotification(activity: FragmentActivity, type: NotificationHelper.NotificationStyle, messageResourceId: Int, duration: NotificationHelper.NotificationDuration, completionCallback: (() -> Unit)? = null) {
        uiNotificationService.showNotification(activity, type, messageResourceId, duration, completionCallback)
        return
    }
}
