package start

import java.security.Security
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Registers AppTestRunner's in-memory AndroidKeyStore before each test's Application is created,
 * whatever runner the test uses: the manifest's Application opens the encrypted preferences.
 */
class KeyStorePlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        if (Security.getProvider(AppTestRunner.NAME) == null) Security.addProvider(AppTestRunner.KeyStoreProvider())
    }
}
