/*
 * Asks for one permission and reports the outcome as a single Boolean, reusing the
 * multi-permission request intent with a one-element array.
 */
package activity.result.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContract.SynchronousResult
import androidx.core.content.ContextCompat

class SinglePermissionContract : ActivityResultContract<String, Boolean>() {

    override fun createIntent(context: Context, input: String): Intent {
        return MultiplePermissionsContract.createRequestPermissionsIntent(arrayOf(input))
    }

    /**
     * An already-granted permission returns true without launching anything; null lets the request
     * intent go out.
     */
    override fun getSynchronousResult(context: Context, input: String): SynchronousResult<Boolean>? {
        val granted = ContextCompat.checkSelfPermission(context, input) == PackageManager.PERMISSION_GRANTED
        return if (granted) SynchronousResult(true) else null
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        if (intent == null || resultCode != Activity.RESULT_OK) return false
        val grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")
        // any is true if some grant code is granted; an empty or missing array gives false, as
        // does a non-OK result.
        return grantResults?.any { it == PackageManager.PERMISSION_GRANTED } == true
    }
}
