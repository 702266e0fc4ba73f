package constants

/**
 * Centralised feature-flag constants.
 */
object FeatureFlags {
    val isFeatureA = false

    /**
     * Readable everywhere but assignable only inside FeatureFlags.
     */
    var isFeatureB = false
        private set

    val isFeatureC = false

    object DebugFlags {
        var isEnabled = false
            private set
    }
}
