/*
 * Starts ApplicationSingleton under the app runner and checks its start: the injected tracker and
 * rule evaluator, the registered JSON adapters, and the move of legacy preferences into the
 * encrypted store.
 */
package start

import android.content.Context
import org.robolectric.RuntimeEnvironment
import app.ble.sensor.RuleEvaluator
import app.util.encryptedPreferences
import app.util2.JsonUtils
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.FirebaseUsageTracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import servis.ServISInstallationList

@RunWith(AppTestRunner::class)
@Config(application = ApplicationSingleton::class)
class ApplicationSingletonTest {
    @Test
    fun startInjectsTheRootServicesAndRegistersTheAdapters() {
        val app = RuntimeEnvironment.getApplication() as ApplicationSingleton
        assertSame(FirebaseUsageTracker, app.appUsageTracker)
        assertTrue(app.ruleEvaluatorService is RuleEvaluator)
        // By the test's name, an empty Installations array yielding null shows that the adapters
        // from start are in use.
        val list = JsonUtils.fromJson("""{"Installations":[]}""", ServISInstallationList::class.java)
        assertEquals(null, list.installations)
    }

    @Test
    fun legacyPreferencesMoveIntoTheEncryptedStore() {
        val app = RuntimeEnvironment.getApplication() as ApplicationSingleton
        // commit writes at once, so the values are in place for the second onCreate.
        app.getSharedPreferences("ECMobile", Context.MODE_PRIVATE).edit()
            .putBoolean("isFirstTime", false).putStringSet("tags", setOf("a")).commit()
        // A second start, now with legacy values present to move.
        app.onCreate()
        assertEquals(false, app.encryptedPreferences().getBoolean("isFirstTime", true))
        assertEquals(setOf("a"), app.encryptedPreferences().getStringSet("tags", null))
        // The move leaves the legacy file empty.
        assertTrue(app.getSharedPreferences("ECMobile", Context.MODE_PRIVATE).all.isEmpty())
    }
}
