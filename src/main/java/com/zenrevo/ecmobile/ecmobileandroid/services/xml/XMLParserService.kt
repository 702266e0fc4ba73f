/*
 * Runs an Android service that loads XML descriptors and hands them to the device settings.
 * parseById finds an asset or file for a type id, reads it, decodes it through the ByteCodec and
 * FileStore, parses it with DescriptorParser and stores the result in deviceService.settings when
 * the type matches. parseStream instead keeps the result in parsedDescriptor. finishParsing
 * validates the settings' descriptor against its maxVersion and can broadcast
 * XML_DESCRIPTOR_READY. The runningFlag of the ImportHandler guards against overlapping id-based
 * parses, and the static instance lets a bound client reach the running service.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import android.content.Intent
import android.os.Binder
import android.os.IBinder
import device.config.DebugLogger
import device.config.Assert
import constants.LocaleConstants
import app.device.contract.ByteCodec
import app.device.contract.DeviceManager
import app.device.contract.FileStore
import app.device.contract.ImportHandler
import app.data.field.Descriptor
import java.io.ByteArrayInputStream
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

class XMLParserService : HiltXmlParserService() {

    lateinit var deviceService: DeviceManager
    lateinit var xmlService: ImportHandler
    lateinit var ssoAuthService: FileStore
    lateinit var securityService: ByteCodec

    private val binder: IBinder = LocalBinder()

    /**
     * Set only by the stream path; cleared at the start of each parseStream call.
     */
    var parsedDescriptor: Descriptor? = null
        private set

    /**
     * Succeeds only when no other id-based parse holds runningFlag. Every exit after the flag is
     * taken resets it to false, so a failure does not block later parses.
     */
    private fun parseFileForId(id: Int): Boolean {
        if (baseContext == null) {
            DebugLogger.e(TAG, "XML parse ERROR: service has no context")
            return false
        }
        if (!xmlService.runningFlag.compareAndSet(false, true)) {
            DebugLogger.e(TAG, "XML parse ERROR: already in parsing")
            // A parse already in progress makes this call fail rather than wait.
            DebugLogger.triggerBreakpoint()
            return false
        }

        val path = resolveXmlPath(id)
        if (path == null) {
            DebugLogger.e(TAG, formatLocalized("Can't find an xml file for id %d", id))
            if (!xmlService.runningFlag.compareAndSet(true, false)) {
                DebugLogger.e(TAG, "XML parse ERROR: parsing would have to be in processing")
                DebugLogger.triggerBreakpoint()
            }
            return false
        }

        val loaded = loadXmlFile(id, path)
        // An interrupt during loading resets the flag silently and reports failure.
        if (Thread.currentThread().isInterrupted) {
            xmlService.runningFlag.compareAndSet(true, false)
            return false
        }
        if (!loaded) {
            if (!xmlService.runningFlag.compareAndSet(true, false)) {
                DebugLogger.e(TAG, "XML parse ERROR: parsing would have to be in processing")
                DebugLogger.triggerBreakpoint()
            }
            return false
        }

        // The flag should still be true here; if another caller cleared it, the parse is reported
        // as failed even though the descriptor was already stored.
        if (!xmlService.runningFlag.compareAndSet(true, false)) {
            DebugLogger.e(TAG, "XML parse ERROR: parsing would have to be in processing")
            DebugLogger.triggerBreakpoint()
            return false
        }
        return true
    }

    /**
     * The limit is passed unchanged to the DescriptorParser constructor; the id path uses the
     * default 0.
     */
    private fun loadXmlFile(id: Int, path: String, limit: Int = 0): Boolean {
        val input: InputStream
        try {
            // Paths starting with "/" are read from the file system; any other path is opened from
            // the app's assets.
            input = if (path.startsWith("/")) {
                FileInputStream(path)
            } else {
                assets.open(path)
            }
        } catch (e: FileNotFoundException) {
            DebugLogger.logError(TAG, formatLocalized("Couldn't find XML file '%s'", path), e)
            return false
        } catch (e: IOException) {
            DebugLogger.logError(TAG, formatLocalized("Error opening XML file '%s'", path), e)
            return false
        }

        // The raw bytes are decoded through the ByteCodec before parsing, so the parser sees the
        // decoded content, not the stored file.
        val xmlBytes = securityService.readBytes(input)
        val xmlStream = ByteArrayInputStream(securityService.decodeWith(ssoAuthService, applicationContext, xmlBytes))

        val descriptor: Descriptor? = try {
            // Only RuntimeException is caught here; a null result is treated as a separate failure
            // below.
            DescriptorParser(limit).parse(xmlStream)
        } catch (e: RuntimeException) {
            DebugLogger.logError(TAG, formatLocalized("Unexpected ERROR while parsing XML file '%s'", path), e)
            return false
        }
        if (descriptor == null) {
            DebugLogger.e(TAG, formatLocalized("XML file '%s' parseing failed", path))
            return false
        }

        // The source path is kept as the descriptor's description.
        descriptor.description = path
        val service = deviceService
        val settings = service.settings
        if (Thread.currentThread().isInterrupted) {
            return false
        }

        // Settings are locked so the type check and the two assignments happen together.
        synchronized(settings) {
            // A descriptor loaded for type 162 is also accepted for type 138
            if (settings.typeId == id || (settings.typeId == 138 && id == 162)) {
                settings.label = descriptor.name
                settings.telemetry = descriptor
                return true
            }
            // A type mismatch discards the parsed descriptor and leaves the settings untouched.
            DebugLogger.e(TAG, formatLocalized("XML file '%s' parsed, but a descriptor already exists", path))
            return false
        }
    }

    /**
     * An interrupt after parsing discards the result, so parsedDescriptor is set only on an
     * uninterrupted success.
     */
    private fun parseInputStream(stream: InputStream, resolve: Boolean, limit: Int): Boolean {
        val descriptor: Descriptor? = try {
            DescriptorParser(limit).parseStream(stream, resolve)
        } catch (e: RuntimeException) {
            DebugLogger.e(TAG, "Unexpected ERROR while parsing XML file '%s'")
            return false
        }
        if (descriptor == null) {
            DebugLogger.e(TAG, "XML file parsing failed")
            return false
        }
        if (Thread.currentThread().isInterrupted) {
            return false
        }
        parsedDescriptor = descriptor
        return true
    }

    /**
     * Validates the descriptor already stored in settings.telemetry, not parsedDescriptor, against
     * the settings' maxVersion while holding the settings lock.
     */
    private fun applyParsedDescriptor(): Boolean {
        val service = deviceService
        val settings = service.settings
        synchronized(settings) {
            val descriptor = settings.telemetry
            if (Thread.currentThread().isInterrupted) {
                return false
            }
            val version = settings.telemetry.maxVersion
            return DescriptorParser().validate(descriptor, version)
        }
    }
    inner class LocalBinder : Binder()

    override fun onCreate() {
        /**
         * Only one instance may exist at a time; instance is published after super.onCreate and
         * cleared in onDestroy.
         */
        Assert.ensureTrue(instance == null)
        super.onCreate()
        instance = this
    }

    override fun onDestroy() {
        Assert.ensureTrue(instance == this)
        super.onDestroy()
        instance = null
    }

    /**
     * Limit defaults to 1 here, unlike the id path; an interrupt turns any result into false.
     */
    fun parseStream(stream: InputStream, resolve: Boolean, limit: Int = 1): Boolean {
        parsedDescriptor = null
        val parsed = parseInputStream(stream, resolve, limit)
        return if (Thread.currentThread().isInterrupted) false else parsed
    }

    fun finishParsing(notifyReady: Boolean): Boolean {
        val applied = applyParsedDescriptor()
        if (notifyReady && applied) {
            // The broadcast is limited to this app's own package and is sent only when validation
            // passed.
            sendBroadcast(Intent("XML_DESCRIPTOR_READY").setPackage(packageName))
        }
        return applied
    }

    private fun resolveXmlPath(id: Int): String? {
        return XmlAssetFinder().findAssetForId(id, assets, applicationContext)
    }

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onRebind(intent: Intent) {}

    /**
     * Returning true makes the system call onRebind when clients bind again; onRebind does
     * nothing.
     */
    override fun onUnbind(intent: Intent): Boolean {
        return true
    }

    fun parseById(id: Int): Boolean {
        return parseFileForId(id)
    }

    companion object {
        private val TAG = XMLParserService::class.java.canonicalName

        var instance: XMLParserService? = null
            private set

        private fun formatLocalized(format: String, vararg args: Any?): String {
            // A fixed US locale keeps numbers in log messages formatted the same on every device.
            val locale = LocaleConstants.usLocale
            return String.format(locale, format, *args)
        }
    }
}
