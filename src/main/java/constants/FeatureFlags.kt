/*
 * Groups debug switches, all false at start; the two var flags cannot be set from outside their
 * objects.
 */
package constants

/**
 * Centralised feature-flag constants.
 */
object FeatureFlags {
    val isAssertEnabled = false

    var isBreakpointEnabled = false
        private set

    val isResponseCheckEnabled = false

    object DebugFlags {
        var isEnabled = false
            private set
    }
}
