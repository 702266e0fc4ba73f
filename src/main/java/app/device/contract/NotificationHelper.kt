/*
 * Declares how notifications and NFC scan dialogs are shown on a FragmentActivity. A style picks
 * the layout, the text comes from a string resource or a plain string, and a duration and an
 * optional dismiss callback go with it. NFC dialogs and prompts take a session id, scan state,
 * message and timestamp. Only the dialog adds a key-exchange callback.
 */
package app.device.contract

import it.abb.ekipconnect.R

interface NotificationHelper{
    fun showNotification(
        activity: androidx.fragment.app.FragmentActivity,
        style: NotificationHelper.NotificationStyle,
        stringRes: Int,
        duration: NotificationDuration,
        dismissCallback: (() -> Unit)? = null
    )

    fun dismissNotification(
        duration: NotificationDuration,
        action: (() -> Unit)?
    )

    fun showNfcDialog(
        activity: androidx.fragment.app.FragmentActivity,
        sessionId: String?,
        style: NfcScanState,
        message: String,
        timestamp: String,
        onKeyExchange: (() -> Unit)?,
        acknowledge: (() -> Unit)?
    )

    fun showNfcPrompt(
        activity: androidx.fragment.app.FragmentActivity,
        sessionId: String?,
        style: NfcScanState,
        message: String,
        timestamp: String,
        acknowledge: (() -> Unit)?
    )

    fun updateNfcState(tap: NfcScanState, title: String, styleRes: String)



    fun showNotificationWithText(
        activity: androidx.fragment.app.FragmentActivity,
        style: NotificationHelper.NotificationStyle,
        text: String,
        duration: NotificationDuration,
        dismissCallback: (() -> Unit)? = null
    )


    /**
     * Each style maps to its own layout resource, and every level from info to error has a plain
     * and a discrete variant.
     */
    enum class NotificationStyle(val layout: Int) {
        INFO(R.layout.layout_notification_info),
        INFO_DISCRETE(R.layout.layout_notification_info_discrete),
        SUCCESS(R.layout.layout_notification_success),
        SUCCESS_DISCRETE(R.layout.layout_notification_success_discrete),
        WARNING(R.layout.layout_notification_warning),
        WARNING_DISCRETE(R.layout.layout_notification_warning_discrete),
        ERROR(R.layout.layout_notification_error),
        ERROR_DISCRETE(R.layout.layout_notification_error_discrete)
    }

    /**
     * Display times in milliseconds, from 800 for VERY_SHORT up to 10000, or ten seconds, for
     * VERY_LONG.
     */
    enum class NotificationDuration(val millis: Long) {
        VERY_SHORT(800),
        SHORT(2000),
        NORMAL(4000),
        LONG(6000),
        VERY_LONG(10000)
    }

    /**
     * Maps each scan outcome to the drawable shown for it.
     */
    enum class NfcScanState(val icon: Int) {
        READY(R.drawable.nfc_scan_ready),
        SUCCESS(R.drawable.nfc_scan_success),
        ERROR(R.drawable.nfc_scan_error)
    }

}
