package device.config

import constants.FeatureFlags

class Assert {

    fun interface Condition {
        fun test(): Boolean
    }

    /**
     * Every check does nothing unless FeatureFlags.isAssertEnabled is true, and ensure() then does
     * not even call test().
     */
    companion object checker {

        fun ensure(condition: Condition) {
            if (FeatureFlags.isAssertEnabled && !condition.test()) throwError(AssertionError())
        }

        fun ensureTrue(condition: Boolean) {
            if (FeatureFlags.isAssertEnabled && !condition) throwError(AssertionError())
        }

        fun fail() {
            if (FeatureFlags.isAssertEnabled) throwError(AssertionError())
        }

        private fun throwError(error: AssertionError): Nothing = throw error
    }
}
