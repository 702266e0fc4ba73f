package app.tracking

/** The tracker that tracking.AppUsageTracker declares, under the name that this package's callers import. */
typealias AppUsageTracker = tracking.AppUsageTracker
