/*
 * Feeds ModbusResponseParser slices of a frame built with BlePayloads.withCrc and reads stateCode
 * and payload after each call. The codes seen here: -1 means incomplete, 0 means complete with the
 * payload holding the whole frame, and 1 means rejected with no payload.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.ble

import device.config.BlePayloads
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The dongle's answers arrive in pieces: a frame completes only whole, from address 3, with its CRC. */
@RunWith(RobolectricTestRunner::class)
class ModbusResponseParserTest {
    /**
     * An empty BleCommand is enough here; the parser only needs one as the second argument.
     */
    private val command = BleCommand()

    // Read of two registers answered by the dongle: address 3, function 4, 4 data bytes.
    private val frame = BlePayloads.withCrc(byteArrayOf(3, 4, 4, 0, 1, 0, 2))

    @Test
    fun frameSplitOverNotificationsCompletesWhole() {
        val parser = ModbusResponseParser()
        // Only the first five bytes: the frame is not complete yet, so the state is -1 and there
        // is no payload.
        parser.parse(frame.copyOfRange(0, 5), command)
        assertEquals(-1, parser.stateCode)
        assertNull(parser.payload)
        // The rest of the bytes complete the frame, and the payload equals the whole frame, CRC
        // included.
        parser.parse(frame.copyOfRange(5, frame.size), command)
        assertEquals(0, parser.stateCode)
        assertArrayEquals(frame, parser.payload)
    }

    @Test
    fun corruptedForeignOrOverlongFramesAreRejected() {
        // Changing one data byte after the CRC was computed makes the CRC check fail.
        val corrupted = frame.copyOf().also { it[4] = 9 }
        // The same data with a valid CRC, but from address 1 instead of 3.
        val foreign = BlePayloads.withCrc(byteArrayOf(1, 4, 4, 0, 1, 0, 2))
        // One extra byte past the CRC makes the frame too long.
        val overlong = frame + byteArrayOf(0)
        for (bad in listOf(corrupted, foreign, overlong)) {
            // A fresh parser per case, so bytes left over from one case cannot affect the next.
            val parser = ModbusResponseParser()
            parser.parse(bad, command)
            assertEquals(1, parser.stateCode)
            assertNull(parser.payload)
        }
    }
}
