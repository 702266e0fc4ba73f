package app.diana.report

/** A choice of the remaining-life prediction that is picked by its value string. */
interface ValueMatcher {
    fun matchesValue(value: String?): Boolean
}
