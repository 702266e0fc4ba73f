/*
 * Immutable major.minor pair ordered by major, then minor; equals rests on compareTo, so ordering
 * and equality agree. isAdjacentTo lets Range tell touching bounds from separated ones.
 */
package app.data.field

import constants.LocaleConstants

class Version(
    private val major: Int = 0,
    private val minor: Int = 0
) : ConfigItem, Comparable<Version> {
    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else {
            other is Version && this.compareTo(other) == 0
        }
    }

    override fun compareTo(that: Version): Int {
        if (major < that.major) {
            return -1
        }
        if (major > that.major) {
            return 1
        }
        if (minor < that.minor) {
            return -1
        }
        return if (minor > that.minor) {
            1
        } else {
            0
        }
    }

    // Same major number and minor numbers exactly one apart
    fun isAdjacentTo(rhs: Version): Boolean {
        return this.major == rhs.major
            && (minor - rhs.minor == 1 || minor - rhs.minor == -1)
    }

    /**
     * Major sits above bit 16, so 1.2 hashes to 65538; equal versions hash equally.
     */
    override fun hashCode(): Int {
        return (major shl 16) or minor
    }

    /**
     * Version(1, 10) prints 1.10, and compares above 1.9 since minors compare as numbers.
     */
    override fun toString(): String {
        return String.format(LocaleConstants.defaultLocale, "%d.%d", *arrayOf(major, minor))
    }

}
