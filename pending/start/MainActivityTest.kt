package start

import androidx.lifecycle.ViewModelProvider
import com.zenrevo.ecmobile.ecmobileandroid.FirebaseUsageTracker
import com.zenrevo.ecmobile.ecmobileandroid.MainActivity
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EpicViewModel
import com.zenrevo.ecmobile.ecmobileandroid.views.HomeFragment
import it.abb.ekipconnect.R
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/** MainActivity built by the real Application's component root, as sign-in opens it. */
@RunWith(AppTestRunner::class)
class MainActivityTest {
    @Test
    fun mainActivityGetsItsViewModelFromTheRootAndShowsHome() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()

        val viewModel = ViewModelProvider(activity)[EpicViewModel::class.java]
        assertSame(FirebaseUsageTracker, viewModel.appUsageTracker)
        assertSame(viewModel.deviceService, ViewModelProvider(activity)[EpicViewModel::class.java].deviceService)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.mainFrameLayout) is HomeFragment)
    }
}
