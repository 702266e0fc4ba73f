package app.data.field

/**
 * Three-valued logic value.
 */
enum class Tristate {
    UNDEFINED,
    FALSE,
    TRUE;

    companion object {
        fun fromBoolean(b: Boolean): Tristate {
            return if (b) TRUE else FALSE
        }
    }

    /** Combine two Tristate values with logical AND, treating UNDEFINED as neutral. */
    infix fun and(rhs: Tristate): Tristate {
        // FALSE dominates: FALSE and anything is FALSE.
        if (this == FALSE) return FALSE

        // Needed because falling through would return rhs, turning TRUE and UNDEFINED into
        // UNDEFINED.
        if (this == TRUE && rhs == UNDEFINED) return TRUE

        return rhs
    }

    /** Logical NOT; UNDEFINED stays UNDEFINED. */
    operator fun not(): Tristate {
        if (this == FALSE) return TRUE

        if (this == TRUE) return FALSE

        return UNDEFINED
    }

    /** Combine two Tristate values with logical OR, treating UNDEFINED as neutral. */
    infix fun or(rhs: Tristate): Tristate {
        if (this == FALSE) {
            // FALSE or UNDEFINED stays FALSE; UNDEFINED is neutral, not contagious.
            if (rhs == UNDEFINED) return FALSE
            return rhs
        }

        // TRUE dominates. UNDEFINED or X yields X.
        if (this == TRUE) return TRUE

        return rhs
    }

    /** If false, the value is FALSE so no need to step further through a conjunctive chain. */
    fun shortCircuitAnd(): Tristate? {
        // null means the chain must keep evaluating.
        if (this != FALSE) return null
        return FALSE
    }

    /** If true, the value is TRUE so no need to step further through a disjunctive chain. */
    fun shortCircuitOr(): Tristate? {
        if (this != TRUE) return null
        return TRUE
    }
} /* enum class Tristate */
