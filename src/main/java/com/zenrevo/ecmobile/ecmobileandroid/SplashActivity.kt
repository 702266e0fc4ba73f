/*
 * Shows a splash screen for 1.5 seconds, then opens EulaActivity on first run or SSOAuthActivity
 * otherwise, and finishes itself. The stored dark-mode choice is applied before the activity is
 * created.
 */
package com.zenrevo.ecmobile.ecmobileandroid

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatDelegate
import app.ui.binding.SplashActivityBinding
import dagger.hilt.android.AndroidEntryPoint
import app.ui.darkmode.DarkModeOption
import app.util.encryptedPreferences
import app.util.getDarkMode
import app.util.isFirstTime

@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity<SplashActivityBinding>() {
    private val preferences: SharedPreferences by lazy {
        encryptedPreferences()
    }
    private val handler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is set before super.onCreate so the night mode is in force when the activity's
        // theme and views are created.
        AppCompatDelegate.setDefaultNightMode(DarkModeOption.fromValue(preferences.getDarkMode()).uiMode)

        super.onCreate(savedInstanceState)

        handler.postDelayed({
            val preferences = preferences

            val destinationActivity = when (preferences.isFirstTime()) {
                true -> EulaActivity::class.java
                else -> SSOAuthActivity::class.java
            }

            val intent = Intent(this, destinationActivity)
                .setPackage(packageName)

            startActivity(intent)

            finish()
        }, 1500)
    }

    override fun onDestroy() {
        // Drops the pending delayed start, so leaving before 1500 ms opens no next screen.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun createBinding(inflater: LayoutInflater): SplashActivityBinding {
        return SplashActivityBinding.inflate(inflater)
    }
}
