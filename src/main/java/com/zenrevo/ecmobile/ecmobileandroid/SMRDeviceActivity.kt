/*
 * Connects the NFC work of the device service to the user interface for the trip-unit screen. In
 * onResume the activity sets the service's intent filter, enables foreground dispatch and
 * registers itself as the NFC callback. The service then reports integer result codes through the
 * auth, read and write callbacks, and each of those turns a code into a usage-tracking event and
 * an NFC notification. The toolbar title comes from the navigation view model, from the top
 * back-stack fragment, or from the device model name. The back and up actions return to the
 * dashboard tab before they leave the screen.
 */
package com.zenrevo.ecmobile.ecmobileandroid

import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.fragment.app.FragmentManager
import tracking.AppUsageTracker
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.TabMenuFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.TripUnitFragment
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.SmrDeviceActivityBinding
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import javax.inject.Inject
import nfc.NfcCallback
import app.device.contract.NotificationHelper
import services.SmrDeviceService

/**
 * Hilt injects the fields below before onCreate runs. The activity is both the NFC callback the
 * service calls and the listener for back-stack changes.
 */
@AndroidEntryPoint
class SMRDeviceActivity : Hilt_SMRDeviceActivity<SmrDeviceActivityBinding>(), NfcCallback,
    FragmentManager.OnBackStackChangedListener {

    @Inject
    lateinit var smrDeviceService: SmrDeviceService

    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    @Inject
    lateinit var notificationService: NotificationHelper

    private val navigationViewModel: NavigationFragment.NavigationViewModel by viewModels()

    /**
     * This is only assigned in onCreate, so onBackPressed must not run before onCreate.
     */
    private lateinit var tripUnitFragment: TripUnitFragment

    /**
     * Codes 9, 11 and 12 show an error and code 10 shows success. Any other code changes nothing.
     * A missing model name is tracked as "smr".
     */
    override fun onNfcAuthResult(result: Int) {
        val deviceModel = smrDeviceService.currentDevice().modelName()
        when (result) {
            9, 11, 12 -> {
                appUsageTracker.trackEvent(deviceModel ?: "smr", "nfc_auth", "failed")
                val title = getString(R.string.notification_nfc_authentication_error_title)
                val description = getString(R.string.notification_nfc_authentication_error_description)
                notificationService.updateNfcState(NotificationHelper.NfcScanState.ERROR, title, description)
            }

            10 -> {
                appUsageTracker.trackEvent(deviceModel ?: "smr", "nfc_auth", "success")
                val title = getString(R.string.notification_nfc_authentication_success_title)
                val description = getString(R.string.notification_nfc_authentication_success_description)
                notificationService.updateNfcState(NotificationHelper.NfcScanState.SUCCESS, title, description)
            }
        }

        // The service is told about authentication only after the success notification has been
        // updated. It is never told on error codes.
        if (result == 10) {
            smrDeviceService.onAuthenticated()
        }
    }

    /**
     * Write mode is stopped before the result is shown, whatever the code is. runOnUiThread runs
     * the handler on the main thread, at once if the caller is already on it.
     */
    override fun onNfcWriteResult(result: Int) {
        this.smrDeviceService.stopWriteMode()
        val deviceModel = smrDeviceService.currentDevice().modelName()
        runOnUiThread {
            handleWriteResult(result, this, deviceModel)
        }
    }

    /**
     * Read mode is re-enabled before the code is inspected, so every result, including an unknown
     * code, leaves the service ready to read again.
     */
    override fun onNfcReadResult(result: Int) {
        this.smrDeviceService.enableReadMode()
        val deviceModel = smrDeviceService.currentDevice().modelName()
        when (result) {
            13 -> {
                appUsageTracker.trackEvent(deviceModel ?: "smr", "nfc_tag_read", "failed_tag_too_far")
                val title = getString(R.string.notification_nfc_read_notag_title)
                val description = getString(R.string.notification_nfc_read_notag_description)
                notificationService.updateNfcState(NotificationHelper.NfcScanState.ERROR, title, description)
            }
            6 -> {
                appUsageTracker.trackEvent(deviceModel ?: "smr", "nfc_tag_read", "failed_smr_home_button_not_pressed")
                val title = getString(R.string.notification_nfc_read_disabled_title)
                val description = getString(R.string.notification_nfc_read_disabled_description)
                notificationService.updateNfcState(NotificationHelper.NfcScanState.ERROR, title, description)
            }
            7 -> {
                appUsageTracker.trackEvent(deviceModel ?: "smr", "nfc_tag_read", "failed_connection")
                val title = getString(R.string.notification_nfc_read_error_title)
                val description = getString(R.string.notification_nfc_read_error_description)
                notificationService.updateNfcState(NotificationHelper.NfcScanState.ERROR, title, description)
            }
            8 -> {
                appUsageTracker.trackEvent(deviceModel ?: "smr", "nfc_tag_read", "success")
                val title = getString(R.string.notification_nfc_read_success_title)
                val description = getString(R.string.notification_nfc_read_success_description)
                notificationService.updateNfcState(NotificationHelper.NfcScanState.SUCCESS, title, description)
                // Device data is refreshed before the listeners are told. Any listener the service
                // returns as null is skipped by the safe calls.
                this.smrDeviceService.refreshDeviceData()

                this.smrDeviceService.getReadListener()?.refreshInfo()
                this.smrDeviceService.getDataListener()?.refreshData()
                this.smrDeviceService.getConnectionListener()?.refreshStats()
            }
        }

        // This runs for every read result, including codes that match no branch, and it passes no
        // follow-up action.
        notificationService.dismissNotification(NotificationHelper.NotificationDuration.VERY_SHORT, null)
    }

    /**
     * The keyboard is hidden first. If the trip-unit fragment is visible but not on the dashboard,
     * the event is used to switch to the dashboard tab, so a second back press is needed to leave.
     */
    override fun onBackPressed() {
        FragmentHelper.hideKeyboard(this)
        if (tripUnitFragment.isOwnFragmentVisible) {
            if (!tripUnitFragment.isDashboardVisible()) {
                tripUnitFragment.selectTab(TabMenuFragment.Tab.DASHBOARD)
                return
            }
        }
        super.onBackPressed()
    }

    /**
     * The back-stack listener is registered before the first fragment transaction, so the title
     * logic in onBackStackChanged covers every later change.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.addOnBackStackChangedListener(this)
        setSupportActionBar(binding.toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false)
            actionBar.setDisplayShowHomeEnabled(true)
            actionBar.setDisplayShowTitleEnabled(true)
        }
        // "CM-TCN.011" is the fallback title when the current device has no model name. The same
        // fallback is used in onBackStackChanged.
        binding.toolbar.title = smrDeviceService.currentDevice().modelName() ?: "CM-TCN.011"
        // The observer is bound to this activity's lifecycle, so titles posted by navigation
        // fragments replace the toolbar title only while the activity is active.
        navigationViewModel.titleLiveData.observe(this) { title ->
            setToolbarTitle(this, title)
        }

        // A new TripUnitFragment is created on every onCreate, including after recreation, and
        // replaces whatever the content frame holds without animation.
        tripUnitFragment = TripUnitFragment()
        FragmentHelper.replaceFragmentNoAnim(this, tripUnitFragment, R.id.contentFrameLayout)
    }

    /**
     * The NFC callback is removed before super.onDestroy, so the service stops reporting to this
     * instance.
     */
    override fun onDestroy() {
        smrDeviceService.removeNfcCallback(this)
        super.onDestroy()
    }

    /**
     * The pending intent built in onResume uses FLAG_ACTIVITY_SINGLE_TOP, so tag intents
     * dispatched while this activity is on top arrive here and are passed to the service.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        smrDeviceService.handleIntent(intent)
    }

    /**
     * The toolbar home button goes through onBackPressed, so it follows the same
     * return-to-dashboard rule.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * This is repeated on every resume, so dispatch and the callback are set up again each time
     * the activity returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        val filters = arrayOf(
            IntentFilter("android.nfc.action.TAG_DISCOVERED").apply {
                addCategory("android.intent.category.DEFAULT")
            }
        )
        // Only tag-discovered intents with the default category are given to the service as
        // filters.
        smrDeviceService.setIntentFilters(filters)
        // The intent targets this activity within this package, with request code 0; it is
        // mutable where the platform requires a mutability flag, so NFC dispatch can fill it in.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            Intent(this, SMRDeviceActivity::class.java)
                .setPackage(this.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
        )
        // Foreground dispatch is enabled before the callback is added. Both use this activity,
        // which must be resumed for the dispatch call.
        smrDeviceService.enableForegroundDispatch(this, pendingIntent)
        smrDeviceService.addNfcCallback(this)
    }

    /**
     * The base class uses this to inflate the view binding that holds the toolbar.
     */
    override fun createBinding(inflater: LayoutInflater): SmrDeviceActivityBinding {
        return SmrDeviceActivityBinding.inflate(inflater)
    }

    /**
     * The keyboard is hidden on every back-stack change.
     */
    override fun onBackStackChanged() {
        val fragmentHelper = FragmentHelper
        fragmentHelper.hideKeyboard(this)
        val topFragment = fragmentHelper.getTopBackStackFragment(this)
        val toolbar = binding.toolbar
        // A NavigationFragment on top sets the title only if its title is non-empty. Otherwise the
        // title falls back to the device model name, or "CM-TCN.011" when that is null.
        if (topFragment is NavigationFragment<*> && topFragment.title.isNotEmpty()) {
            toolbar.title = topFragment.title
        } else {
            val deviceModel = smrDeviceService.currentDevice().modelName()
            toolbar.title = deviceModel ?: "CM-TCN.011"
        }
    }

    private fun setToolbarTitle(activity: SMRDeviceActivity, title: String?) {
        activity.binding.toolbar.title = title
    }

    // Shows and tracks the outcome of an NFC tag write; unknown result codes are ignored.
    private fun handleWriteResult(result: Int, activity: SMRDeviceActivity, deviceModel: String?) {
        // Every branch shows a notification and then dismisses it after the very-short duration.
        // Only the success branch passes a follow-up action.
        when (result) {
            // Code 6 is tracked as failed_tag_too_far and shows the write-disabled strings.
            6 -> {
                activity.appUsageTracker.trackEvent(
                    deviceModel ?: "smr",
                    "nfc_tag_write",
                    "failed_tag_too_far"
                )
                val title = activity.getString(R.string.notification_nfc_write_disabled_title)
                val description =
                    activity.getString(R.string.notification_nfc_write_disabled_description)
                activity.notificationService.updateNfcState(NotificationHelper.NfcScanState.ERROR, title, description)

                activity.notificationService.dismissNotification(NotificationHelper.NotificationDuration.VERY_SHORT, null)
            }
            // Codes 1, 2 and 7 all share one tracking label and the generic write-error strings.
            1, 2, 7 -> {
                activity.appUsageTracker.trackEvent(
                    deviceModel ?: "smr",
                    "nfc_tag_write",
                    "failed_smr_home_button_not_pressed"
                )
                val title = activity.getString(R.string.notification_nfc_write_error_title)
                val description = activity.getString(R.string.notification_nfc_write_error_description)
                activity.notificationService.updateNfcState(NotificationHelper.NfcScanState.ERROR, title, description)

                activity.notificationService.dismissNotification(NotificationHelper.NotificationDuration.VERY_SHORT, null)
            }
            // Codes 0 and 3 both count as a successful write.
            0, 3 -> {
                activity.appUsageTracker.trackEvent(deviceModel ?: "smr", "nfc_tag_write", "success")
                val title = activity.getString(R.string.notification_nfc_write_success_title)
                val description = activity.getString(R.string.notification_nfc_write_success_description)
                activity.notificationService.updateNfcState(NotificationHelper.NfcScanState.SUCCESS, title, description)

                // After the success notice is dismissed, the service switches to read mode and a
                // ready prompt is shown. The prompt's action then enables read mode, so read mode
                // is enabled only when that action runs.
                activity.notificationService.dismissNotification(NotificationHelper.NotificationDuration.VERY_SHORT) {
                        activity.smrDeviceService.switchToReadMode()

                        val title =
                            activity.getString(R.string.notification_nfc_read_status_changed_title)
                        val description = activity.getString(
                            R.string.notification_nfc_read_status_changed_description
                        )
                        // This is displayed when the write mode ends.
                        // It tells the user that the read mode has now been enabled.
                        activity.notificationService.showNfcPrompt(
                            activity,
                            "notification_nfc_read_status_changed",
                            NotificationHelper.NfcScanState.READY,
                            title,
                            description
                        ) {
                            // Enable read mode
                            activity.smrDeviceService.enableReadMode()
                        }
                    }
            }
        }
    }
}
