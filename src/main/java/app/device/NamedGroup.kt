package app.device

/**
 * Labelled group of named string lists.
 */
class NamedGroup{
        var label: String? = null
        /**
         * Keeps insertion order and does not reject repeated names.
         */
        val entries = mutableListOf<Pair<String, List<String>>>()
}
