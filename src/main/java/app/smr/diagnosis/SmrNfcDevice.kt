/*
 * Reads and writes the memory of an NFC-A tag through Android's NfcAdapter, mirroring it into a
 * DeviceSettings model. processNfcIntent is the entry point for a discovered tag and picks one of
 * three paths from flags set earlier: a full read of two memory sectors (requestScan), an
 * asynchronous write of changed settings (enableAsyncMode), or a single-page read (requestRead). A
 * full read and a write both connect, check the identify-device page and select a sector before
 * sending page commands. Read bytes go into two sector buffers and are pushed to DeviceSettings by
 * updateMemory. Results go to NfcCallback as integer codes.
 */
package app.smr.diagnosis

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.TagLostException
import android.nfc.tech.NfcA
import app.device.DeviceSettings
import app.device.Page
import app.device.pageAddressDec
import app.device.ProfileVariable
import app.device2.ProfileSetting
import device.config.ByteConverter
import device.config.CrcValidator
import device.config.DebugLogger
import device.config.ParameterTable
import java.io.IOException
import nfc.NfcCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import listeners.ConnectionListener
import listeners.DataListener
import listeners.ReadListener
import services.SmrDeviceService
import services.SmrSecurityService

/**
 * Keeps the current Tag and its NfcA handle between calls, so authenticate and the async write act
 * on the tag from the last processed intent.
 */
class SmrNfcDevice : SmrDeviceService {
    private var delegate: NfcCallback? = null
    private var dataListener: DataListener? = null
    private var readListener: ReadListener? = null
    private var connectionListener: ConnectionListener? = null
    private var nfcAdapter: NfcAdapter? = null
    private var intentFilters: Array<IntentFilter>? = null
    private val logTag: String = SmrNfcDevice::class.java.canonicalName
    /**
     * Next write positions in sector0Data and sector1Data, advanced by storeReadData and reset to
     * 0 for each new intent.
     */
    private var bufferOffset0 = 0
    private var bufferOffset1 = 0
    /**
     * Set true only after both sectors were read in full, and cleared at the start of each full
     * read; while true, a pending single-page read is skipped.
     */
    private var readComplete = false
    private var exchangeEnabled = false
    /**
     * Set only by a successful authenticate, and cleared by readFirstPage, writeParamsChanged and
     * clearPassword; writeData refuses to run without it when password protection is enabled.
     */
    private var authenticated = false
    /**
     * When set, every discovered tag triggers a full read, since processNfcIntent never clears it;
     * only cancelScan does.
     */
    private var scanPending = false
    /**
     * When set (and no scan is pending), every discovered tag and every successful authentication
     * starts writeData in the background.
     */
    private var asyncMode = false
    private var tag: Tag? = null
    private var tagNfcA: NfcA? = null
    /**
     * Cleared only when readFirstPage succeeds or authentication succeeds, so a failed single-page
     * read is retried on the next tag intent.
     */
    private var pendingRead = false

    private val smrDevice = DeviceSettings()
    /**
     * Byte buffers for the two sectors, four bytes per page: 932 bytes hold 233 pages and 1020
     * bytes hold 255 pages; updateMemory replaces them with zeroed arrays after a failed read.
     */
    private var sector0Data = ByteArray(932)
    private var sector1Data = ByteArray(1020)
    /**
     * Profile picked by setSettingMode or loadSettingFromDevice; syncUserSetting copies it into
     * the current profile.
     */
    private var settingMode: ProfileSetting = ProfileSetting.NO_SETTING

    /**
     * Recomputes the common checksum over allSettings and one checksum per profile, for each
     * ordinal from CURRENT_SETTING through USER_SETTING_4, so the checksums writeData sends match
     * the edited values. A missing profile in that range throws at the !! below.
     */
    private fun syncSettings() {
        smrDevice.resetSettingsBytes()
        smrDevice.parameterChecksumCommon.setBytes(CrcValidator.computeChecksum(smrDevice.allSettings))
        for (i in ProfileSetting.CURRENT_SETTING.ordinal..ProfileSetting.USER_SETTING_4.ordinal) {
            val userSettings = smrDevice.getProfileItems(ProfileSetting.fromIndex(i))
            val profileVariable = smrDevice.getProfile(ProfileSetting.fromIndex(i))!!
            profileVariable.parameterChecksum.setBytes(CrcValidator.computeChecksum(userSettings))
        }
    }

    // Returns 5 (device off, exchange enabled), 4 (device on, exchange enabled),
    // 6 (exchange disabled) or 7 when the page can't be read
    private fun checkIdentifyDevice(): Int {
        val idDevice: Page = smrDevice.identifyDevice
        DebugLogger.logDebug(logTag, "Reading Identify_Device, PAGE: " + idDevice.pageAddressDec)
        // The page number goes through toByte, so addresses above 127 become negative bytes that
        // still carry the same eight bits on the wire. A null read ends the check with 7.
        var data = readPage(idDevice.pageAddressDec.toString().toInt().toByte())
            ?: return 7
        // The addressed page is the first four bytes of the READ response; the rest belong to the
        // following pages.
        data = byteArrayOf(data[0], data[1], data[2], data[3])
        DebugLogger.logDebug(
            logTag,
            "Read Identify_Device register Hex = " + ByteConverter.formatHexBytes(data)
        )
        // Comparing the hex strings equals a byte-by-byte comparison of the page with pageIndex
        // (or seedOne below) encoded into four bytes.
        if (ByteConverter.formatHexBytes(data) == ByteConverter.formatHexBytes(
                ByteConverter.intToBytesClamped(smrDevice.pageIndex, 4)
            )
        ) {
            DebugLogger.logDebug(logTag, "Device is OFF -> Exchange ENABLED")
            exchangeEnabled = true
            return 5
        } else if (ByteConverter.formatHexBytes(data) == ByteConverter.formatHexBytes(
                ByteConverter.intToBytesClamped(smrDevice.seedOne, 4)
            )
        ) {
            DebugLogger.logDebug(logTag, "Device is ON and Exchange ENABLED")
            exchangeEnabled = true
            return 4
        } else {
            DebugLogger.logDebug(logTag, "Device is ON and Exchange DISABLED")
            exchangeEnabled = false
            return 6
        }
    }

    /**
     * Returns true also when tagNfcA is null, so readAllTagData and writeData check tagNfcA
     * themselves before relying on it. A connection that fails with IOException gives false.
     */
    private fun checkConnection(): Boolean {
        val nfcA = tagNfcA
        if (nfcA != null) {
            if (nfcA.isConnected) {
                return true
            }
            try {
                nfcA.connect()
            } catch (e: IOException) {
                DebugLogger.logDebug("", "checkConnection error: connecting tag")
                return false
            }
        }
        return true
    }

    /**
     * Connects, copies the auth0 page into sector0Data, pushes both buffers to smrDevice and
     * closes the tag again. Returns true only when close succeeds, up to 100 attempts. A missing
     * Tag reports 13 to the delegate.
     */
    private fun readFirstPage(): Boolean {
        val nfcA: NfcA?
        var numTries = 0
        authenticated = false
        if (tag == null) {
            delegate?.onNfcReadResult(13)
            return false
        }
        nfcA = NfcA.get(tag)
        this.tagNfcA = nfcA
        if (nfcA != null) {
            // authenticated was cleared a few lines up, so the outcome here rests on
            // checkConnection.
            if (authenticated || checkConnection()) {
                val page = readPage(smrDevice.auth0.pageAddressDec.toByte())
                if (page != null) {
                    // A page at address p lands at byte p * 4 of sector0Data; page 10, for
                    // example, starts at offset 40. All bytes of the response are copied, not only
                    // the first four.
                    System.arraycopy(
                        page,
                        0,
                        sector0Data,
                        smrDevice.auth0.pageAddressDec * 4,
                        page.size
                    )
                    updateMemory(true)
                }
                // Gives up with false as soon as the tag is no longer connected.
                while (numTries < 100) {
                    if (!nfcA.isConnected) {
                        return false
                    }
                    try {
                        nfcA.close()
                        return true
                    } catch (e: IOException) {
                        numTries++
                    }
                }
            }
        }
        return false
    }

    /**
     * Reads sector 0 pages 0–233 and sector 1 pages 0–255 in FAST_READ chunks. Returns 8 only when
     * both sectors arrive in full; otherwise 7 or the non-enabled code from checkIdentifyDevice.
     * Clears the loaded flag and readComplete first, so isDataReady stays false until this
     * succeeds.
     */
    private fun readAllTagData(): Int {
        var startIdx: Int
        var endIdx: Int
        var success = false
        smrDevice.setParametersLoaded(false)
        readComplete = false
        DebugLogger.logDebug(
            logTag,
            "-------------------------------READ--NFCA---------------------------------------"
        )
        tagNfcA = NfcA.get(tag)
        if (tagNfcA != null) {
            if (!checkConnection()) {
                return 7
            }
            // A read goes ahead only when the identify page shows exchange enabled (4 or 5).
            // Otherwise the tag is closed and 6 or 7 is returned.
            val exchFlag = checkIdentifyDevice()
            if (exchFlag != 4 && exchFlag != 5) {
                return closeTag(exchFlag)
            }
            if (selectSector(0.toByte()) != 3) {
                return closeTag(7)
            }
            // Pages per FAST_READ command (4 bytes per page)
            val readWholePage = tagNfcA!!.maxTransceiveLength / 4
            // Last page read in sector 0
            val endReadPage = 233
            var readIndex = 0
            loop@ while (readIndex <= endReadPage / readWholePage) {
                DebugLogger.logDebug(logTag, "---------NUMERO LETTURA: $readIndex")
                success = false
                // Up to ten attempts per chunk. An attempt with the tag disconnected is used up at
                // once, with no delay.
                for (retry in 0..9) {
                    if (tagNfcA!!.isConnected) {
                        startIdx = if (readIndex == 0) {
                            0
                        } else {
                            readIndex * readWholePage
                        }
                        endIdx = readIndex * readWholePage + readWholePage - 1
                        if (endIdx >= endReadPage) {
                            endIdx = endReadPage
                        }
                        // FAST_READ from startIdx to endIdx
                        val readCmd = byteArrayOf(
                            0x3A,
                            startIdx.toByte(),
                            endIdx.toByte()
                        )
                        // Each transfer sets its own timeout, because selectSector leaves it at 10
                        // ms.
                        tagNfcA!!.timeout = 50
                        try {
                            val res = tagNfcA!!.transceive(readCmd)
                            // storeReadData appends at bufferOffset0 only on success, so a retried
                            // chunk is never stored twice and chunks must arrive in page order.
                            storeReadData(res, 0)
                            success = true
                            DebugLogger.logDebug(logTag, "---------Lettura OK---")
                            break
                        } catch (e: IOException) {
                            DebugLogger.logDebug(logTag, "------------TAG LOST------------")
                        } catch (e: IllegalStateException) {
                            DebugLogger.logDebug(logTag, "------------TAG LOST------------")
                        }
                    } else {
                        DebugLogger.logDebug(logTag, "TAG NOT CONNECTED, error read 1------------------- ")
                    }
                }
                // A failed chunk zeroes both buffers and still pushes them to smrDevice, so no
                // partial read remains, then returns 7.
                if (!success) {
                    updateMemory(success)
                    return closeTag(7)
                } else if (readIndex == endReadPage / readWholePage) {
                    break@loop
                } else {
                    readIndex++
                }
            }

            // Selecting sector 1 happens only after all of sector 0 is stored. storeReadData for
            // sector 1 resets bufferOffset0.
            if (selectSector(1.toByte()) != 3) {
                return closeTag(7)
            }
            // Last page read in sector 1
            val endReadPage2 = 255
            readIndex = 0
            // With 16-page chunks, readIndex runs 0 to 15 (255 / 16), and the last chunk covers
            // pages 240–255.
            loop3@ while (readIndex <= endReadPage2 / readWholePage) {
                success = false
                for (retry in 0..9) {
                    if (tagNfcA!!.isConnected) {
                        startIdx = if (readIndex == 0) {
                            0
                        } else {
                            readIndex * readWholePage
                        }
                        endIdx = readIndex * readWholePage + readWholePage - 1
                        if (endIdx >= endReadPage2) {
                            endIdx = endReadPage2
                        }
                        val readCmd = byteArrayOf(
                            0x3A,
                            startIdx.toByte(),
                            endIdx.toByte()
                        )
                        tagNfcA!!.timeout = 50
                        try {
                            val res = tagNfcA!!.transceive(readCmd)
                            storeReadData(res, 1)
                            success = true
                            break
                        } catch (e: IOException) {
                            DebugLogger.logDebug(
                                logTag,
                                "------------TAG LOST READING SECTOR 1 IOException------------"
                            )
                        } catch (e: IllegalStateException) {
                            DebugLogger.logDebug(
                                logTag,
                                "------------TAG LOST READING SECTOR 1 illegalStateException------------"
                            )
                        }
                    } else {
                        DebugLogger.logDebug(
                            logTag,
                            "TAG NOT CONNECTED, error read SECTOR 1------------------- "
                        )
                    }
                }
                if (!success) {
                    DebugLogger.logDebug(logTag, "------------READING ERROR------------")
                    updateMemory(success)
                    return closeTag(7)
                } else if (readIndex == endReadPage2 / readWholePage) {
                    break@loop3
                } else {
                    readIndex++
                }
            }
            // success is true here, so the filled buffers are pushed unchanged.
            updateMemory(success)
            try {
                tagNfcA!!.close()
            } catch (ignored: IOException) {
            }
            if (success) {
                readComplete = true
                return 8
            }
        } else {
            DebugLogger.logDebug(logTag, "NFCA DEVICE NULL")
        }
        return 7
    }

    /**
     * Closes the tag, ignoring close errors, and passes the code through so callers can close and
     * return in one expression.
     */
    private fun closeTag(result: Int): Int {
        try {
            tagNfcA?.close()
        } catch (ignored: IOException) {
        }
        return result
    }

    /**
     * Sends one READ and retries up to 50 times, with no delay, on IOException. Returns null when
     * the tag is missing, disconnected or never answers.
     */
    private fun readPage(page: Byte): ByteArray? {
        var connectionErrorCount = 0
        // READ command
        val command = byteArrayOf(0x30, page)
        if (tagNfcA != null && tagNfcA!!.isConnected) {
            tagNfcA!!.timeout = 50
            while (connectionErrorCount < 50) {
                try {
                    val data = tagNfcA!!.transceive(command)
                    DebugLogger.logDebug(
                        "",
                        "Data Read = " + ByteConverter.formatHexBytes(data)
                    )
                    return data
                } catch (e: IOException) {
                    DebugLogger.logDebug("", "Reading error: TAG LOST")
                    connectionErrorCount++
                }
            }
            return null
        }
        DebugLogger.logDebug(logTag, "Reading error: TAG null or not connected")
        return null
    }

    // Returns 3 when the sector is selected, 1 otherwise
    private fun selectSector(sector: Byte): Int {
        if (tagNfcA != null && tagNfcA!!.isConnected) {
            DebugLogger.logDebug(
                logTag,
                "---------------------SECTOR addr 0x$sector----------------------------------"
            )
            // SECTOR_SELECT, first packet
            val sectorCommand = byteArrayOf(0xC2.toByte(), 0xFF.toByte())
            try {
                tagNfcA!!.timeout = 10
                val res = tagNfcA!!.transceive(sectorCommand)
                DebugLogger.logDebug(
                    logTag,
                    "res sector select command Hex = " + ByteConverter.formatHexBytes(res)
                )
            } catch (e: IOException) {
                return 1
            }
            // The second packet carries the sector number followed by three zero bytes.
            val sectorSelCmd = byteArrayOf(sector, 0, 0, 0)
            try {
                val res = tagNfcA!!.transceive(sectorSelCmd)
                DebugLogger.logDebug(
                    logTag,
                    "res sector select Hex = " + ByteConverter.formatHexBytes(res)
                )
            } catch (ignored: TagLostException) {
                // The tag gives no answer to the second packet when the selection succeeds
                DebugLogger.logDebug(logTag, "ACCESSO ESEGUITO CORRETTAMENTE")
            } catch (e: IOException) {
                DebugLogger.logDebug(logTag, "SETTORE NON ACCESSIBILE")
                return 1
            } catch (e: IllegalStateException) {
                DebugLogger.logDebug(logTag, "Errore connessione Tag")
                return 1
            }
            try {
                Thread.sleep(1)
            } catch (ignored: InterruptedException) {
            }
            return 3
        }
        DebugLogger.logDebug(
            logTag,
            "TAG NOT CONNECTED, error select sector------------------- "
        )
        return 1
    }

    /**
     * Appends a chunk to the buffer of the given sector and trims any bytes past its end. With
     * 16-page chunks, sector 0 reaches offset 896 before its last 10-page chunk (40 bytes); 896 +
     * 40 = 936 exceeds 932 by 4, so 36 bytes are kept and page 233 is dropped. Sector 1 likewise
     * keeps 60 of its last 64 bytes.
     */
    private fun storeReadData(data: ByteArray, sector: Int) {
        var readData = data
        when (sector) {
            0 -> {

                if (bufferOffset0 + readData.size > sector0Data.size) {
                    val excess = bufferOffset0 + readData.size - sector0Data.size
                    val validLength = readData.size - excess
                    val newData = ByteArray(validLength)
                    for (i in 0 until validLength) {
                        newData[i] = readData[i]
                    }
                    readData = newData
                }
                System.arraycopy(readData, 0, sector0Data, bufferOffset0, readData.size)
                bufferOffset0 += readData.size
                // Storing into one sector restarts the other sector's offset at 0.
                bufferOffset1 = 0
            }

            1 -> {

                if (bufferOffset1 + readData.size > sector1Data.size) {
                    val excess = bufferOffset1 + readData.size - sector1Data.size
                    val validLength = readData.size - excess
                    val newData = ByteArray(validLength)
                    for (i in 0 until validLength) {
                        newData[i] = readData[i]
                    }
                    readData = newData
                }
                System.arraycopy(readData, 0, sector1Data, bufferOffset1, readData.size)
                bufferOffset1 += readData.size
                bufferOffset0 = 0
            }
        }
    }

    /**
     * Always hands both buffers to smrDevice. On failure they are first replaced by zeroed arrays
     * of the same sizes.
     */
    private fun updateMemory(success: Boolean) {
        if (!success) {
            DebugLogger.logDebug(logTag, "----------SET NULL MEMORY-----------")
            sector0Data = ByteArray(932)
            sector1Data = ByteArray(1020)
        }
        smrDevice.writeSectorData(this, sector0Data, 0)
        smrDevice.writeSectorData(this, sector1Data, 1)
    }

    /**
     * Sends a WRITE for one 4-byte page and retries up to 5 times. A response without the ACK
     * counts as a failed attempt, the same as an IOException.
     */
    private fun writePage(pagePointer: Byte, data: ByteArray): Boolean {
        if (data.size < 4) {
            DebugLogger.logDebug(logTag, "Writing error: data size is not correct")
        }
        // WRITE command
        val writeCommand = byteArrayOf(0xA2.toByte(), pagePointer, data[0], data[1], data[2], data[3])
        DebugLogger.logDebug("", "WRITING, Hex = " + ByteConverter.formatHexBytes(writeCommand))
        if (tagNfcA != null && tagNfcA!!.isConnected) {
            tagNfcA!!.timeout = 50
            var failCount = 0
            while (failCount < 5) {
                try {
                    val result = tagNfcA!!.transceive(writeCommand)
                    // 0x0A is the tag's ACK
                    if (result != null && result[0] == 0x0A.toByte()) {
                        return true
                    }
                    DebugLogger.logDebug(logTag, "WRITING ON TAG ERROR")
                } catch (e: IOException) {
                    DebugLogger.logDebug(logTag, "Writing error: TAG LOST")
                }
                failCount++
            }
            return false
        }
        DebugLogger.logDebug(logTag, "Writing error: TAG null or not connected")
        return false
    }

    /**
     * Shares the instance lock with processNfcIntent. The async path runs this on an IO thread
     * after processNfcIntent has returned, so the two calls take turns.
     */
    @Synchronized
    private fun writeData(): Int {
        DebugLogger.logDebug(logTag, "CALL TO WRITE DATA")
        syncSettings()
        if (tagNfcA != null) {
            // Parsed as (protection enabled && !authenticated) || !checkConnection(), so a lost
            // connection fails even without protection.
            if (smrDevice.isPasswordProtectionEnabled() && !authenticated || !checkConnection()) {
                DebugLogger.logDebug(
                    logTag,
                    "(smrDevice.isPasswordProtectionEnabled() && !isAuthenticated) || !isNfcConnectionAvailable()"
                )
                return 1
            }
            val resSelectSector = selectSector(0.toByte())
            if (resSelectSector != 3) {
                DebugLogger.logDebug(logTag, "resSelectSector != WRITE_RES_OK")
                return resSelectSector
            }
            val settingsChanged = smrDevice.changedSettings
            // Each masked value gives a page number (type), a 4-byte mask and a 4-byte value.
            val pagesToWrite = ParameterTable.toMaskedValues(settingsChanged)
            if (pagesToWrite == null || pagesToWrite.size == 0) {
                DebugLogger.logDebug(logTag, "NO PAGE TO WRITE")
                return 0
            } else {
                // The identify page is checked only when there is something to write.
                val exchFlag = checkIdentifyDevice()
                if (exchFlag != 4 && exchFlag != 5) {
                    DebugLogger.logDebug(
                        logTag,
                        "!(exchFlag == DEV_ON_EXCH_ENABLED || exchFlag == DEV_OFF_EXCH_ENABLED)"
                    )
                    return exchFlag
                } else {
                    DebugLogger.logDebug(logTag, "START WRITING")
                    for (maskedVal in pagesToWrite) {
                        // Pages 0–3 and 226 are skipped with a log line and do not count as a
                        // failure.
                        if (isProtectedPage(maskedVal.type)) {
                            DebugLogger.logDebug(logTag, "Page NOT WRITABLE: " + maskedVal.type)
                        } else {
                            // Only a page whose mask covers every bit can be written without reading it first
                            var mayBeToRead = false
                            for (k in 0..3) {
                                if (maskedVal.mask[k] != (-1).toByte()) {
                                    val state = true
                                    mayBeToRead = state
                                    break
                                }
                            }
                            DebugLogger.logDebug(logTag, "Page: " + maskedVal.type)
                            val writeData = ByteArray(4)
                            if (mayBeToRead) {
                                DebugLogger.logDebug(logTag, "HAVE TO READ BEFORE")
                                val oldData = readPage(maskedVal.type.toByte())
                                if (oldData == null) {
                                    DebugLogger.logDebug(logTag, "oldData == null")
                                    return 1
                                }
                                writeData[0] = oldData[0]
                                writeData[1] = oldData[1]
                                writeData[2] = oldData[2]
                                writeData[3] = oldData[3]
                                // Read-modify-write: masked bits are cleared, then the value is
                                // ORed in. Old byte 0x5A, mask 0x0F and value 0x03 give 0x5A &
                                // 0xF0 = 0x50, then 0x50 | 0x03 = 0x53.
                                for (byteIndex in 0..3) {
                                    writeData[byteIndex] =
                                        (writeData[byteIndex].toInt() and maskedVal.mask[byteIndex].toInt().inv()).toByte()
                                    writeData[byteIndex] =
                                        (writeData[byteIndex].toInt() or maskedVal.value[byteIndex].toInt()).toByte()
                                }
                            } else {
                                System.arraycopy(maskedVal.value, 0, writeData, 0, 4)
                            }
                            // The first failed page aborts with 2. Pages written before it stay on
                            // the tag.
                            if (!writePage(maskedVal.type.toByte(), writeData)) {
                                DebugLogger.logDebug(
                                    logTag,
                                    "Writing error: impossible writing this data: " + ByteConverter.formatHexBytes(
                                        writeData
                                    ) + ", at this page: " + maskedVal.type.toByte().toInt()
                                )
                                return 2
                            }
                        }
                    }
                    // Setting states are reset only after the params-changed page is written. On
                    // any earlier failure the changes stay marked, so a later write sends them
                    // again.
                    val resParamsChanged = writeParamsChanged()
                    if (resParamsChanged != 3) {
                        return resParamsChanged
                    }
                    resetAllSettingStates()
                    DebugLogger.logDebug(logTag, "END WRITE OK")
                    return 3
                }
            }
        } else {
            DebugLogger.logDebug(logTag, "WRITE_RES_ERR_CONN")
            return 1
        }
    }

    /**
     * Merges the params-changed bits into its page with a read-modify-write. Returns 2 if the read
     * or write fails, 3 on success. Success also clears authenticated, so a protected device needs
     * a fresh authenticate before the next write.
     */
    private fun writeParamsChanged(): Int {
        val paramsChangedPage: Page = smrDevice.paramsChanged
        DebugLogger.logDebug(logTag, "Writing Params_changed, PAGE: " + paramsChangedPage.pageAddressDec)
        // The bits merged below are read from paramsChangedPage after this setBytes call.
        paramsChangedPage.setBytes(byteArrayOf(0x01))
        val byteOffsetString = paramsChangedPage.pageAddressDec.toString()
        val pageOffset = byteOffsetString.toInt().toByte()
        val oldData = readPage(pageOffset)
        if (oldData == null) {
            DebugLogger.logDebug(logTag, "writeParamsChanged error: impossible read old data")
            return 2
        }
        val writeData = ByteArray(4)
        for (byteIndex in 0..3) {
            writeData[byteIndex] =
                (oldData[byteIndex].toInt() and paramsChangedPage.mask[byteIndex].toInt().inv()).toByte()
            writeData[byteIndex] =
                (writeData[byteIndex].toInt() or paramsChangedPage.bits[byteIndex].toInt()).toByte()
        }
        DebugLogger.logDebug(logTag, "Write new Params_Changed...")
        if (!writePage(paramsChangedPage.pageAddressDec.toByte(), writeData)) {
            DebugLogger.logDebug(logTag, "ERROR WRITING PARAMS CHANGED----------- ")
            return 2
        }
        DebugLogger.logDebug(logTag, "WRITING PARAMS CHANGED OK----------- ")
        authenticated = false
        return 3
    }

    /**
     * Rebuilds the settings for a simulated device type without touching any tag, and marks the
     * parameters as loaded.
     */
    override fun setDeviceType(deviceType: String) {
        smrDevice.clearAllSettings()
        smrDevice.setDefaultValues()
        smrDevice.deviceLink.simulateDevice(deviceType)
        smrDevice.setParametersLoaded(true)
        ParameterTable.applyTo(smrDevice)
    }

    /**
     * Uses the filters stored by setIntentFilters and no tech list. Replaces any adapter set
     * earlier through setNfcAdapter.
     */
    override fun startForegroundDispatch(activity: Activity?, pendingIntent: PendingIntent) {
        nfcAdapter = NfcAdapter.getDefaultAdapter(activity)
        if (nfcAdapter != null) {
            nfcAdapter!!.enableForegroundDispatch(activity, pendingIntent, intentFilters, null)
        }
    }

    /**
     * Copies the profile chosen by settingMode into the current profile. Throws if smrDevice has
     * no profile for that mode.
     */
    override fun syncUserSetting() {
        val current: ProfileVariable = smrDevice.currentSettingProfile
        val selected = smrDevice.getProfile(settingMode)!!
        current.copyFrom(selected)
    }

    /**
     * Resets both buffer offsets, stores the Tag and handles only the three discovery actions. The
     * branch order gives a pending scan priority over async mode, and async mode priority over a
     * pending read.
     */
    @Synchronized
    override fun processNfcIntent(intent: Intent) {
        bufferOffset0 = 0
        bufferOffset1 = 0
        tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG)
        val action = intent.action
        if (action != null) {
            when (action) {
                NfcAdapter.ACTION_NDEF_DISCOVERED, NfcAdapter.ACTION_TAG_DISCOVERED, NfcAdapter.ACTION_TECH_DISCOVERED -> if (scanPending) {
                    resetDevice()
                    // Defaults are restored before reading, so values from an earlier tag do not
                    // survive a read that fails.
                    delegate?.onNfcReadResult(readAllTagData())
                } else if (asyncMode) {
                    // writeData does not fetch the NfcA itself, so it is set here from the new
                    // Tag.
                    tagNfcA = tag?.let { NfcA.get(it) }
                    // The write runs on an IO dispatcher thread. onNfcWriteResult is called on
                    // that thread once writeData returns.
                    MainScope().launch(Dispatchers.IO) {
                        val result = async { writeData() }
                        if (delegate == null) {
                            DebugLogger.logDebug(logTag, "-------NFC TAG DELEGATE NULL")
                        } else {
                            delegate!!.onNfcWriteResult(result.await())
                        }
                    }
                } else if (pendingRead) {
                    if (!readComplete && readFirstPage()) {
                        clearPendingRead()
                    }
                }
            }
        }
    }

    /**
     * The active profile's raw value is parsed as a decimal index into ProfileSetting.
     */
    override fun loadSettingFromDevice() {
        settingMode = ProfileSetting.fromIndex(
            ByteConverter.parseDecimalInt(smrDevice.activeProfile.rawValue)
        )
    }

    /**
     * The adapter reference is cleared even when dispatch was never enabled.
     */
    override fun stopForegroundDispatch(activity: Activity?) {
        if (nfcAdapter != null) {
            nfcAdapter!!.disableForegroundDispatch(activity)
        }
        nfcAdapter = null
    }

    /**
     * Sends PWD_AUTH with the four password bytes. Success needs a 2-byte reply equal to password
     * bytes 2 and 3. Reports 12 when there is no password, 10 on success and 9 on any failure.
     * Returns true only on success.
     */
    override fun authenticate(smrSecurityService: SmrSecurityService, cmd: String?): Boolean {
        if (!smrSecurityService.hasPassword(cmd)) {
            delegate?.onNfcAuthResult(12)
            return false
        }
        val pswHexBytes = smrSecurityService.passwordBytes(cmd!!)
        val expResponse = byteArrayOf(pswHexBytes[2], pswHexBytes[3])
        // PWD_AUTH command followed by the four password bytes
        val command = byteArrayOf(0x1B, pswHexBytes[0], pswHexBytes[1], pswHexBytes[2], pswHexBytes[3])
        DebugLogger.logDebug(logTag, "Authenticating password...")
        authenticated = false
        var delayMs = 0
        // delayMs counts attempts, not milliseconds. Each disconnected attempt sleeps 50 ms on the
        // calling thread, so waiting for the tag can block for about 50 seconds.
        while (delayMs < 1000) {
            if (!checkConnection()) {
                DebugLogger.logDebug(logTag, "TAG NOT CONNECTED------------------- ")
                Thread.sleep(50)
                delayMs++
            } else {
                tagNfcA!!.timeout = 50
                try {
                    // Only the command code is logged, the password bytes stay out of the log
                    DebugLogger.logDebug("", "WRITING, Hex = " + ByteConverter.formatHexBytes(byteArrayOf(command[0])))
                    val res = tagNfcA!!.transceive(command)
                    if (res != null) {
                        DebugLogger.logDebug(logTag, "Authentication service responded.")
                    }
                    // Parsed as res == null || (res.size != 2 && res[0] == 0). Any other mismatch
                    // falls through to the else branch below, which also reports 9.
                    if (res == null || res.size != 2 && res[0] == 0.toByte()) {
                        DebugLogger.logDebug(logTag, "Invalid password.")
                        delegate?.onNfcAuthResult(9)
                        return false
                    }
                    if (res.size == 2 && res[0] == expResponse[0] && res[1] == expResponse[1]) {
                        DebugLogger.logDebug(logTag, "Password authenticated.")
                        authenticated = true
                        delegate?.onNfcAuthResult(10)
                        clearPendingRead()

                        // In async mode a successful authentication starts the write at once. true
                        // is returned before that write finishes.
                        if (asyncMode) {
                            MainScope().launch(Dispatchers.IO) {
                                val result = async { writeData() }
                                if (delegate == null) {
                                    DebugLogger.logDebug(
                                        logTag,
                                        "-------NFC TAG DELEGATE NULL"
                                    )
                                } else {
                                    delegate!!.onNfcWriteResult(result.await())
                                }
                            }
                        }
                    } else {
                        DebugLogger.logDebug(logTag, "WRONG_PASSWORD_ENTERED.")
                        delegate?.onNfcAuthResult(9)
                        return false
                    }
                    return true
                } catch (e: IOException) {
                    DebugLogger.logDebug(logTag, "-------TAG LOST IN AUTHENTICATING PASSWORD")
                    delegate?.onNfcAuthResult(9)
                    return false
                }
            }
        }
        delegate?.onNfcAuthResult(9)
        return false
    }

    override fun setNfcAdapter(adapter: NfcAdapter?) {
        nfcAdapter = adapter
    }

    override fun setIntentFilters(filters: Array<IntentFilter>?) {
        intentFilters = filters
    }

    override fun setDelegate(callback: NfcCallback?) {
        delegate = callback
    }

    fun getDelegate(): NfcCallback? = delegate

    override fun setDataListener(listener: DataListener?) {
        dataListener = listener
    }

    override fun setReadListener(listener: ReadListener?) {
        readListener = listener
    }

    override fun setConnectionListener(listener: ConnectionListener?) {
        connectionListener = listener
    }

    /**
     * True when smrDevice holds changed settings waiting to be written.
     */
    override fun isSmrReady(): Boolean {
        return smrDevice.hasChangedSettings()
    }

    /**
     * True after a complete tag read until something marks the parameters as loaded, such as
     * setDeviceType.
     */
    override fun isDataReady(): Boolean {
        return readComplete && !smrDevice.isParametersLoaded()
    }

    override fun getSmrDevice(): DeviceSettings = smrDevice

    fun getIntentFilters(): Array<IntentFilter>? = intentFilters

    override fun getNfcAdapter(): NfcAdapter? = nfcAdapter

    override fun setSettingMode(mode: ProfileSetting) {
        settingMode = mode
    }

    override fun getSettingMode(): ProfileSetting = settingMode

    override fun getDataListener(): DataListener? = dataListener

    override fun getReadListener(): ReadListener? = readListener

    override fun getConnectionListener(): ConnectionListener? = connectionListener

    override fun requestRead() {
        pendingRead = true
    }

    override fun requestScan() {
        scanPending = true
    }

    override fun cancelScan() {
        scanPending = false
    }

    private fun clearPendingRead() {
        pendingRead = false
    }

    override fun enableAsyncMode() {
        asyncMode = true
    }

    override fun disableAsyncMode() {
        asyncMode = false
    }

    /**
     * Pages writeData never writes: 0, 1, 2, 3 and 226.
     */
    private fun isProtectedPage(pageNum: Int): Boolean {
        when (pageNum) {
            0, 1, 2, 3, 226 -> return true
        }
        return false
    }

    private fun resetAllSettingStates() {
        smrDevice.resetAllSettingStates()
    }

    /**
     * Reports whether authentication succeeded, not whether a password is set.
     */
    override fun hasPassword(): Boolean = authenticated

    override fun clearPassword() {
        authenticated = false
    }

    override fun resetDevice() {
        smrDevice.resetToDefaults()
    }
}
