/*
 * Opens an encrypted preference file and reads or writes two settings in it.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

/**
 * Keys are encrypted deterministically with AES-SIV so they can be looked up, values are encrypted
 * with AES-GCM, and the master key is created in the keystore on first use.
 */
fun Context.encryptedPreferences(): SharedPreferences = EncryptedSharedPreferences.create(
    "ECMobile_v2",
    MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
    this,
    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
)

/**
 * True when the flag was never stored or is stored as true.
 */
fun SharedPreferences.isFirstTime() = !contains("isFirstTime") || getBoolean("isFirstTime", true)

fun SharedPreferences.getDarkMode() = getString("useDarkMode", null)

fun SharedPreferences.setDarkMode(value: String?) {
    // apply writes asynchronously, and a null value removes the entry.
    edit().putString("useDarkMode", value).apply()
}
