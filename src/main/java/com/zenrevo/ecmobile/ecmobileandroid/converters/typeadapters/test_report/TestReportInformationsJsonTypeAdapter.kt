/*
 * Builds a TestReportInformations from a JSON object by copying the "$id", "result" and
 * "reportUrl" strings into id, result and url. A null or non-object element gives null instead of
 * an empty model.
 */
package com.zenrevo.ecmobile.ecmobileandroid.converters.typeadapters.test_report

import com.zenrevo.ecmobile.ecmobileandroid.models.test_report.TestReportInformations
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import it.abb.foundation.abstracts.AbbJsonTypeAdapter
import java.lang.reflect.Type
import app.util.asJsonObjectOrNull
import app.util.getString

/**
 * Deserializer for [TestReportInformations].
 */
object TestReportInformationsJsonTypeAdapter : AbbJsonTypeAdapter<TestReportInformations> {

    override fun deserialize(json: JsonElement?, type: Type?, context: JsonDeserializationContext): TestReportInformations? =
            json.asJsonObjectOrNull()?.run {
                TestReportInformations().apply {
                    // The backslash keeps "$id" as a literal key name, because a bare $ in a
                    // Kotlin string would start a template.
                    id = getString("\$id")
                    result = getString("result")
                    url = getString("reportUrl")
                }
            }

    override fun serialize(src: TestReportInformations?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement {
        TODO("Not yet implemented")
    }
}
