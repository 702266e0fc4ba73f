/*
 * Adapts a permission request to the ActivityResult API. createIntent builds the request through
 * the companion helper, getSynchronousResult answers at once when nothing needs asking, and
 * parseResult turns the returned name and grant-code arrays into a name-to-granted map. The
 * companion helper is shared with the single-permission contract.
 */
package activity.result.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContract.SynchronousResult
import androidx.core.content.ContextCompat

/**
 * Requests several permissions at once. It'll first check with ContextCompat.checkSelfPermission
 * whether all permissions have been granted, then issue the request if they have not all been granted.
 */
class MultiplePermissionsContract : ActivityResultContract<Array<String>, Map<String, @JvmSuppressWildcards Boolean>>() {

    override fun createIntent(context: Context, input: Array<String>) =
        createRequestPermissionsIntent(input)

    /**
     * A non-null result means the intent is never launched; returning null sends the request,
     * which happens as soon as one permission is not granted.
     */
    override fun getSynchronousResult(
        context: Context,
        input: Array<String>
    ): SynchronousResult<Map<String, @JvmSuppressWildcards Boolean>>? {
        return if (input.isEmpty()) {
            SynchronousResult(emptyMap())
        } else {
            val allGranted = input.all {
                ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
            }
            if (allGranted) {
                SynchronousResult(input.associateWith { true })
            } else {
                null
            }
        }
    }

    override fun parseResult(
        resultCode: Int,
        intent: Intent?
    ): Map<String, Boolean> {
        // A non-OK result, a missing intent or either missing array yields an empty map rather
        // than a map of denials.
        if (resultCode != Activity.RESULT_OK) return emptyMap()
        if (intent == null) return emptyMap()
        val permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS")
        val grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")
        if (grantResults == null || permissions == null) return emptyMap()
        val result = grantResults.map { it == PackageManager.PERMISSION_GRANTED }
        // zip pairs entries by position and stops at the shorter array, so names without a grant
        // code are dropped; e.g. names [A, B] with codes [GRANTED] give {A=true}.
        return permissions.zip(result.toTypedArray()).toMap()
    }

    companion object {

        fun createRequestPermissionsIntent(input: Array<String>): Intent {
            return Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input)
        }
    }
}
