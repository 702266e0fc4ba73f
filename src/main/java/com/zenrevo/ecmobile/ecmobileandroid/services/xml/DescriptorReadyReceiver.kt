package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.ble.sensor.EquipmentController

/**
 * Receives XMLParserService's "XML_DESCRIPTOR_READY": the description of the device in hand is
 * read, so the device's screen opens (Ekip trip units and the Ekip UP+ digital unit, M4M meters).
 */
class DescriptorReadyReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val screen = when (EquipmentController.getSharedEquipment().typeId) {
            137, 138, 139, 162, 168 -> "com.zenrevo.ecmobile.ecmobileandroid.EkipDeviceActivity"
            286, 287, 289 -> "com.zenrevo.ecmobile.ecmobileandroid.M4MDeviceActivity"
            else -> return
        }
        context.startActivity(Intent().setClassName(context, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
