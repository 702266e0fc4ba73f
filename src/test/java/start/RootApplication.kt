package start

import android.app.Application
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationComponent
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Builds the program's own component root, as HiltApplicationBase does, for tests of screens while
 * ApplicationSingleton is still out of the build.
 */
class RootApplication : Application(), GeneratedComponentManager<Any> {
    private val componentManager = ApplicationComponentManager {
        ApplicationComponent.builder().applicationContextModule(ApplicationContextModule(this)).build()
    }

    override fun generatedComponent(): Any = componentManager.generatedComponent()
}
