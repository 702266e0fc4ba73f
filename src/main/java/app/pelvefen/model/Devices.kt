/*
 * Models a list of devices, each a name plus a language-keyed label map. Lists compare their
 * arrays in order, matching each Device by its name and label.
 */
package app.pelvefen.model

import labels.LabelProvider
import java.util.Locale

class Devices(
    val items: Array<Device>?
) {

    override fun equals(other: Any?): Boolean {

        return if (this === other) true else {

            other is Devices &&

                    items.contentEquals(other.items)
        }
    }

    override fun hashCode(): Int {
        return items.contentHashCode()
    }

    class Device(
        val name: String?,
        override val label: Map<String, String>
    ) : LabelProvider {

        /**
         * Uses the single value as the name and as the label for the default language and English.
         * When the default language is English, the map ends up with one key.
         */
        constructor(value: String) : this(
            value,
            mapOf(
                Locale.getDefault().language to value,
                Locale.ENGLISH.language to value
            )
        )

        override fun equals(other: Any?): Boolean {

            if (this === other) return true

            if (other !is Device) return false

            if (name != other.name) return false

            if (label != other.label) return false

            return true
        }

        override fun hashCode(): Int {

            // A null name hashes to 0, and the label map hashes by content, matching the
            // field-by-field equals above.
            var result = name.hashCode()

            result = 31 * result + label.hashCode()

            return result
        }

        override fun toString(): String {
            return getCurrentLabel() ?: getCurrentLabelCompat() ?: "---"
        }
    }
}
