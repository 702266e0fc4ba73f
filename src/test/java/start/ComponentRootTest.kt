/*
 * Checks that an activity built under RootApplication is injected with the same tracker object the
 * process holds.
 */
package start

import com.zenrevo.ecmobile.ecmobileandroid.FirebaseUsageTracker
import com.zenrevo.ecmobile.ecmobileandroid.barcode.scanner.BarcodeScannerActivity
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

@RunWith(AppTestRunner::class)
@Config(application = RootApplication::class)
class ComponentRootTest {
    @Test
    fun activityComponentInjectsTheProcessTracker() {
        // create() runs only onCreate, which is where the injection must already have happened.
        val activity = Robolectric.buildActivity(BarcodeScannerActivity::class.java).create().get()
        assertSame(FirebaseUsageTracker, activity.appUsageTracker)
    }
}
