package tracking

/**
 * Records which screens the user opens and what they tap. FirebaseUsageTracker plays it; every
 * screen, view model and the application receive it by injection.
 */
interface AppUsageTracker {
    /** Hands over the analytics instance that the calls below report to. */
    fun setFirebaseAnalytics(`object`: Any?)

    fun trackScreen(screen: String, classname: String?)

    fun trackEvent(screen: String, action: String, label: String?)

    fun setAnalyticsEnabled(enabled: Boolean)

    /** Whether collection is switched on; setting it switches collection on or off. */
    var isEnabled: Boolean

    // The same calls under the names that other callers use.
    fun initialize(analytics: Any?) = setFirebaseAnalytics(analytics)

    fun logScreen(screen: String, classname: String?) = trackScreen(screen, classname)

    fun trackScreenView(screen: String, classname: String?) = trackScreen(screen, classname)

    fun logEvent(screen: String, action: String, label: String?) = trackEvent(screen, action, label)

    fun recordEvent(screen: String, action: String, label: String?) = trackEvent(screen, action, label)

    fun logScreenView(screen: String, classname: String?) = trackScreen(screen, classname)

    fun recordScreen(screen: String, classname: String?) = trackScreen(screen, classname)

    fun trackPage(screen: String, classname: String?) = trackScreen(screen, classname)

    fun track(screen: String, classname: String?) = trackScreen(screen, classname)

    fun trackEventOnView(screen: String, classname: String?) = trackScreen(screen, classname)

    fun track_page_view(screen: String, classname: String?) = trackScreen(screen, classname)

    fun logFeatureOpened(screen: String) = trackScreen(screen, null)
}
