package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import app.data.field.RegisterType
import app.data.field.Version
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A device's description is read into its pages, groups and variables, each with its register. */
@RunWith(RobolectricTestRunner::class)
class DescriptorParserTest {
    @Test
    fun tripUnitDescriptionGivesItsPagesAndRegisters() {
        val input = RuntimeEnvironment.getApplication().assets.open("162_ekip_max2.xml")
        val descriptor = DescriptorParser().parse(input)!!
        assertEquals("Ekip MAX2 trip unit", descriptor.name)
        assertTrue(DescriptorParser().validate(descriptor, Version(1, 0)))
        val type = descriptor.findVariableByName(labels2.SettingsStore.getTypeFieldName())
        assertNotNull(type)
        assertEquals(3, type!!.position)
        assertEquals("INPUT_REGISTER", RegisterType.nameOf(type.encodingKind))
        assertTrue(descriptor.pages.size > 1)
    }
}
