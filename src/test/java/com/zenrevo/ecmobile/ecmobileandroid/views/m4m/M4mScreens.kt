package com.zenrevo.ecmobile.ecmobileandroid.views.m4m

import android.content.Intent
import android.os.Looper
import app.ble.sensor.EquipmentController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.M4MDeviceActivity
import it.abb.ekipconnect.R
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Opens the demo meter's screen as the device simulator's hand-off does. */
fun openDemoMeter(deviceType: Int = 287): M4MDeviceActivity {
    EquipmentController().setStatus("M4M 30", 287, deviceType)
    val app = RuntimeEnvironment.getApplication()
    val intent = Intent().setClassName(app, "com.zenrevo.ecmobile.ecmobileandroid.M4MDeviceActivity")
    val controller = Robolectric.buildActivity(M4MDeviceActivity::class.java, intent).setup()
    opened.add(controller)
    return controller.get().also { idle() }
}

private val opened = ArrayList<ActivityController<M4MDeviceActivity>>()

/**
 * Pauses the screens a test opened, which stops their polling loops, and lets the cancelled loops
 * run to their end on the main thread, so none holds the application's lock after the test.
 */
fun closeScreens() {
    opened.forEach { it.pause() }
    opened.clear()
    val deadline = System.currentTimeMillis() + 5000
    do {
        idle()
        Thread.sleep(10)
    } while (ApplicationSingleton.mutex.isLocked && System.currentTimeMillis() < deadline)
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Lets the polling loops run (their reads go to the IO threads) until the condition holds. */
fun awaitTrue(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10000
    var held = condition()
    while (!held && System.currentTimeMillis() < deadline) {
        idle()
        Thread.sleep(10)
        held = condition()
    }
    // The demo lists are refilled while polling, so the check that ended the wait is the one asserted.
    assertTrue(held)
}

fun M4MDeviceActivity.selectTab(itemId: Int) {
    findViewById<BottomNavigationView>(R.id.deviceBottomNavView)!!.selectedItemId = itemId
    idle()
}
