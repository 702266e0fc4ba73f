package ble.device2

import java.util.UUID

/**
 * Device parameter names by UUID.
 */
class UuidNames {
    companion object {
        /**
         * These maps are shared by every caller. HashMap is not synchronized, so concurrent writes
         * need outside locking.
         */
        private val indexes = HashMap<UUID, Int>()
        private val codes = HashMap<UUID, Int>()
        private val descriptions = HashMap<UUID, String>()
        private val names = HashMap<UUID, String>()
        private val aliases = HashMap<String, String>()
        private val codeDescriptions = HashMap<Int, String>()

        /**
         * Retrieves a [String] as a name - either the default one, or a readable one if there is one for the [UUID].
         * @param [uuid] The [UUID] that we need to search the name for.
         * @param [defaultName] The [String] name that we should use if we haven't found any.
         * @return [String] The name of the [UUID].
         */
        fun nameFor(uuid: UUID, defaultName: String): String {
            // Returns defaultName for any UUID without an entry in names.
            return names[uuid] ?: defaultName
        }

    }
}
