package start

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.pm.ConfigurationInfo
import android.os.Bundle
import app.ble.sensor.EquipmentController
import app.di.EntryPointHelper
import app.services.ServiceProvider
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEService
import com.zenrevo.ecmobile.ecmobileandroid.services.xml.XMLParserService
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.closeTripUnits
import java.lang.reflect.Method
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import org.robolectric.DefaultTestLifecycle
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import provider.DataSourceProvider
import androidx.core.content.FileProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.closeScreens

/**
 * Robolectric has no AndroidKeyStore, which the encrypted preferences need before the Application
 * starts. This runner registers an in-memory one: AES keys made by KeyGenerator("AES",
 * "AndroidKeyStore") are kept under their alias and handed out by KeyStore("AndroidKeyStore").
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    init {
        if (Security.getProvider(NAME) == null) Security.addProvider(KeyStoreProvider())
    }

    override fun getTestLifecycleClass() = AppTestLifecycle::class.java

    /**
     * The program's singletons outlive the Application that each test starts: after a test, the
     * screens it opened are closed (their polling ends), the Bluetooth link and the description
     * parser are let go, and the services and device in hand are dropped, so the next test starts
     * as a fresh program does.
     */
    class AppTestLifecycle : DefaultTestLifecycle() {
        private val created = LinkedHashSet<Activity>()
        private val started = HashSet<Activity>()
        private val resumed = HashSet<Activity>()

        override fun beforeTest(method: Method) {
            super.beforeTest(method)
            // A test under the plain runner may have left its device in hand (an M4M in the demo meter's test).
            EquipmentController().reset()
            // Robolectric's device reports no OpenGL ES; the phone it stands for has 3.0, as the AR viewer needs.
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager::class.java))
                .setDeviceConfigurationInfo(ConfigurationInfo().apply { reqGlEsVersion = 0x30000 })
            RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, state: Bundle?) { created.add(activity) }
                override fun onActivityStarted(activity: Activity) { started.add(activity) }
                override fun onActivityResumed(activity: Activity) { resumed.add(activity) }
                override fun onActivityPaused(activity: Activity) { resumed.remove(activity) }
                override fun onActivityStopped(activity: Activity) { started.remove(activity) }
                override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) = Unit
                override fun onActivityDestroyed(activity: Activity) { created.remove(activity) }
            })
        }

        override fun afterTest(method: Method) {
            closeTripUnits()
            val instrumentation = InstrumentationRegistry.getInstrumentation()
            created.reversed().forEach {
                if (it in resumed) instrumentation.callActivityOnPause(it)
                if (it in started) instrumentation.callActivityOnStop(it)
                instrumentation.callActivityOnDestroy(it)
            }
            closeScreens()
            EntryPointHelper.get(RuntimeEnvironment.getApplication(), DataSourceProvider::class.java).diagnosticsSource.service?.run { release(); disconnectFromService() }
            BLEService.getInstance()?.onDestroy()
            XMLParserService.instance?.onDestroy()
            ServiceProvider.clearAll()
            EquipmentController().reset()
            // The file provider keeps the roots of the first files folder it served: each test has its own.
            ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
            super.afterTest(method)
        }
    }

    class KeyStoreProvider : Provider(NAME, "1.0", "in-memory AndroidKeyStore for tests") {
        init {
            put("KeyStore.$NAME", MemoryKeyStore::class.java.name)
            put("KeyGenerator.AES", AesKeyGenerator::class.java.name)
        }
    }

    class MemoryKeyStore : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = KEYS[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = if (KEYS.containsKey(alias)) Date() else null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) {
            KEYS[alias] = key as SecretKey
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { KEYS.remove(alias) }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(KEYS.keys.toList())
        override fun engineContainsAlias(alias: String): Boolean = KEYS.containsKey(alias)
        override fun engineSize(): Int = KEYS.size
        override fun engineIsKeyEntry(alias: String): Boolean = KEYS.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: java.io.OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: java.io.InputStream?, password: CharArray?) {}
    }

    /** Reads alias and size from Android's KeyGenParameterSpec by reflection: it lives in the sandbox. */
    class AesKeyGenerator : KeyGeneratorSpi() {
        private var alias: String? = null
        private var size = 256

        override fun engineInit(random: SecureRandom?) {}
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            alias = params.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
            size = params.javaClass.getMethod("getKeySize").invoke(params) as Int
        }
        override fun engineInit(keysize: Int, random: SecureRandom?) { size = keysize }
        override fun engineGenerateKey(): SecretKey {
            val generator = KeyGenerator.getInstance("AES", "SunJCE")
            generator.init(if (size > 0) size else 256)
            return generator.generateKey().also { key -> alias?.let { KEYS[it] = key } }
        }
    }

    companion object {
        const val NAME = "AndroidKeyStore"
        private val KEYS = ConcurrentHashMap<String, SecretKey>()
    }
}
