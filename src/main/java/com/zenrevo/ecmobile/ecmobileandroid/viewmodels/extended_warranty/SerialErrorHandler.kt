/*
 * Shows a short error notification with fixed text on the given activity, and passes a
 * BackPressAction for that activity as the notification's final argument.
 */
package com.zenrevo.ecmobile.ecmobileandroid.viewmodels.extended_warranty

import androidx.fragment.app.FragmentActivity
import app.device.contract.NotificationHelper.NotificationDuration
import app.device.contract.NotificationHelper.NotificationStyle

internal fun ExtendedWarrantyViewModel.handleUnknownSerialError(activity: FragmentActivity) {
    notificationHelper.showNotificationWithText(
        activity,
        NotificationStyle.ERROR,
        "Unknown error",
        NotificationDuration.SHORT,
        BackPressAction(activity),
    )
}
