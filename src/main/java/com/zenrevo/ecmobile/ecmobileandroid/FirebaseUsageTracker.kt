/*
 * Forwards screen and event tracking to Firebase Analytics once setFirebaseAnalytics has stored an
 * instance. Until then, each tracking call and each enable toggle does nothing. Screen names,
 * actions, labels and categories go through normalizeName before they are logged, and isEnabled
 * passes its value on to analytics collection.
 */
package com.zenrevo.ecmobile.ecmobileandroid

import tracking.AppUsageTracker
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Locale

object FirebaseUsageTracker : AppUsageTracker {
    private var firebaseAnalytics: FirebaseAnalytics? = null

    override fun setFirebaseAnalytics(`object`: Any?) {
        // A value of any other type, or null, clears the stored instance instead of throwing.
        firebaseAnalytics = `object` as? FirebaseAnalytics
    }

    override fun trackScreen(screenName: String, screenClass: String?) {
        // The local copy lets the compiler smart-cast the mutable property to non-null.
        val firebaseAnalytics = firebaseAnalytics

        if (firebaseAnalytics != null) {
            val bundle = Bundle()
            bundle.putString("screen_name", normalizeName(screenName))
            if (screenClass != null) {
                bundle.putString("screen_class", screenClass)
            }
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
        }
    }

    override fun trackEvent(category: String, action: String, label: String?) {
        val firebaseAnalytics = firebaseAnalytics

        if (firebaseAnalytics != null) {
            val bundle = Bundle()
            bundle.putString("action", normalizeName(action))
            bundle.putString("label", normalizeName(label))
            firebaseAnalytics.logEvent(normalizeName(category)!!, bundle)
        }
    }

    private fun normalizeName(name: String?): String? {
        return if (name != null) {
            // For example, "Device List" becomes "device_list". Only space characters are
            // replaced.
            name.lowercase(Locale.ROOT).replace(" ", "_")
        } else {
            null
        }
    }

    override var isEnabled: Boolean = false
        set(value) {
            field = value
            setAnalyticsEnabled(value)
        }

    override fun setAnalyticsEnabled(enabled: Boolean) {
        firebaseAnalytics?.setAnalyticsCollectionEnabled(enabled)
    }
}
