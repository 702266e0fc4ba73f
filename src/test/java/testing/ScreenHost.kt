package testing

import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import it.abb.ekipconnect.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * A bare activity on the program's component root with the main frame that screens are shown in,
 * for screen tests while MainActivity is out of reach.
 */
class ScreenHost : AppCompatActivity(), GeneratedComponentManager<Any> {
    private val components by lazy { ActivityComponentManager(this) }

    override fun generatedComponent(): Any = components.generatedComponent()

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory())

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.mainFrameLayout })
    }
}

/** Starts a host, shows the screen in its main frame and lets the main looper run. */
fun <F : Fragment> showScreen(fragment: F): F {
    val host = Robolectric.buildActivity(ScreenHost::class.java).setup().get()
    host.supportFragmentManager.beginTransaction().replace(R.id.mainFrameLayout, fragment).commitNow()
    shadowOf(Looper.getMainLooper()).idle()
    return fragment
}
