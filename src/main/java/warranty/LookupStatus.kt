package warranty

/**
 * The enumerator for the possible warranty lookup results.
 */
enum class LookupStatus {
    NOT_INITIALIZED,
    NOT_FOUND,
    USER_FOUND,
    NOT_ENABLED,
}
