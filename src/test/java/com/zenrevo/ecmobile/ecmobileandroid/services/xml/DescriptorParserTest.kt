/*
 * Parses the shipped trip unit description and a small inline XML with DescriptorParser. parse()
 * gives a descriptor of pages, nodes and variables; validate() checks it against a device Version.
 * The second class shows that validate removes variables in place whose min_version or max_version
 * excludes that version.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import app.data.field.RegisterType
import app.data.field.Version
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** A device's description is read into its pages, groups and variables, each with its register. */
@RunWith(RobolectricTestRunner::class)
class DescriptorParserTest {
    @Test
    fun tripUnitDescriptionGivesItsPagesAndRegisters() {
        // The path is relative to the module directory that Robolectric tests run from.
        val input = File("src/main/assets/162_ekip_max2.xml").inputStream()
        val descriptor = DescriptorParser().parse(input)!!
        assertEquals("Ekip MAX2 trip unit", descriptor.name)
        // validate returns true for this description at version 1.0.
        assertTrue(DescriptorParser().validate(descriptor, Version(1, 0)))
        // The type variable's name comes from labels2.SettingsStore instead of being written out,
        // so the test follows the name the program looks up.
        val type = descriptor.findVariableByName(labels2.SettingsStore.getTypeFieldName())
        assertNotNull(type)
        // Position 3 is the register that BLEServiceTest reads to get the type id.
        assertEquals(3, type!!.position)
        assertEquals("INPUT_REGISTER", RegisterType.nameOf(type.encodingKind))
        assertTrue(descriptor.pages.size > 1)
    }
}

/** A variable bounded by <min_version> is kept only for devices from that version on. */
@RunWith(RobolectricTestRunner::class)
class DescriptorVersionRangeTest {
    /**
     * Old is bounded above by max_version 1.9, New below by min_version 2.0, and both are
     * otherwise alike.
     */
    private val xml = """<device><name>D</name><page><name>P</name><variablegroup><name>G</name>
        <variable><name>Old</name><max_version>1.9</max_version><readAddressSTD>1</readAddressSTD><reg_type>INPUT_REGISTER</reg_type><unsigned_number><length>1</length></unsigned_number></variable>
        <variable><name>New</name><min_version>2.0</min_version><readAddressSTD>2</readAddressSTD><reg_type>INPUT_REGISTER</reg_type><unsigned_number><length>1</length></unsigned_number></variable>
        </variablegroup></page></device>"""

    private fun variablesFor(version: Version): List<String> {
        // Parses afresh on each call, because validate changes the descriptor it is given.
        val descriptor = DescriptorParser().parse(xml.byteInputStream())!!
        // The result is ignored here; only the variables left in the descriptor afterwards matter.
        DescriptorParser().validate(descriptor, version)
        return descriptor.pages.flatMap { it.nodes }.flatMap { it.variables }.map { it.name }
    }

    @Test
    fun variablesOutsideTheDeviceVersionAreDropped() {
        // Version 1.0 is within Old's upper bound 1.9 but below New's 2.0, so only Old stays; 3.0
        // is the reverse case.
        assertEquals(listOf("Old"), variablesFor(Version(1, 0)))
        assertEquals(listOf("New"), variablesFor(Version(3, 0)))
    }
}
