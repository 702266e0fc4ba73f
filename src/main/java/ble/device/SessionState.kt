package ble.device

/**
 * Declaration order sets each value's ordinal, so reordering changes ordinal() and compareTo
 * results.
 */
enum class SessionState {
    /** Initialization in progress */
    INITIALIZING,
    /** Initialization done */
    INITIALIZED,
    /** No user.  */
    NO_USER,
    /** Looking for user account on local storage */
    LOAD_ACCOUNT_LOCAL,
    /** Login in progress */
    LOG_IN_PROGRESS,
    /** Login error */
    LOG_IN_ERROR,
    /** Logged in. */
    LOGGED_IN,
    /** Logout in progress */
    LOG_OUT_PROGRESS,
    /** Logout done */
    LOGGED_OUT,
    /** Generic error */
    ERROR
}
